/*
 * Collects an old key, a new key and its confirmation from three text fields and sends them with
 * the stored user's uid to the server's Account/integral_key endpoint. The click handler checks
 * only that the new key matches its confirmation before it issues a GET request. The HttpUtil
 * listener built in onCreate then parses the reply, shows the server's message, and closes the
 * screen when the reply carries code 200.
 */
package com.jr.jrshop.ui.activities;

import android.net.Uri;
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

public class ToJFPwdActivity extends AppCompatActivity {

    private EditText old_pay_key;
    private EditText new_pay_key;
    private EditText again;
    private Button sumit;
    private HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_jfpwd);
        old_pay_key = findViewById(R.id.old_pay_key);
        new_pay_key = findViewById(R.id.new_pay_key);
        again = findViewById(R.id.again);
        sumit = findViewById(R.id.sumit);

        // The timeout and error callbacks are empty, so a failed request shows nothing and the
        // user stays on the form to submit again.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "密钥密码设置" + content);
                Gson gson = new Gson();
                ReturnResultBean returnResultBean = gson.fromJson(content, ReturnResultBean.class);

                // Only code 200 closes the screen, and any other code keeps the form open. The
                // toast below runs in both cases, so the server's message appears whether or not
                // the change succeeded.
                if (returnResultBean.getCode() == 200) {
                    finish();
                }
                Toast.makeText(ToJFPwdActivity.this, returnResultBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped from all three fields before they are
                // compared and sent.
                String old_pay_key_str = old_pay_key.getText().toString().trim();


                String new_pay_key_str = new_pay_key.getText().toString().trim();
                String again_str = again.getText().toString().trim();
                // The comparison uses trimmed text, so two empty fields count as matching and the
                // request still goes out. A mismatch shows the error string and sends nothing.
                if (!new_pay_key_str.equals(again_str)) {
                    Toast.makeText(ToJFPwdActivity.this, R.string.code_user_login_pwd_error1, Toast.LENGTH_SHORT).show();
                    return;
                }
                //old_pay_key  key_s
                //new_pay_key  key_x

                LoginBean.DataBean userInfo = Preferences.getUserInfo();
                // Uri.encode percent-encodes both keys, so a character such as & or = inside a key
                // cannot split the query string into extra parameters.
                String url = new AppConfig(ToJFPwdActivity.this).getRestfulServer_new()
                        + "Account/integral_key?uid=" + userInfo.getUid() + "&key_s=" + Uri.encode(old_pay_key_str) + "&key_x=" + Uri.encode(new_pay_key_str);
                // the keys are not logged
                Log.e("AccountAccountAccount", "Account/integral_key?uid=" + userInfo.getUid());
                // Request code 100 is handed back to OnSuccess, which does not check it because
                // this screen sends only one kind of request.
                httpUtil.get(url, 100, 10);

            }
        });

    }
}
