/*
 * Shows the logged-in user's name and member type, and opens the profile, password and address
 * screens. If nothing is stored for the user, both text views keep their layout text.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;

/**
 * 账户管理：账户的用户名与会员类型，以及个人资料、密码管理、地址管理入口。
 */
public class AccountManagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indexed by the numeric member type. Index 0 is empty and codes 1 to 4 pick a name; for
     * example, type "2" shows 金润商家.
     */
    private static final String[] TYPES = {"", "消费贵宾", "金润商家", "个人商家", "品牌商家"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        LoginBean.DataBean user = Preferences.getUserInfo();
        if (user != null) {
            ((TextView) findViewById(R.id.account_username)).setText("用户名：" + user.getUsername());
            // Any code outside 1 to 4 shows an empty type name.
            int type = Integer.parseInt(user.getType());
            ((TextView) findViewById(R.id.account_type)).setText("会员类型：" + (type > 0 && type < TYPES.length ? TYPES[type] : ""));
        }
        findViewById(R.id.account_profile).setOnClickListener(this);
        findViewById(R.id.account_psw).setOnClickListener(this);
        findViewById(R.id.account_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_profile:
                startActivity(new Intent(this, UpUserInfoActivity.class));
                break;
            case R.id.account_psw:
                startActivity(new Intent(this, PswManagerActivity.class));
                break;
            case R.id.account_address:
                startActivity(new Intent(this, AdressManagerActivity.class));
                break;
        }
    }
}
