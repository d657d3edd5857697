/*
 * Second step of a password reset, for the account passed in INTENT_USER_ACCOUNT. A 120-second
 * countdown starts on the resend button in initData, because the first screen's successful
 * VerficationPhoneOrEmail request is what leads here. Pressing resend posts that same action again
 * and restarts the count at 120. Save checks the code, the password and the confirmation, then
 * POSTs ChangePassword. finish() reports the outcome to the first screen: RESULT_OK after a
 * successful change, otherwise RESULT_CANCELED with the seconds left, so that screen can carry on
 * counting.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.OperationResultVo;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.comm.BaseActivity;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdForResetPasswordActivity extends BaseActivity {

    /**
     * These codes only need to be distinct within this screen's own HttpUtil. Sharing 100 with the
     * first screen causes no clash.
     */
    private static int REQUEST_IDENTIFY_ACCOUNT=100;
    private static int REQUEST_RESET_PWD=101;
    public static final String INTENT_USER_ACCOUNT = "user_account";
    /**
     * Key for the remaining countdown seconds returned to the first screen.
     */
    public static final String INTENT_RESET_SECONDS = "reset_seconds";
    private HttpUtil http;
    private Button verifyCodeButton;
    private String strUserAccount;
    /**
     * Counts from 120 down to 0 and is set to -200 only after a successful reset, which finish()
     * uses to choose the result.
     */
    private int secondsCount = 120;

    private Handler timerHander = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Same one-second chain as on the first screen. Starting at 120 the button reads
                // 120 down to 1, then the next tick re-enables it.
                if (secondsCount>0) {
                    verifyCodeButton.setText("重新发送("+ secondsCount+")");
                    secondsCount--;
                    timerHander.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    verifyCodeButton.setText("重新发送");
                    verifyCodeButton.setEnabled(true);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd_reset_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.getVerifyCodeButton:
                getVerifyCode();
                break;
            case R.id.btnSave:
                resetPwd();
                break;
        }
    }

    private void resetPwd() {
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.etRegPassWord).getWindowToken(),0);

        EditText sender=null;
        String strUserPwd= ((EditText)findViewById(R.id.etRegPassWord)).getText().toString().trim();
        String strUserPwdAgain= ((EditText)findViewById(R.id.etRegPassWordAgain)).getText().toString().trim();
        String strCode=((EditText)findViewById(R.id.etRegVerifyCode)).getText().toString().trim();

        // Checks run in order (code, password, confirmation), and the first failing field gets the
        // focus and the error.
        if(strCode.isEmpty()){
            sender=findViewById(R.id.etRegVerifyCode);
            sender.setFocusable(true);
            sender.setFocusableInTouchMode(true);
            sender.requestFocus();
            sender.requestFocusFromTouch();
            sender.setError(getString(R.string.code_user_login_verify_code_error));
            return;
        }
        if(strUserPwd.isEmpty()){
            sender=findViewById(R.id.etRegPassWord);
            sender.setFocusable(true);
            sender.setFocusableInTouchMode(true);
            sender.requestFocus();
            sender.requestFocusFromTouch();
            sender.setError(getString(R.string.code_user_login_pwd_error));
            return;
        }
        // An empty password was already rejected above, so this only catches a non-empty password
        // with a differing confirmation.
        if(!strUserPwdAgain.equals(strUserPwd)){
            sender=findViewById(R.id.etRegPassWordAgain);
            sender.setFocusable(true);
            sender.setFocusableInTouchMode(true);
            sender.requestFocus();
            sender.requestFocusFromTouch();
            sender.setError(getString(R.string.code_user_login_pwd_error1));
            return;
        }

        AppConfig config=app.getAppConfig();
        String url=config.RestfulServer+"/AppShop/AppShopHandler.ashx?action=ChangePassword";
        Map<String,String> params=new HashMap<>();
        // strUserAccount comes from the launching Intent in initViews. The server receives it
        // together with both password entries and the code.
        params.put("userName",strUserAccount);
        params.put("password",strUserPwd);
        params.put("againPassword",strUserPwdAgain);
        params.put("verifyCode",strCode);
        http.post(url,REQUEST_RESET_PWD,params);
        showProgressDlg();
    }

    private void getVerifyCode() {
        // Same action and parameter as the first screen's account check, so a successful reply
        // here counts as a resent code.
        String url=app.getAppConfig().RestfulServer+"/AppShop/AppShopHandler.ashx?action=VerficationPhoneOrEmail";
        Map<String,String> params=new HashMap<String,String>();
        params.put("value",strUserAccount);
        http.post(url,REQUEST_IDENTIFY_ACCOUNT,params);
        showProgressDlg();
    }

    @Override
    public void finish() {
        // -200 can only come from a successful reset, because the countdown never drops below 0.
        if(secondsCount==-200){
            setResult(RESULT_OK);
        }
        else {
            // Also runs on plain back navigation. With 37 seconds left, the first screen resumes
            // at 37. With 0 left, it enables its button on the first tick.
            Intent data = new Intent();
            data.putExtra(ForgotPwdForResetPasswordActivity.INTENT_RESET_SECONDS, secondsCount);
            setResult(RESULT_CANCELED, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        timerHander.removeMessages(1000);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Used both in the on-screen message and as the account in both POSTs.
        strUserAccount=getIntent().getStringExtra(INTENT_USER_ACCOUNT);
        ((TextView)findViewById(R.id.messageTextView)).setText("验证码已发送到 "+strUserAccount);

        findViewById(R.id.imgBack).setOnClickListener(this);

        verifyCodeButton=findViewById(R.id.getVerifyCodeButton);
        verifyCodeButton.setOnClickListener(this);

        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        http=new HttpUtil(mContext,new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                showToast(R.string.oper_time_out);
                closeProgressDlg();
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                closeProgressDlg();
                try {
                    if(RequestCode==REQUEST_RESET_PWD){
                        OperationResultVo ret= DataParser.getOperationResult(content);
                        if(ret.Success){
                            showToast(R.string.toast_reset_password_success);
                            // Setting the sentinel before finish() makes finish() return
                            // RESULT_OK, which closes the first screen too.
                            secondsCount =-200;

                            finish();
                        }
                        else{
                            showToast(ret.Message);
                        }
                    }
                    else if(RequestCode==REQUEST_IDENTIFY_ACCOUNT){
                        OperationResultVo ret= DataParser.getOperationResult(content);
                        if(ret.Success){
                            showToast(R.string.toast_reg_send_verify_code_success);
                            // Restarts the count at 120 and disables resend until the chain
                            // reaches 0.
                            secondsCount =120;
                            timerHander.sendEmptyMessage(1000);
                            verifyCodeButton.setEnabled(false);
                        }
                        else{
                            showToast(ret.Message);
                        }
                    }
                } catch (HiDataException e1) {
                    showToast(e1.Message);
                } catch (Exception e2){
                    e2.printStackTrace();
                    // Unlike the first screen, an unexpected exception here also tells the user
                    // that parsing failed.
                    showToast(R.string.data_parser_error);
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                showToast(ErrorMsg);
                closeProgressDlg();
            }
        });
        // Runs after initViews has found verifyCodeButton, because the handler and the next line
        // both use it.
        timerHander.sendEmptyMessage(1000);
        verifyCodeButton.setEnabled(false);
    }
}
