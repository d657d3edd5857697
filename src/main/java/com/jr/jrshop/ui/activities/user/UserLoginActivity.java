/*
 * Logs the user in with the typed name and password. A successful reply is saved in several
 * Preferences entries before the rest of the app is told. The login change is posted on EventBus,
 * and the screen closes with RESULT_OK for a caller that started it for a result. Failure replies,
 * errors and timeouts each show a toast and leave the form open.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.UserInfoVo;
import com.jr.jrshop.events.LoginStatusChangedEvent;
import com.jr.jrshop.utils.HttpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: Account/login, 成功后保存会员信息并返回 RESULT_OK
 */
public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The only request code used here; OnSuccess does not check it.
     */
    private static final int LOGIN = 100;
    private EditText etUserName;
    private EditText etPassWord;
    private HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        etUserName = findViewById(R.id.etUserName);
        etPassWord = findViewById(R.id.etPassWord);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.regist_in).setOnClickListener(this);
        findViewById(R.id.forgot_pwd).setOnClickListener(this);
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int requestCode, String content) {
                // A code other than 200, or a reply without data, counts as a failed login. For
                // example, a wrong password reply with its own code and msg shows that msg, and
                // nothing is saved.
                LoginBean bean = new Gson().fromJson(content, LoginBean.class);
                if (bean.getCode() != 200 || bean.getData() == null) {
                    Toast.makeText(UserLoginActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginBean.DataBean data = bean.getData();
                // Everything is stored before the event below is posted, so subscribers that read
                // Preferences when they get it see the new session.
                Preferences.setAccessToken(data.getToken());
                Preferences.setUserInfo(data);
                // The same login is also kept as a UserInfoVo, with UID, token and member type
                // copied from the reply.
                UserInfoVo member = new UserInfoVo();
                member.UID = data.getUid();
                member.SessionToken = data.getToken();
                member.GradeId = data.getType();
                Preferences.setMemberinfo(member);
                // The member type arrives as a string and is stored again as an int grade; the
                // same value fills GradeId above.
                Preferences.setGread(Integer.parseInt(data.getType()));
                Preferences.setCompanyId(data.getCompany_id());
                EventBus.getDefault().post(new LoginStatusChangedEvent(true));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void OnError(int requestCode, int errorCode, String msg) {
                Toast.makeText(UserLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnTimeOut(int requestCode) {
                Toast.makeText(UserLoginActivity.this, R.string.oper_time_out, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.regist_in:
                // Register and forgot-password open on top of this screen, which stays below them.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forgot_pwd:
                startActivity(new Intent(this, ForgotPwdForIdentifyAccountActivity.class));
                break;
            case R.id.btnLogin:
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", etUserName.getText().toString().trim());
                params.put("password", etPassWord.getText().toString().trim());
                // The name and password are trimmed and sent without any check, so empty fields
                // still reach the server.
                httpUtil.post(new AppConfig(this).getRestfulServer_new() + "Account/login", LOGIN, params);
                break;
        }
    }
}
