/*
 * Shows the user's wallet entries in a list and fetches more pages from info/wallet when the list
 * is scrolled to its end. onCreateView sets up one HttpUtil listener and a scroll listener, then
 * requests page 1. loadPage picks the page number and a request code, and OnSuccess uses that code
 * to decide whether to rebuild the list or append to it. The backing list, the page counter and
 * the loading flag are shared between these callbacks.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.WalletdetialfragmentAdapter;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.WalletDetialBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletDetialFragment extends Fragment {
    /**
     * The request codes tell the two kinds of reply apart: WALLETCODE marks the first page, which
     * rebuilds the adapter, and DIV_WALLETCODE marks later pages, which are appended.
     */
    private static final int WALLETCODE = 100;
    private static final int DIV_WALLETCODE = 101;
    /**
     * Holds the number of the next page to request. It is set to 2 once page 1 arrives and goes up
     * by one after each appended page, even an empty one.
     */
    int currentPage = 1;
    private HttpUtil httpUtil;
    private ListView listView;

    private List<WalletDetialBean.DataBean> data1;
    private WalletdetialfragmentAdapter walletdetialfragmentAdapter;
    private WalletDetialBean.DataBean data;
    /**
     * The backing list given to the adapter. It is cleared and refilled rather than replaced, so
     * notifyDataSetChanged on the same adapter shows the appended rows.
     */
    private List<WalletDetialBean.DataBean> div_data1 = new ArrayList<>();
    /**
     * Size of the first page, used as the threshold for a full page. For example, if page 1 held
     * 10 rows, a later page with 10 or more rows shows the done toast, and one with 0 to 9 rows
     * shows the no-more-data toast.
     */
    int is_load_data = 0;
    /**
     * Prevents overlapping next-page requests. The scroll listener sets it and every callback
     * clears it, so after a timeout or error the next scroll can retry.
     */
    boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.walletdetialfragment, null);
        listView = view.findViewById(R.id.walletial_lv);
        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                isLoading = false;
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                isLoading = false;
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                // Cleared before the reply is parsed, so an early return below still leaves
                // scrolling able to start a new request.
                isLoading = false;

                Log.e("", "======返回钱包明细=======" + content);

                if (RequestCode == WALLETCODE) {
                    Gson gson = new Gson();
                    WalletDetialBean walletDetialBean = gson.fromJson(content, WalletDetialBean.class);

                    // When data is null nothing is set, so the adapter stays null and the check
                    // below ignores later-page replies.
                    if (walletDetialBean.getData() != null) {
                        data1 = walletDetialBean.getData();
                        div_data1.clear();
                        div_data1.addAll(data1);
                        walletdetialfragmentAdapter = new WalletdetialfragmentAdapter(div_data1);
                        listView.setAdapter(walletdetialfragmentAdapter);
                        currentPage = 2;
                        is_load_data = data1.size();

                    }

                }
                // Appending needs an adapter created by a first-page reply; without one, a
                // later-page reply is dropped.
                if (RequestCode == DIV_WALLETCODE && walletdetialfragmentAdapter != null) {
                    Gson gson = new Gson();
                    WalletDetialBean walletDetialBean = gson.fromJson(content, WalletDetialBean.class);

                    data1 = walletDetialBean.getData();
                    // A null page leaves currentPage unchanged, so the next scroll requests the
                    // same page again.
                    if (data1 == null) return;
                    div_data1.addAll(data1);
                    walletdetialfragmentAdapter.notifyDataSetChanged();
                    currentPage += 1;

                    if (!data1.isEmpty() && data1.size() >= is_load_data) {
                        Toast.makeText(getContext(), "加载完成", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A load starts only when scrolling comes to rest with the last row
                        // visible and no request in flight.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !isLoading) {
                            isLoading = true;
                            Toast.makeText(getActivity(), "加载下一页", Toast.LENGTH_SHORT).show();
                            loadPage(false);
                        }
                        break;

                    default:
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        loadPage(true);
        return view;
    }

    /**
     * Reads the uid from the stored login on every call. The first load always asks for page 1
     * with WALLETCODE, and every other load asks for currentPage with DIV_WALLETCODE.
     */
    private void loadPage(boolean firstPage) {
        String url;
        int requestCode;
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        if (firstPage) {
            url = new AppConfig(getActivity()).getRestfulServer_new() + "info/wallet?uid=" + userInfo.getUid() + "&page=1";
            requestCode = WALLETCODE;
        } else {
            url = new AppConfig(getActivity()).getRestfulServer_new() + "info/wallet?uid=" + userInfo.getUid() + "&page=" + currentPage;
            requestCode = DIV_WALLETCODE;
        }
        httpUtil.get(url, requestCode, 10);

    }
}
