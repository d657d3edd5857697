/*
 * Lists goods matching the "search_keyword" extra in a grid. initData shows the keyword as the
 * title, sends one goods/sorts request with it, and a 200 reply fills the grid through
 * brandItemAdapter. empty_tv is shown while the grid has no adapter or no items. Every callback
 * closes the progress dialog that was opened just before the request.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.SpeciesNewsBrand;
import com.jr.jrshop.ui.activities.adapter.brandItemAdapter;
import com.jr.jrshop.ui.comm.BaseActivity;
import com.jr.jrshop.utils.HttpUtil;

/**
 * 搜索结果：按 search_keyword 列出匹配的商品
 */
public class SearchProductActivity extends BaseActivity {
    private GridView product_gv;
    private HttpUtil http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
    }

    @Override
    protected void initViews() {
        product_gv = findViewById(R.id.product_gv);
        product_gv.setEmptyView(findViewById(R.id.empty_tv));
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String keyword = getIntent().getStringExtra("search_keyword");
        ((TextView) findViewById(R.id.titleTextView)).setText(keyword);
        // The reply is parsed as SpeciesNewsBrand, and only its goods list is used. Any code other
        // than 200 shows the server's msg and leaves the grid with its empty view.
        http = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
                closeProgressDlg();
                SpeciesNewsBrand bean = new Gson().fromJson(content, SpeciesNewsBrand.class);
                if (bean.getCode() == 200) {
                    product_gv.setAdapter(new brandItemAdapter(SearchProductActivity.this, bean.getData().getGoods()));
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                closeProgressDlg();
                showToast(ErrorMsg);
            }

            @Override
            public void OnTimeOut(int RequestCode) {
                closeProgressDlg();
                showToast(R.string.request_time_out);
            }
        });
        showProgressDlg();
        http.get(new AppConfig(this).getRestfulServer_new() + "goods/sorts?keyword=" + keyword, 100, 10);
    }

    @Override
    public void onClick(View v) {
        // imgBack is the only view given this listener in initViews, so closing is the only action
        // here.
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }
}
