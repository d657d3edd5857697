/*
 * Screen for changing the stored user's login password: it posts the old password, the new one and
 * its repeat to Account/up_pwd. A single HttpUtil sends the request and reports back through one
 * listener, which acts only on UPLOGINKEY replies. A reply with code 200 closes the screen, and
 * the server's message is shown on every success reply either way.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;

public class UploginPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText old_key;
    private EditText news_key;
    private EditText again_news;
    private Button btn_ok_up;
    private HttpUtil httpUtil;
    /**
     * Tag for the change request; OnSuccess ignores replies tagged with any other value.
     */
    private static final int UPLOGINKEY = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uplogin_pwd);
        findViewById(R.id.imgBack).setOnClickListener(this);
        old_key = findViewById(R.id.old_key);
        news_key = findViewById(R.id.news_key);
        again_news = findViewById(R.id.again_news);
        btn_ok_up = findViewById(R.id.btn_ok_up);
        btn_ok_up.setOnClickListener(this);

        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int requestCode, String content) {
                Log.e("", "xxxxxxx" + content);
                if (requestCode == UPLOGINKEY){
                    Gson gson = new Gson();
                    ReturnResultBean returnResultBean = gson.fromJson(content, ReturnResultBean.class);
                    // Only code 200 closes the screen; other codes leave the fields filled so the
                    // user can correct them and retry, and the message toast runs in both cases.
                    if (returnResultBean.getCode() == 200){
                        UploginPwdActivity.this.finish();
                    }
                    Toast.makeText(UploginPwdActivity.this, returnResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnError(int requestCode, int errorCode, String msg) {

            }

            @Override
            public void OnTimeOut(int requestCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                UploginPwdActivity.this.finish();
                break;
            case  R.id.btn_ok_up:
                String up_url = new AppConfig(this).getRestfulServer_new()+"Account/up_pwd";
                HashMap<String, String> parmas = new HashMap<>();
                // The old, new and repeated passwords go under password, passwords and passwordx,
                // each trimmed of surrounding spaces; the uid comes from the saved user info.
                parmas.put("uid", Preferences.getUserInfo().getUid());
                parmas.put("password", old_key.getText().toString().trim());
                parmas.put("passwords", news_key.getText().toString().trim());
                parmas.put("passwordx", again_news.getText().toString().trim());
                httpUtil.post(up_url, UPLOGINKEY, parmas);
                break;
        }
    }
}
