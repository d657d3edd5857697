/*
 * Shows a product list filtered by the values in the starting Intent, with pull-to-refresh and a
 * back button. onCreate reads five extras, wires the back button and the refresh listener, creates
 * the HttpUtil, sends the first request and shows the progress dialog. getData builds the
 * goods_list URL from those five values and sends it under LISTDATA_CODE. Every reply, error or
 * timeout closes the dialog and ends the refresh. A 200 reply sets the title and replaces the
 * list's adapter.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ProListBean;
import com.jr.jrshop.ui.activities.adapter.BrandParentItemAdapter;
import com.jr.jrshop.ui.comm.BaseActivity;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.widgets.MyListView;

public class ParentProductListActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtil httpUtil;
    /**
     * The only request code this screen sends, so the listener never checks it.
     */
    private static final int LISTDATA_CODE=100;
    private TextView prolist_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_product_detial);
        final MyListView product_gv = findViewById(R.id.brand_lv);
        prolist_title = findViewById(R.id.prolist_title);
        Intent intent = getIntent();
        // An extra missing from the Intent is null here, and string concatenation then puts the
        // text "null" into the URL.
        final String cort_id = intent.getStringExtra("cort_id");
        final String keyword = intent.getStringExtra("keyword");
        final String brand_id=intent.getStringExtra("brand_id");
        final String property_id=intent.getStringExtra("property_id");
        final String is_import=intent.getStringExtra("is_import");
        Log.e("2一样",""+property_id);

        findViewById(R.id.mymall_back_set).setOnClickListener(this);

        product_gv.setVerticalScrollBarEnabled(false);

        // A refresh sends the same five values captured when the activity was created.
        product_gv.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(cort_id, keyword,brand_id,property_id,is_import);
            }
        });

        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
                // Both calls come before any parsing, so the dialog and the refresh end for
                // non-200 replies too.
                closeProgressDlg();
                product_gv.onRefreshComplete();

                Log.e("content","contentcontentcontent"+content);
                Gson gson=new Gson();
                ProListBean proListBean=gson.fromJson(content,ProListBean.class);
                if (proListBean.getCode()==200) {

                    ProListBean.DataBean data = proListBean.getData();

                    prolist_title.setText(data.getName());

                    // A new adapter on each successful reply replaces the rows rather than adding
                    // to them.
                    product_gv.setAdapter(new BrandParentItemAdapter(ParentProductListActivity.this,data));
                    Toast.makeText(ParentProductListActivity.this,"刷新成功",Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ParentProductListActivity.this,proListBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                closeProgressDlg();
                product_gv.onRefreshComplete();
                // Errors show their message, but a timeout ends silently.
                Toast.makeText(ParentProductListActivity.this,ErrorMsg,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void OnTimeOut(int RequestCode) {
                closeProgressDlg();
                product_gv.onRefreshComplete();
            }
        });
        // The first load is sent here, then the dialog is shown; each callback closes it.
        getData(cort_id, keyword,brand_id,property_id,is_import);

        showProgressDlg();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
    /**
     * Each value is placed into the query string as given, without encoding.
     */
    public void getData( String cort_id, String keyword, String brand_id, String property_id, String is_import){

        String base_url = new AppConfig(this).getProListData();
        String url=base_url+"goods_list?cort_id=" + cort_id +"&keyword="+keyword+"&brand_id="+brand_id+"&property_id="+property_id+"&is_import="+is_import;

        httpUtil.get(url, LISTDATA_CODE, 10);
    }

    @Override
    public void onClick(View v) {
        // Only the back control acts; it closes this activity.
        switch (v.getId()){
            case R.id.mymall_back_set:
                finish();
                break;
            default:
                break;
        }
    }
}
