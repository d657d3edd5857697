/*
 * First step of a password reset: the user enters a phone number or an email address. StringUtil
 * checks the format before the value is POSTed to the VerficationPhoneOrEmail action. On a
 * successful reply the reset screen is started for a result and given the trimmed account. If that
 * screen returns RESULT_OK, this one finishes too. Otherwise it takes over the reset screen's
 * remaining seconds and counts them down on the disabled next button. identifyAccount uses http,
 * created in initData, and nextButton, found in initViews, so both must have run before any click.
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

import com.jr.jrshop.R;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.OperationResultVo;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.comm.BaseActivity;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdForIdentifyAccountActivity extends BaseActivity {

    /**
     * Tags the verification POST so that OnSuccess can pick out its reply.
     */
    private static int REQUEST_IDENTIFY_ACCOUNT=100;
    /**
     * Request code for the reset screen, matched in onActivityResult.
     */
    private static int REQUEST_ACTIVITY_BACK_RESET_PWD=101;

    private HttpUtil http;
    private Button nextButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the password was changed, so this step closes as well.
        if(requestCode==REQUEST_ACTIVITY_BACK_RESET_PWD){
            if(resultCode==RESULT_OK){
                finish();
            }
            else{
                // The reset screen's finish() attaches an Intent holding its remaining seconds on
                // every non-OK exit. For example, leaving it with 45 seconds left makes this
                // button count down from 45. If it left at 0, the first tick re-enables the button
                // at once.
                resetCount=data.getIntExtra(ForgotPwdForResetPasswordActivity.INTENT_RESET_SECONDS,120);
                nextButton.setEnabled(false);
                // Starts the countdown chain handled by timerHander.
                timerHander.sendEmptyMessage(1000);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd_identify_account);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.nextButton:
                identifyAccount();
                break;
        }
    }

    private void identifyAccount() {
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.etUserName).getWindowToken(),0);

        EditText sender=findViewById(R.id.etUserName);
        String strUserName=sender.getText().toString().trim();

        // Empty branches: a valid phone number or email only lets execution fall through to the
        // request below. Anything else sets an error on the field and returns without sending.
        if(StringUtil.isMobileNo(strUserName)){
            //手机号
        }else if(StringUtil.isEmail(strUserName)){
            //邮箱
        }
        else{
            sender.setFocusable(true);
            sender.setFocusableInTouchMode(true);
            sender.requestFocus();
            sender.requestFocusFromTouch();
            sender.setError(getString(R.string.code_forgot_pwd_emailandphone_error));
            return;
        }
        String url=app.getAppConfig().RestfulServer+"/AppShop/AppShopHandler.ashx?action=VerficationPhoneOrEmail";
        Map<String,String> params=new HashMap<String,String>();
        params.put("value",strUserName);
        http.post(url,REQUEST_IDENTIFY_ACCOUNT,params);
        // The dialog is closed in all three HttpUtil callbacks, whichever one arrives.
        showProgressDlg();
    }

    @Override
    protected void initViews() {
        nextButton=findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        findViewById(R.id.imgBack).setOnClickListener(this);

    }
    /**
     * Seconds left before the next button is usable again. The handler decrements it and never
     * takes it below 0.
     */
    private int resetCount = 120;
    private Handler timerHander = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Each tick shows the count, decrements it and posts the next tick one second
                // later. Starting at 3, the button reads 3, 2 and 1, and the fourth tick restores
                // the plain text and enables it.
                if (resetCount>0) {
                    nextButton.setText("下一步("+ resetCount+")");
                    resetCount--;
                    timerHander.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    nextButton.setText("下一步");
                    nextButton.setEnabled(true);
                }
            }
            super.handleMessage(msg);
        }
    };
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
                    // Replies with other request codes are ignored, apart from closing the
                    // progress dialog above.
                    if(RequestCode==REQUEST_IDENTIFY_ACCOUNT){
                        OperationResultVo ret= DataParser.getOperationResult(content);
                        // The server message is toasted on both success and failure.
                        showToast(ret.Message);
                        if(ret.Success){
                            Intent intent=new Intent(ForgotPwdForIdentifyAccountActivity.this,ForgotPwdForResetPasswordActivity.class);
                            // The account is read again from the field, so an edit made while the
                            // request was pending is what gets passed on.
                            intent.putExtra(ForgotPwdForResetPasswordActivity.INTENT_USER_ACCOUNT,((EditText)findViewById(R.id.etUserName)).getText().toString().trim());
                            startActivityForResult(intent,REQUEST_ACTIVITY_BACK_RESET_PWD);

                        }
                    }
                } catch (HiDataException e1) {
                    // A HiDataException's message is shown to the user. Any other exception is
                    // only printed.
                    showToast(e1.Message);
                } catch (Exception e2){
                    e2.printStackTrace();
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                showToast(ErrorMsg);
                closeProgressDlg();
            }
        });
    }
}
