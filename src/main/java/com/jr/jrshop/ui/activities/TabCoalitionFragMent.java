/*
 * Shows a pull-to-refresh list of CoalitionBean items fetched page by page from Company/index with
 * type, name and page parameters. getShopData with true requests page 1 under SHOWDATA and
 * remembers the type and name; with false it requests currentPage under DIVPAGE using the
 * remembered values. A SHOWDATA reply replaces Alldata, builds a new adapter and sets currentPage
 * to 2. A DIVPAGE reply appends to Alldata, advances currentPage and compares sizes against
 * loadedCount to choose a toast. The initial load and pull-to-refresh request page 1, and stopping
 * at the last row requests the next page.
 */
package com.jr.jrshop.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.CoalitionAdapter;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.CoalitionBean;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.widgets.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TabCoalitionFragMent extends BaseFragMent {
    private ImageLoader imgageLoader;
    private MyListView coalition_lv;
    private HttpUtil httpUtil;
    private LinearLayout lyLoading;
    private CoalitionAdapter coalitionAdapter;
    /**
     * Holds only the items from the most recent successful reply; the accumulated list is Alldata.
     */
    private List<CoalitionBean.DataBean> data;
    DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_pic)//url为空时
            .showImageOnLoading(R.drawable.default_pic)//加载时
            .showImageOnFail(R.drawable.default_pic)//加载失败时
            .cacheOnDisc(true).build();
    private boolean _isOpenSale = true;
    /**
     * The page number the next DIVPAGE request will send.
     */
    int currentPage = 1;
    private List<CoalitionBean.DataBean> Alldata = new ArrayList<>();  //定义全局的变量用于存储所有的数据
    /**
     * Size of Alldata after the last successful load, used to tell whether a page added any items.
     */
    int loadedCount = 0;
    private static final int SHOWDATA = 100;
    private static final int DIVPAGE = 200;
    int requestCode = 0;
    /**
     * Filters remembered by the last first-page call and reused by every later page request; they
     * start empty.
     */
    private String pageType = "", pageName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imgageLoader = ImageLoader.getInstance();

        app = (HiApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_coalition, container, false);
        new ArrayList<>();
        lyLoading = view.findViewById(R.id.lyLoading);
        coalition_lv = view.findViewById(R.id.coalition_lv);

        coalition_lv.setVerticalScrollBarEnabled(false);

        // A refresh always requests page 1 with empty type and name, which also resets the
        // remembered filters.
        coalition_lv.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh page
                getShopData("", "", true);
            }
        });

        coalition_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes the first visible index on to MyListView.
                coalition_lv.setFirstItemIndex(firstVisibleItem);
            }
        });

        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                // On timeout or error the loading view is hidden and the refresh header is reset,
                // while the paging counters stay as they were, so the same page is requested next
                // time.
                lyLoading.setVisibility(View.GONE);
                coalition_lv.onRefreshComplete();
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                lyLoading.setVisibility(View.GONE);
                coalition_lv.onRefreshComplete();
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                if (RequestCode == SHOWDATA) {
                    Log.e("", "111contentcontent" + content);
                    Gson gson = new Gson();
                    CoalitionBean coalitionBean = gson.fromJson(content, CoalitionBean.class);
                    // A non-200 code leaves the list and counters untouched, but the loading view
                    // and refresh state are still reset below.
                    if (coalitionBean.getCode() == 200) {
                        data = coalitionBean.getData();

                        Alldata.clear();
                        Alldata.addAll(data);
                        // The adapter is given the Alldata instance itself; later appends to that
                        // same list show up after notifyDataSetChanged.
                        coalitionAdapter = new CoalitionAdapter(getActivity(), Alldata, TabCoalitionFragMent.this);
                        coalition_lv.setAdapter(coalitionAdapter);
                        // 首页已加载，下一次加载第2页
                        currentPage = 2;
                        loadedCount = Alldata.size();
                    }
                    lyLoading.setVisibility(View.GONE);
                    coalition_lv.onRefreshComplete();
                }
                if (RequestCode == DIVPAGE) {
                    Log.e("", "222contentcontent" + content);
                    Gson gson = new Gson();
                    CoalitionBean coalitionBean = gson.fromJson(content, CoalitionBean.class);
                    if (coalitionBean.getCode() == 200) {
                        data = coalitionBean.getData();
                        Alldata.addAll(data);
                        // After a failed first page, this is the first page the list gets.
                        if (coalitionAdapter == null) {
                            coalitionAdapter = new CoalitionAdapter(getActivity(), Alldata, TabCoalitionFragMent.this);
                            coalition_lv.setAdapter(coalitionAdapter);
                        }
                        coalitionAdapter.notifyDataSetChanged();
                        // The page advances even when the reply adds nothing; for example, an
                        // empty page 3 still makes the next request ask for page 4.
                        currentPage += 1;
                        // For example, with loadedCount 10, a page of 10 items gives 20 > 10 and
                        // shows "加载完成"; a page of 0 items shows "没有更多数据".
                        if (Alldata.size() > loadedCount) {
                            Toast.makeText(mContext, "加载完成", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                        loadedCount = Alldata.size();
                    }
                }
            }
        });
        // The first load is sent before the paging scroll listener below is installed.
        getShopData("", "", true);

        // AbsListView keeps a single scroll listener, so this one replaces the one set above; it
        // keeps forwarding firstVisibleItem and adds the load-more check.
        coalition_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // This fires whenever scrolling stops with the last row visible, and each
                        // such stop sends another page request.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            Toast.makeText(mContext, "加载下一页", Toast.LENGTH_SHORT).show();
                            getShopData("", "", false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                coalition_lv.setFirstItemIndex(firstVisibleItem);
            }
        });
        return view;
    }

    public void getShopData(String type, String name, boolean fristPage) {
        String url = "";
        if (fristPage) {
            // The request code is recorded in a field before the call; the callbacks, however,
            // branch on the code that HttpUtil passes back.
            requestCode = SHOWDATA;
            pageType = type;
            pageName = name;
            lyLoading.setVisibility(View.VISIBLE);
            // Page 1 is always sent for a first-page load, whatever currentPage holds.
            url = new AppConfig(getActivity()).getRestfulServer_new() + "Company/index?type=" + type + "&name=" + name + "&page=" + 1;

        } else {
            requestCode = DIVPAGE;
            // Uses the filters saved by the last first-page call rather than this call's
            // arguments, which the shown callers pass as empty.
            url = new AppConfig(getActivity()).getRestfulServer_new() + "Company/index?type=" + pageType + "&name=" + pageName + "&page=" + currentPage;

        }
        httpUtil.get(url, requestCode, 10);
    }
}
