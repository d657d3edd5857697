/*
 * Screen for changing the payment password: the user types the current one and the new one twice,
 * and tapping submit posts all three with the stored user's uid. The submit button has its own
 * listener, while the activity's onClick handles only the back arrow. On a reply the server's
 * message is shown, and the screen closes only when the returned code is 200.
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
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;

public class UpPayPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private HttpUtil httpUtil;
    private Button sumit;
    private EditText old_pay_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_pay_pwd);
        findViewById(R.id.imgBack).setOnClickListener(this);
        old_pay_key = findViewById(R.id.old_pay_key);
        new_pay_key = findViewById(R.id.new_pay_key);
        again = findViewById(R.id.again);
        sumit = findViewById(R.id.sumit);
        httpUtil = new HttpUtil(UpPayPwdActivity.this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int requestCode, String content) {
                Log.e("", "支付密码设置" + content);
                Gson gson = new Gson();
                ReturnResultBean result = gson.fromJson(content, ReturnResultBean.class);
                // The reply is parsed without looking at the request code, since this screen makes
                // only one kind of request; the toast below runs whether or not the screen closes.
                if (result.getCode() == 200) {
                    UpPayPwdActivity.this.finish();
                }
                Toast.makeText(UpPayPwdActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(int requestCode, int errorCode, String msg) {

            }

            @Override
            public void OnTimeOut(int requestCode) {

            }
        });
        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_pay_key_str = old_pay_key.getText().toString().trim();
                String new_pay_key_str = new_pay_key.getText().toString().trim();
                String again_str = again.getText().toString().trim();
                // The uid comes from the user info saved in Preferences, so this screen needs a
                // logged-in user.
                LoginBean.DataBean user = Preferences.getUserInfo();
                String url = new AppConfig(UpPayPwdActivity.this).getRestfulServer_new() + "Account/pay_pwd";
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", user.getUid());
                params.put("source_pay", old_pay_key_str);
                params.put("new_pay", new_pay_key_str);
                params.put("new_pays", again_str);
                // 100 is the request code; OnSuccess does not read it.
                httpUtil.post(url, 100, params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                UpPayPwdActivity.this.finish();
        }
    }

    /**
     * Declared after the methods but looked up in onCreate like the other inputs; they are read
     * only when submit is tapped.
     */
    private EditText new_pay_key;
    private EditText again;
}
