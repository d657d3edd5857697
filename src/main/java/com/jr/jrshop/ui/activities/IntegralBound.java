/*
 * Points binding screen. The user enters a finance account, its password and a key, and the bind
 * button posts them with the stored uid under request code INFCODE. The listener acts only on that
 * code's success reply: it closes the screen when the reply code is 200 and always shows the
 * server message. Timeouts and errors do nothing, so a failed request leaves the screen unchanged
 * with no notice.
 */
package com.jr.jrshop.ui.activities;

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

/**
 * 积分绑定
 *
 */
public class IntegralBound extends AppCompatActivity implements View.OnClickListener {


    /**
     * Links the post in onClick to the success branch of the listener, so both must use this same
     * value.
     */
    private static final int INFCODE = 100;
    private EditText username_jr;
    private EditText userpwd_jr;
    private EditText key_jr;
    private HttpUtil httpUtil;
    private Button btn_band;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_bound);
        findViewById(R.id.imgBack).setOnClickListener(this);

        username_jr = findViewById(R.id.username_jr);//金融账户
        userpwd_jr = findViewById(R.id.userpwd_jr);//金融密码
        key_jr = findViewById(R.id.key_jr);//提取密码;
        btn_band = findViewById(R.id.btn_band);//绑定按钮
        btn_band.setOnClickListener(this);


        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {

            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                // Replies under any other code are ignored; this screen sends no other code.
                if (RequestCode == INFCODE) {
                    Gson gson = new Gson();
                    // The reply must be JSON that Gson can map to ReturnResultBean, or this line
                    // throws.
                    ReturnResultBean returnResultBean = gson.fromJson(content, ReturnResultBean.class);
                    // finish only schedules the close, so the toast below shows after a successful
                    // bind as well as after a rejected one.
                    if (returnResultBean.getCode() == 200) {
                        //绑定成功
                        IntegralBound.this.finish();
                    }
                    Toast.makeText(IntegralBound.this, returnResultBean.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btn_band:
                // Trimming removes leading and trailing spaces from account, password and key;
                // empty fields are sent as empty strings, unchecked.
                String username_jr_str = username_jr.getText().toString().trim();
                String userpwd_jr_str = userpwd_jr.getText().toString().trim();
                // The stored user must be present, as getUid is called on it with no login check.
                LoginBean.DataBean userInfo = Preferences.getUserInfo();
                AppConfig appConfig = new AppConfig(IntegralBound.this);
                // Sends four form fields: uid, username, password and key.
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", userInfo.getUid());
                params.put("username", username_jr_str);
                params.put("password", userpwd_jr_str);
                params.put("key", key_jr.getText().toString().trim());
                // the password is not logged, only the uid
                Log.e("", "=======infinf=======" + userInfo.getUid());
                // The reply comes back in OnSuccess under INFCODE.
                httpUtil.post(appConfig.getRestfulServer_new() + "Account/inf", INFCODE, params);
                break;
        }
    }
}
