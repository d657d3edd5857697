/*
 * Screen for recovering a login password by SMS code: the user enters a phone number, asks for a
 * code, then submits that code with a new password. Both actions go through one HttpUtil, and its
 * single listener tells the two replies apart by request code: SENDCODE for the code request,
 * RETURNKEY for the reset. Only a reset reply with code "200" closes the screen. A code-request
 * reply or a failed reset just shows the server's message.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ReturnKeyBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;

public class TologinPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText vcode_et;
    private EditText news_key;
    private EditText phone_number;
    private HttpUtil httpUtil;
    /**
     * Request codes passed with each HttpUtil call and handed back to OnSuccess, which uses them
     * to choose the bean type to parse; the two values must stay distinct.
     */
    private static final int SENDCODE = 100;
    private static final int RETURNKEY = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tologin_pwd);
        findViewById(R.id.imgBack).setOnClickListener(this);
        vcode_et = findViewById(R.id.vcode_et);
        news_key = findViewById(R.id.news_key);
        phone_number = findViewById(R.id.phone_number);
        TextView send_vcode = findViewById(R.id.send_vcode);
        send_vcode.setOnClickListener(this);
        Button btn_return = findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);
        httpUtil = new HttpUtil(TologinPwdActivity.this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int requestCode, String content) {
                if (requestCode == SENDCODE){
                    Gson gson = new Gson();
                    ReturnResultBean returnResultBean = gson.fromJson(content, ReturnResultBean.class);
                    Toast.makeText(TologinPwdActivity.this, returnResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                if (requestCode == RETURNKEY){
                    Gson gson = new Gson();
                    ReturnKeyBean returnKeyBean = gson.fromJson(content, ReturnKeyBean.class);
                    // The reset reply's code is compared as the string "200", unlike the integer
                    // code checks on ReturnResultBean in the other screens.
                    if ("200".equals(returnKeyBean.getCode())){
                        // finish() only schedules the close, so the toast below still shows.
                        TologinPwdActivity.this.finish();
                        Toast.makeText(TologinPwdActivity.this, "找回成功", Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(TologinPwdActivity.this, returnKeyBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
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
                TologinPwdActivity.this.finish();
                break;
            case R.id.send_vcode:
                // The trimmed phone number goes into the mobile query parameter; nothing here
                // checks it, so an empty field still sends the request.
                String url = new AppConfig(this).getRestfulServer_new()+"Account/sms?mobile=" + phone_number.getText().toString().trim();
                httpUtil.get(url, SENDCODE, 10);
                break;
            case R.id.btn_return:
                // The code resets the password to the new one typed; the old one is never sent back.
                String url_return = new AppConfig(this).getRestfulServer_new()+"Account/get_pwd";
                HashMap<String, String> params = new HashMap<>();
                params.put("vcode", vcode_et.getText().toString().trim());
                // The phone number doubles as the username for the reset.
                params.put("username", phone_number.getText().toString().trim());
                params.put("password", news_key.getText().toString().trim());
                httpUtil.post(url_return, RETURNKEY, params);
                break;
        }
    }
}
