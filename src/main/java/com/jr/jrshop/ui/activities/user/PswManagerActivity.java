/*
 * Menu of password screens: each of five rows opens its own activity (UploginPwdActivity,
 * TologinPwdActivity, UpPayPwdActivity, ToPayPwdActivity, ToJFPwdActivity), and imgBack closes the
 * menu.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jr.jrshop.R;
import com.jr.jrshop.ui.activities.ToJFPwdActivity;

/**
 * Extends AppCompatActivity directly rather than the app's network base class, so there is no http
 * helper or menu here, and all listeners are wired in onCreate.
 */
public class PswManagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Reused by every branch; it holds only the intent most recently started.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_manager);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.uplogin_pwd).setOnClickListener(this);
        findViewById(R.id.tologin_pwd).setOnClickListener(this);
        findViewById(R.id.uppay_pwd).setOnClickListener(this);
        findViewById(R.id.topay_pwd).setOnClickListener(this);
        findViewById(R.id.tojifen_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case starts its screen and leaves this menu open beneath it; any unlisted id does
        // nothing.
        switch (view.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.uplogin_pwd:
                intent = new Intent(this,UploginPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tologin_pwd:
                intent = new Intent(this,TologinPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.uppay_pwd:
                intent = new Intent(this,UpPayPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.topay_pwd:
                intent = new Intent(this,ToPayPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tojifen_pwd:
                intent = new Intent(this, ToJFPwdActivity.class);
                startActivity(intent);
                break;

        }
    }
}
