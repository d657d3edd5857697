/*
 * Loads the prepayment history with one POST that carries the stored session token. A true Status
 * fills the list from Data; a false Status shows the server's Message.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.WalletdetialfragmentAdapter;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.WalletDetialBean;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预付款明细
 */
public class ImprestDetailActivity extends BaseActivityWithMenuAndNet {

    private ListView dataListView;

    /**
     * The only request this screen sends, so onHttpSuccess does not check the request code.
     */
    private static int REQUEST_GET_DATA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprest_detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        dataListView = findViewById(R.id.dataListView);
    }

    @Override
    protected void initData() {
        // initData runs inside setContentView, which onCreate calls after super.onCreate, so app
        // is already set here.
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=AdvanceDetail";
        Map<String, String> params = new HashMap<>();
        params.put("SessionID", Preferences.getAccessToken());

        http.post(url, REQUEST_GET_DATA, params);
        showProgressDlg();
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        closeProgressDlg();
        // A reply that is not JSON, or that lacks Status, Data or Message, ends in the catch block
        // and shows the exception message as a toast.
        try {
            JsonObject ret = JsonParser.parseString(content).getAsJsonObject();
            if (ret.get("Status").getAsBoolean()) {
                // Data is read as a JSON array of wallet detail entries, which the adapter lists.
                List<WalletDetialBean.DataBean> data = new Gson().fromJson(ret.get("Data"),
                        new TypeToken<List<WalletDetialBean.DataBean>>() {}.getType());
                dataListView.setAdapter(new WalletdetialfragmentAdapter(data));
            } else {
                showToast(ret.get("Message").getAsString());
            }
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }
}
