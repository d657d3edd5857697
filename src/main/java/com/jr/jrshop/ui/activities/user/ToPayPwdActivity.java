/*
 * Resets the payment password in two steps that share one HttpUtil. The first button requests an
 * SMS code for the typed phone number. The second posts that code, the phone as username and the
 * new password. The reply handler tells the steps apart by request code: the SMS reply is shown as
 * a toast, and a reset reply whose code is "200" closes the screen.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ReturnKeyBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;

/**
 * 找回支付密码: 短信验证码 (Account/sms), 然后 Account/get_pay_pwd 把支付密码重设为新输入的
 */
public class ToPayPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText vcode_et;
    private EditText phone_number;
    private EditText news_key;
    private HttpUtil httpUtil;
    /**
     * Request codes that tag each call, so the shared OnSuccess can tell which reply arrived.
     */
    private static final int SENDCODE = 100;
    private static final int RETURNKEY = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay_pwd);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.send_vcode).setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
        vcode_et = findViewById(R.id.vcode_et);
        phone_number = findViewById(R.id.phone_number);
        news_key = findViewById(R.id.news_key);
        // Replies from both requests arrive here. Nothing in these callbacks reads the other
        // fields, so they can be filled in any order before either button is pressed.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int requestCode, String content) {
                if (requestCode == SENDCODE) {
                    // Only the message is shown. The screen stays open whatever the result, so the
                    // user can type the code next.
                    ReturnResultBean result = new Gson().fromJson(content, ReturnResultBean.class);
                    Toast.makeText(ToPayPwdActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                if (requestCode == RETURNKEY) {
                    ReturnKeyBean returnKeyBean = new Gson().fromJson(content, ReturnKeyBean.class);
                    // The code is compared as the string "200"; any other value shows the server's
                    // message and keeps the form open for another try.
                    if ("200".equals(returnKeyBean.getCode())) {
                        // finish() only schedules the close, so the toast below still shows with
                        // this activity as its context.
                        finish();
                        Toast.makeText(ToPayPwdActivity.this, "找回成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ToPayPwdActivity.this, returnKeyBean.getMsg(), Toast.LENGTH_SHORT).show();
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
        // The base address and the phone number are read on every click, even for back.
        String base = new AppConfig(this).getRestfulServer_new();
        String phone = phone_number.getText().toString().trim();
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.send_vcode:
                // The phone number is added to the query as typed, after trimming, and is not
                // checked here; an empty field sends an empty mobile.
                httpUtil.get(base + "Account/sms?mobile=" + phone, SENDCODE, 10);
                break;
            case R.id.btn_return:
                HashMap<String, String> params = new HashMap<>();
                params.put("vcode", vcode_et.getText().toString().trim());
                // The same phone field is sent as the account's username, so the SMS and the reset
                // refer to the same number.
                params.put("username", phone);
                params.put("password", news_key.getText().toString().trim());
                httpUtil.post(base + "Account/get_pay_pwd", RETURNKEY, params);
                break;
        }
    }
}
