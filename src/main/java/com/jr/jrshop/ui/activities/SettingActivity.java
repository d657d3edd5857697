/*
 * Shows eight settings rows in a RecyclerView. titles is fixed, and contents holds the value for
 * the row at the same index. onCreate starts a Setup/index request for the logged-in user. The
 * reply sets the photo address and phone, then initData rebuilds contents and the adapter is told
 * to redraw. A picture picked with request code PICK_PHOTO is read in full, Base64-encoded and
 * posted to Setup/photo. A 200 reply reloads the info so the new photo is shown.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.SettingRvAdapter;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.entities.SettingDataBean;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;
import com.jr.jrshop.utils.DataCleanManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置：头像、收货地址、清除缓存、用户名、手机号、当前版本、客服热线、退出登录。
 */
public class SettingActivity extends BaseActivityWithMenuAndNet {
    private static final int SETTINGSHOW = 1;
    private static final int UPLOAD_PHOTO = 2;
    public static final int PICK_PHOTO = 0;

    private final List<String> titles = Arrays.asList("头像", "收货地址", "清除缓存", "用户名", "手机号", "当前版本", "客服热线", "退出登录");
    private final List<String> contents = new ArrayList<>();
    /**
     * These placeholders fill rows 0 and 4 until a Setup/index reply arrives. They are also used
     * when the reply has no photo path ("0") or no phone ("未设置").
     */
    private String photo = "0";
    private String phone = "未设置";
    private SettingRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        loadInfo();
    }

    @Override
    protected void initViews() {
        RecyclerView rv = findViewById(R.id.setting_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingRvAdapter(titles, contents, this);
        rv.setAdapter(adapter);
    }

    /** 按当前数据重建各行内容（列表本身不换，adapter 持有它）。 */
    @Override
    public void initData() {
        LoginBean.DataBean user = Preferences.getUserInfo();
        // Values are added in the same order as titles. Adding or removing a title needs a
        // matching value at the same index here, or rows will show the wrong content.
        contents.clear();
        contents.add(photo);
        contents.add("");
        contents.add(DataCleanManager.getCacheSize(this));
        contents.add(user == null ? "" : user.getUsername());
        contents.add(phone);
        contents.add(app.getAppConfig().AppVersion);
        contents.add("10086");
        contents.add("");
    }

    public void refreAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void loadInfo() {
        LoginBean.DataBean user = Preferences.getUserInfo();
        if (user != null) {
            // Without a stored user no request is sent, and the rows keep their placeholders.
            http.get(app.getAppConfig().getRestfulServer_new() + "Setup/index?uid=" + user.getUid(), SETTINGSHOW, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns a content URI, made while a user is logged in, goes
        // on to upload.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null
                || Preferences.getUserInfo() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the picked image into memory in 8 KB chunks until read returns -1. The whole
            // image is then Base64-encoded without line breaks, which adds about a third: a 3 MB
            // picture posts as roughly 4 MB.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            Map<String, String> params = new HashMap<>();
            params.put("uid", Preferences.getUserInfo().getUid());
            params.put("photo", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            showProgressDlg();
            http.post(app.getAppConfig().getRestfulServer_new() + "Setup/photo", UPLOAD_PHOTO, params);
        } catch (Exception e) {
            showToast("读取图片失败");
        }
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        closeProgressDlg();
        try {
            if (RequestCode == SETTINGSHOW) {
                SettingDataBean bean = new Gson().fromJson(content, SettingDataBean.class);
                if (bean.getCode() == 200 && bean.getData().getInfos() != null) {
                    SettingDataBean.DataBean.InfosBean infos = bean.getData().getInfos();
                    photo = infos.getPhoto() == null ? "0" : app.getAppConfig().pic_index_url + infos.getPhoto();
                    phone = infos.getPhone() == null ? "未设置" : infos.getPhone();
                    initData();
                    refreAdapter();
                }
            } else if (RequestCode == UPLOAD_PHOTO) {
                ReturnResultBean bean = new Gson().fromJson(content, ReturnResultBean.class);
                showToast(bean.getMsg());
                if (bean.getCode() == 200) {
                    loadInfo();
                }
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }
}
