/*
 * Shows the stored user's name and lets them edit the phone number. initData sends a SHOW request
 * that fills the phone field, and the save button sends a SAVE request that posts uid and phone.
 * onHttpSuccess uses the request code to pick how each reply is read. With no stored user, neither
 * request is sent and the save button does nothing.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.entities.SettingDataBean;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：显示用户名，修改“我”页显示的手机号。
 */
public class UpUserInfoActivity extends BaseActivityWithMenuAndNet {
    /**
     * Request codes; onHttpSuccess handles SHOW and treats any other code as a save reply.
     */
    private static final int SHOW = 1;
    private static final int SAVE = 2;
    private EditText phoneEditText;
    /**
     * Set in initData; both the load and the save depend on it being non-null.
     */
    private LoginBean.DataBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_user_info);
    }

    @Override
    protected void initViews() {
        phoneEditText = findViewById(R.id.up_phone);
        findViewById(R.id.up_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        user = Preferences.getUserInfo();
        if (user != null) {
            ((TextView) findViewById(R.id.up_username)).setText(user.getUsername());
            // initData runs from setContentView after super.onCreate, so app and http are ready
            // here.
            http.get(app.getAppConfig().getRestfulServer_new() + "Setup/index?uid=" + user.getUid(), SHOW, 10);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_save && user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", user.getUid());
            params.put("phone", phoneEditText.getText().toString().trim());
            showProgressDlg();
            http.post(app.getAppConfig().getRestfulServer_new() + "Setup/update", SAVE, params);
        }
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        // The SHOW request never opens the dialog; closing is a no-op when the dialog is not
        // showing.
        closeProgressDlg();
        try {
            if (RequestCode == SHOW) {
                SettingDataBean.DataBean data = new Gson().fromJson(content, SettingDataBean.class).getData();
                // The phone field is filled only when every level of data → infos → phone exists;
                // otherwise it keeps its current text.
                if (data != null && data.getInfos() != null && data.getInfos().getPhone() != null) {
                    phoneEditText.setText(data.getInfos().getPhone());
                }
            } else {
                ReturnResultBean bean = new Gson().fromJson(content, ReturnResultBean.class);
                showToast(bean.getMsg());
                // Here the code is compared as an int. Only 200 closes the screen; any other code
                // keeps the edit so the user can retry after the toast.
                if (bean.getCode() == 200) {
                    finish();
                }
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }
}
