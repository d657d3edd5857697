/*
 * Merchant certification screen. Back closes it. The certify button opens the login screen when no
 * user info is stored; otherwise it opens a web view on the company certification page for the
 * stored uid.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

/**
 * 商家认证
 *
 */
public class CertificationActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView imgBack;
    private Button certification_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        certification_btn = findViewById(R.id.certification_btn);
        certification_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.certification_btn:
                // Null user info means no login: the break skips the web view, so only the login
                // screen opens, with this screen left underneath.
                if (Preferences.getUserInfo() == null) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    break;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                // Built from the RestfulServer field, not from getRestfulServer_new, plus a fixed
                // path and the uid; uid 42 ends the URL with company/index?uid=42. The URL and
                // title go under the keys webUrl and webTitle.
                intent.putExtra("webUrl", new AppConfig(this).RestfulServer + "/public/index.php/appweb/company/index?uid="+Preferences.getUserInfo().getUid());
                intent.putExtra("webTitle", "商家认证");
                startActivity(intent);
                break;
        }
    }
}
