/*
 * Opens prepayment for the account by setting a transaction password. Tapping btnLogin hides the
 * keyboard and checks that the two password fields match and are not empty. It then posts the
 * session token and the password to AdvanceOpen. DataParser.getAdvanceOpenResult reads the reply:
 * true opens MyImprestActivity and closes this screen, a HiDataException with code 107 opens the
 * login screen, and other errors show a toast.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通预付款
 */
public class OpenImprestActivity extends BaseActivityWithMenuAndNet {

    /**
     * Request code for the AdvanceOpen post; the callbacks do not check it.
     */
    private static int REQUEST_SET_PWD = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_open_imprest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMore:
                showMenu(v);
                break;
            case R.id.btnLogin:
                // btnLogin is the submit button on this screen.
                setPwd();
                break;
        }
    }

    //设置交易密码
    private void setPwd() {

        // 强制隐藏Android输入法窗口
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, so it closes even when validation stops the submit.
        imm.hideSoftInputFromWindow(findViewById(R.id.passWordEditText).getWindowToken(), 0);

        //获取输入信息
        String strPwd = ((EditText)findViewById(R.id.passWordEditText)).getText().toString().trim();
        // Both values are trimmed, so a password of only spaces counts as empty, and surrounding
        // spaces are dropped before the comparison and the post.
        String strPwdAgain= ((EditText)findViewById(R.id.passWordAgainEditText)).getText().toString().trim();

        // Only the first field is checked for empty; an empty second field is caught by the
        // mismatch check below.
        if(strPwd.isEmpty()){
            ((EditText)findViewById(R.id.passWordEditText)).setError(getString(R.string.code_user_login_pwd_error));
            return;
        }

        // The comparison runs after trimming, so "abc " and "abc" count as equal.
        if(!strPwd.equals(strPwdAgain)) {
            ((EditText) findViewById(R.id.passWordAgainEditText)).setError(getString(R.string.code_user_login_pwd_error1));
            return;
        }

        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=AdvanceOpen";
        Map<String,String> params=new HashMap<>();
        params.put("SessionID", Preferences.getAccessToken());
        params.put("password", strPwd);

        http.post(url, REQUEST_SET_PWD, params);
        showProgressDlg();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void getData(){
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=AdvanceOpen";
        Map<String,String> params=new HashMap<>();
        params.put("SessionID", Preferences.getAccessToken());

        http.post(url, REQUEST_SET_PWD, params);
        showProgressDlg();
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        try {
            closeProgressDlg();
            boolean result = DataParser.getAdvanceOpenResult(content);
            // A false result closes the dialog and leaves the user on the form with no message.
            if(result){
                Intent intent = new Intent(this, MyImprestActivity.class);
                startActivity(intent);
                // Closing this screen keeps Back from the balance screen from returning to the
                // password form.
                finish();
            }
        }catch(HiDataException ex1){
            // Code 107 opens the login screen without closing this one, so the user comes back to
            // the filled form after logging in.
            if(ex1.ErrorCode == 107) {
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivity(intent);
            }else {
                showToast(ex1.Message);
            }
        }catch (Exception ex){
            showToast(ex.getMessage());
        }
    }

    @Override
    protected void onHttpTimeout(int RequestCode) {
        // On timeout or failure the typed passwords stay in place, so the user can submit again.
        closeProgressDlg();
        showToast(R.string.request_time_out);
    }

    @Override
    protected void onHttpFailed(int RequestCode, int ErrorCode, String ErrorMsg) {
        closeProgressDlg();
        showToast(ErrorMsg);
    }

}
