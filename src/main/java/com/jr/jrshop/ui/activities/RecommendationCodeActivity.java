/*
 * Shows a recommendation code made from the "phone_number" extra with every non-digit removed, so
 * "12-34 56" becomes "123456". If nothing is left, or the extra is absent, the stored user's
 * username is shown instead. With no stored user the text stays empty.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;

/**
 * 推荐码：会员的手机号（注册时填作推荐人）。没有传入手机号时用登录名。
 */
public class RecommendationCodeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation_code);
        String phone = getIntent().getStringExtra("phone_number");
        String code = phone == null ? "" : phone.replaceAll("\\D", "");
        LoginBean.DataBean user = Preferences.getUserInfo();
        if (code.length() == 0 && user != null) {
            code = user.getUsername();
        }
        ((TextView) findViewById(R.id.recommend_code)).setText(code);
    }
}
