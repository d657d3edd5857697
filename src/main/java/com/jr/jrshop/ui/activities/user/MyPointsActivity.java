/*
 * Shows the user's points total and a paged list of point records, and loads the next page when
 * the list is scrolled to its end. Each page request posts the session token and currentPage to
 * GetPointList. onHttpSuccess reads the total and the page from the same reply, appends the
 * records to data and advances currentPage. The adapter puts a header row at position 0 holding
 * the total and a mall button, and maps each later position to data[position - 1]. A footer view
 * under the list shows the loading state. isLoading and isCompleted are shared by the scroll
 * listener and the HTTP callbacks: they keep to one request at a time and stop requesting once the
 * loaded count reaches the server's total.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.ListResultVo;
import com.jr.jrshop.entities.PointVo;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;
import com.jr.jrshop.widgets.MyListView;
import com.jr.jrshop.widgets.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */
public class MyPointsActivity extends BaseActivityWithMenuAndNet {

    private MyListView dataListView;                //数据列表 数据页
    /**
     * Inflated in initViews and attached to the list in initData.
     */
    private View view_listview_footer;              //列表尾

    private PointsDataAdapter adapter;              //数据列表 适配器
    /**
     * The adapter reads this list directly, so pages are appended to it in place rather than
     * replacing it.
     */
    private List<PointVo> data;                     //数据列表 包含数据

    /**
     * Shown in the header row; it stays "0" until the first reply is parsed.
     */
    private String sTotalPoints = "0";              //总积分
    /**
     * One-based page number sent as pageNumber. It advances only after a page parses, so a page
     * that fails to parse is requested again on the next scroll to the end.
     */
    private int currentPage = 1;                    //当前页面
    private int iTotalPoints = 0;                   //总积分数目
    private int iLoadPoints = 0;                    //已加载的积分数目
    private boolean isCompleted = false;            //是否已全部加载数目
    /**
     * Set by the scroll listener once a request is sent and cleared at the start of every HTTP
     * callback.
     */
    private boolean isLoading = false;              //是否加载中

    private final static int REQUEST_GET_POINT_LIST = 1000;        //消息请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_my_points);

    }

    //实现OnClickListener接口
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMore:
                showMenu(v);
                break;
        }
    }

    //初始化页面控件
    @Override
    protected void initViews(){
        dataListView = findViewById(R.id.dataListView);

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);

        // Inflated with no parent because the list does not have its footer yet.
        view_listview_footer = LayoutInflater.from(this).inflate(R.layout.list_footer, null);

    }

    @Override
    protected void initData(){
        data = new ArrayList<>();
        adapter = new PointsDataAdapter();
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        dataListView.addFooterView(view_listview_footer);
        dataListView.setAdapter(adapter);

        //事件监听
        dataListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when a fling or idle state leaves the last row visible. That row is the
                // footer: with 10 records the adapter counts 11 rows (header included), the footer
                // makes 12, and the last index is 11.
                if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_IDLE)
                        && dataListView.getLastVisiblePosition() == dataListView.getCount() - 1) {

                    // Once every record is loaded, reaching the end only hides the footer and
                    // shows a toast instead of sending a request.
                    if(isCompleted){
                        showToast(R.string.data_load_complate);
                        view_listview_footer.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // A request is already in flight, so a second one is not sent.
                    if(isLoading) return;

                    showToast(R.string.data_load_next);

                    getData();

                    ((TextView) view_listview_footer.findViewById(R.id.textview_fotter_text)).setText(getString(R.string.data_load_isloading));
                    view_listview_footer.setVisibility(View.VISIBLE);
                    // Set after the request is sent; onHttpSuccess, onHttpTimeout and onHttpFailed
                    // each clear it.
                    isLoading = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                dataListView.setFirstItemIndex(firstVisibleItem);
            }
        });

        // Loads the first page; the scroll listener only fetches the pages after it.
        getData();
    }

    //加载数据
    private void getData(){
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=GetPointList";
        Map<String,String> params=new HashMap<>();
        params.put("SessionID", Preferences.getAccessToken());
        params.put("pageNumber", ""+currentPage);

        http.post(url, REQUEST_GET_POINT_LIST, params);
        showProgressDlg();
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        // Cleared before parsing, so a reply that fails to parse still lets the next scroll try
        // again.
        isLoading = false;

        try {
            // If any parse step throws, the exception is caught with no toast, and data, the
            // counters and currentPage keep their earlier values.
            closeProgressDlg();
            //总积分
            sTotalPoints = DataParser.getPoint(content);

            //积分列表
            ListResultVo<PointVo> result =  DataParser.getPoints(content);

            //计算是否已经加载
            iTotalPoints = result.TotalCount;
            // CurrentCount is the number of records in this page; the running sum is compared with
            // the server's TotalCount.
            iLoadPoints += result.CurrentCount;
            // For example, with TotalCount 25 and pages of 10, the loaded count goes 10, 20, 25,
            // and only after the third page does 25 >= 25 mark the list complete.
            isCompleted = (iLoadPoints >= iTotalPoints);

            //在列表集合中添加数据
            data.addAll(result.Data);

            //通知List列表更新
            adapter.notifyDataSetChanged();

            //页数累加
            currentPage++;
        }catch(HiDataException ex){
        }catch (Exception ex){
        }
    }

    @Override
    protected void onHttpTimeout(int RequestCode) {
        // Clearing the flag lets the next scroll to the end resend the same page.
        isLoading = false;
        closeProgressDlg();
        showToast(R.string.request_time_out);
    }

    @Override
    protected void onHttpFailed(int RequestCode, int ErrorCode, String ErrorMsg) {
        isLoading = false;
        closeProgressDlg();
        showToast(ErrorMsg);
    }

    //列表适配器
    class PointsDataAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(MyPointsActivity.this);

        public PointsDataAdapter(){

        }

        @Override
        public int getCount() {
            // One extra row for the header at position 0, so an empty list still shows the total.
            return data.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read from data in getView, so no caller here needs an item object.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep header and record rows from being recycled into each other;
            // getItemViewType must return only 0 or 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //头部
            if(position == 0){
                // The header is sized and wired only when first inflated, but its total is set on
                // every call, so notifyDataSetChanged refreshes it.
                if(convertView == null){
                    convertView = mInflater.inflate(R.layout.ly_my_points_header, null);
                    ImageView mallImageView = convertView.findViewById(R.id.goIntegralMallImageView);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mallImageView.getLayoutParams();
                    // Sizes come from the base class's screenWidth; at 1080 px the button is 270
                    // px square, with a right margin of 154 and a bottom margin of 60.
                    layoutParams.width = screenWidth/4;
                    layoutParams.height = screenWidth/4;
                    layoutParams.setMargins(0,0,screenWidth/7,screenWidth/18);
                    mallImageView.setLayoutParams(layoutParams);
                    mallImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyPointsActivity.this,WebViewActivity.class);
                            // The mall page opens with only a URL extra, no title.
                            intent.putExtra("webUrl",app.getAppConfig().getMyPointMall());
                            startActivity(intent);
                        }
                    });
                }

                TextView totalPointsTextView = convertView.findViewById(R.id.pointsTextView);
                totalPointsTextView.setText(sTotalPoints);
            }else {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.ly_my_points_item, null);
                }

                // Position 1 maps to data[0], because the header takes position 0.
                PointVo item = data.get(position - 1);
                if (item != null) {
                    TextView titleTextView = ViewHolder.findViewById(convertView, R.id.titleTextView);
                    titleTextView.setText(item.Name);

                    TextView happendAtTextView = ViewHolder.findViewById(convertView, R.id.happenAtTextView);
                    happendAtTextView.setText(item.HappendAt);

                    TextView pointTextView = ViewHolder.findViewById(convertView, R.id.pointsTextView);
                    // Positive points use color point_z; zero and negative points use point_f.
                    if(item.Point > 0)
                        pointTextView.setTextColor(getResources().getColor(R.color.point_z));
                    else
                        pointTextView.setTextColor(getResources().getColor(R.color.point_f));
                    // The int is turned into a string first, because setText with an int would be
                    // read as a resource id.
                    pointTextView.setText("" + item.Point);
                }
            }
            return convertView;
        }
    }

}
