/*
 * Registration form. A terms checkbox enables or disables the register button. Verification_send
 * posts the phone number to Account/sms. The register button posts five trimmed fields to
 * Account/registered. Both requests go through one HttpUtil, whose listener tells the replies
 * apart by request code and parses each with Gson, showing the server's msg in a toast. Only a
 * register reply with code 200 closes the screen. A "webUrl" intent extra, if present, fills
 * recommended_name.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ReturnRegisterBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by both click branches and read fresh from the field each time.
     */
    private String phone_number_str;
    private HttpUtil httpUtil;
    private TextView recommended_name;
    private TextView phone_number;
    private TextView nickname;
    private TextView login_pwd;
    private TextView verification_code;
    /**
     * REGISTER and SENDCODE tag the two posts, so OnSuccess can tell which reply it got.
     */
    private static final int REGISTER = 100;
    private static final int SENDCODE = 200;
    private CheckBox agress_this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.return_login).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.Verification_send).setOnClickListener(this);
        recommended_name = findViewById(R.id.Recommended_name);
        phone_number = findViewById(R.id.phone_number);
        nickname = findViewById(R.id.nickname);
        login_pwd = findViewById(R.id.login_pwd);
        verification_code = findViewById(R.id.Verification_code);

        agress_this = findViewById(R.id.agress_this);
        // The starting button state follows the checkbox before the listener is attached, because
        // setting a listener does not report the current state.
        if (!agress_this.isChecked()) {
            findViewById(R.id.register).setEnabled(false);
            findViewById(R.id.register).setBackgroundResource(R.drawable.user_login_btn_bg_1);
        } else {
            findViewById(R.id.register).setEnabled(true);
            findViewById(R.id.register).setBackgroundResource(R.drawable.user_login_btn_bg);
        }
        agress_this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.register).setEnabled(true);
                    findViewById(R.id.register).setBackgroundResource(R.drawable.user_login_btn_bg);
                } else {
                    findViewById(R.id.register).setEnabled(false);
                    findViewById(R.id.register).setBackgroundResource(R.drawable.user_login_btn_bg_1);
                }
            }
        });


        // If the extra is absent, recommended_name keeps whatever text the layout gives it.
        String webUrl = getIntent().getStringExtra("webUrl");
        if (webUrl != null) {
            recommended_name.setText("" + webUrl);
        }

        // One HttpUtil serves both requests; only OnSuccess acts on a reply.
        httpUtil = new HttpUtil(RegisterActivity.this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "结果" + content);
                switch (RequestCode) {
                    case REGISTER:
                        // gson is a field of this anonymous listener, declared below, and is given
                        // a new Gson on each reply.
                        gson = new Gson();
                        ReturnRegisterBean returnRegisterBean = gson.fromJson(content, ReturnRegisterBean.class);
                        Toast.makeText(RegisterActivity.this, returnRegisterBean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Any code other than 200 only shows the message and keeps the form filled
                        // in.
                        if (returnRegisterBean.getCode() == 200) {
                            finish();
                        }
                        break;
                    case SENDCODE:
                        gson = new Gson();
                        ReturnResultBean returnResultBean = gson.fromJson(content, ReturnResultBean.class);
                        // The sms reply only shows its message; nothing on the form changes.
                        Toast.makeText(RegisterActivity.this, returnResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            private Gson gson;

            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.Verification_send:
                phone_number_str = phone_number.getText().toString().trim();
                // The path is appended to getRestfulServer_new() with no separator added.
                String sendcode_url = new AppConfig(RegisterActivity.this).getRestfulServer_new() + "Account/sms";
                Map<String, String> sendcode_param = new HashMap<String, String>();
                sendcode_param.put("mobile", phone_number_str);
                // Whatever the phone field holds, empty included, is sent; the toast with the
                // server's msg is the only feedback.
                httpUtil.post(sendcode_url, SENDCODE, sendcode_param);
                break;

            case R.id.register:
                String recommended_name_str = recommended_name.getText().toString().trim();
                phone_number_str = phone_number.getText().toString().trim();
                String nickname_str = nickname.getText().toString().trim();
                String login_pwd_str = login_pwd.getText().toString().trim();
                String verification_code_str = verification_code.getText().toString().trim();
                // A new AppConfig is built on each click to read the base URL.
                String register_url = new AppConfig(RegisterActivity.this).getRestfulServer_new() + "Account/registered";
                Map<String, String> registe_param = new HashMap<String, String>();
                registe_param.put("vcode", verification_code_str);
                // The phone number is sent as the username; the server field names are vcode,
                // username, password, nickname and pull_phone.
                registe_param.put("username", phone_number_str);
                registe_param.put("password", login_pwd_str);
                registe_param.put("nickname", nickname_str);
                registe_param.put("pull_phone", recommended_name_str);
                // This branch runs only while the checkbox is ticked, because the button is
                // disabled otherwise.
                httpUtil.post(register_url, REGISTER, registe_param);
                break;
            case R.id.return_login:
                finish();
                break;
        }
    }
}
