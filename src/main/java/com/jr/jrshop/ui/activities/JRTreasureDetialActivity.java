/*
 * Paged list of the user's finance records. onCreate loads page 1, and each idle scroll that ends
 * on the last row loads the next page. One HttpUtil listener tells the two requests apart by
 * request code: a first-page reply refills div_data and builds the adapter, and a next-page reply
 * appends to div_data and refreshes that adapter. currentPage and is_load_size carry paging state
 * between replies, so a next-page reply can only be handled after a first-page reply has created
 * the adapter.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.JrtreasureAdapter;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.TreaJRBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融订单详情
 *
 */
public class JRTreasureDetialActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for page 1, whose reply rebuilds the list.
     */
    private static final int TREASURECODE = 100;
    private ListView jrtreasure_lv;
    private HttpUtil httpUtil;
    private Gson gson;
    private TreaJRBean treaJRBean;
    /**
     * Holds only the most recently received page, not the whole list.
     */
    private List<TreaJRBean.DataBean> data;
    private JrtreasureAdapter jrtreasureAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled on page 1 and appended to
     * on later pages, but never replaced, so the adapter always sees the same list.
     */
    private List<TreaJRBean.DataBean> div_data = new ArrayList<>();
    /**
     * Next page number to request. It starts at 1, becomes 2 after the first reply and rises by
     * one after each next-page reply, even an empty one.
     */
    int currentPage  = 1;
    private static final int DIV_TREASURECODE = 101;
    /**
     * Size of the previous page, compared with each new page's size to pick the toast.
     */
    int is_load_size = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jrtreasure_detial);
        findViewById(R.id.imgBack).setOnClickListener(this);
        jrtreasure_lv = findViewById(R.id.jrtreasure_lv);



        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {

            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                switch (RequestCode) {

                    case TREASURECODE:
                        Log.e("", "======123====" + content);
                        gson = new Gson();
                        treaJRBean = gson.fromJson(content, TreaJRBean.class);
                        data = treaJRBean.getData();
                        div_data.clear();
                        div_data.addAll(data);
                        // A fresh adapter is built on every first-page reply, over the same
                        // div_data that later pages append to.
                        jrtreasureAdapter = new JrtreasureAdapter(div_data);
                        jrtreasure_lv.setAdapter(jrtreasureAdapter);
                        // Page 1 is requested with a literal 1, so this moves the counter to 2 for
                        // the first next-page request.
                        currentPage++;
                        is_load_size = data.size();
                        break;
                        case DIV_TREASURECODE:
                            //加载下一页
                            gson = new Gson();
                            treaJRBean = gson.fromJson(content, TreaJRBean.class);
                            data = treaJRBean.getData();
                            // jrtreasureAdapter must already exist here; a next-page reply that
                            // arrives before any first-page reply has no adapter to notify.
                            div_data.addAll(data);//添加数据源
                            jrtreasureAdapter.notifyDataSetChanged();

                            // Only a page strictly larger than the one before counts as loaded.
                            // With a previous page of 10, a new page of 12 shows 加载完成, while 10 or
                            // 3 shows 没有更多数据, though those rows were still appended.
                            if (data.size() > is_load_size) {
                                Toast.makeText(JRTreasureDetialActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(JRTreasureDetialActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                            is_load_size = data.size();


                            // Raised whether or not the page had rows, so the next scroll to the
                            // end asks for the following page number.
                            currentPage++;
                                break;
                }

            }
        });
        jrtreasure_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int which) {
                switch (which) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    // Loads only when scrolling stops with the last row visible; with 10 rows,
                    // getLastVisiblePosition must be 9. Each such stop sends another request, even
                    // while one is pending.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Toast.makeText(JRTreasureDetialActivity.this, "加载下一页", Toast.LENGTH_SHORT).show();
                            loadPage(false);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Runs after the listener and scroll handler are set up, so the first reply has a list
        // view to fill.
        loadPage(true);

    }

    /**
     * Builds the treasure URL for the stored username, with either page 1 under TREASURECODE or
     * currentPage under DIV_TREASURECODE. The stored user must be non-null, since its username is
     * read directly.
     */
    private void loadPage(boolean firstPage) {
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        String treasure_url = null;
        int RequestCode = 0;
        if (firstPage) {//第一页数据源请求接口
            // Page 1 is sent as a literal, so a first-page load always fetches the start whatever
            // currentPage holds.
            treasure_url = new AppConfig(JRTreasureDetialActivity.this).getRestfulServer_new() + "Info/treasure?username=" + userInfo.getUsername() + "&page=" + 1;
            RequestCode = TREASURECODE;
        } else {//加载下一页
            treasure_url = new AppConfig(JRTreasureDetialActivity.this).getRestfulServer_new() + "Info/treasure?username=" + userInfo.getUsername() + "&page=" + currentPage;
            RequestCode = DIV_TREASURECODE;
        }
        httpUtil.get(treasure_url, RequestCode, 10);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
