/*
 * Lists the user's withdrawal records from info/d_wallet and fetches more pages when the list is
 * scrolled to its end, reusing the wallet entry type and the wallet list layout. A single HttpUtil
 * listener uses the request code to decide whether a reply replaces the rows or is appended to
 * them. currentPage, is_load_data and isLoading are shared by that listener, the scroll listener
 * and loadPage.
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
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.WalletDetialBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsFragment extends Fragment {
    private static final int WALLETCODE = 100;
    /**
     * Code 111 marks replies for later pages and code 100 marks the reply for page 1, so OnSuccess
     * can tell the two apart.
     */
    private static final int DIV_WALLETCODE = 111;
    private HttpUtil httpUtil;
    private ListView listView;
    private List<WalletDetialBean.DataBean> data;
    private WithdrawalsfragmentAdapter withdrawalsfragmentAdapter;
    /**
     * Number of the next page to request. It becomes 2 after page 1 arrives and goes up by one
     * after each appended page.
     */
    int currentPage = 1;
    /**
     * Row count of the most recent page, so each later page is compared with the page before it.
     * For example, pages of 10 and then 10 rows show the done toast, 10 and then 6 show the
     * no-more-data toast, and the next page is then measured against 6.
     */
    int is_load_data = 0;
    boolean isLoading = false;
    /**
     * The single list the adapter displays. It is cleared on a first-page reply and only grown
     * afterwards, so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<WalletDetialBean.DataBean> div_data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.walletdetialfragment, null);
        listView = view.findViewById(R.id.walletial_lv);
        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                // Every callback clears the flag, so a failed or timed-out request does not block
                // the next scroll from loading.
                isLoading = false;
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                isLoading = false;
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                isLoading = false;
                if (RequestCode == WALLETCODE) {

                    Log.e("", "======返回提现明细=======" + content);
                    Gson gson = new Gson();
                    WalletDetialBean walletDetialBean = gson.fromJson(content, WalletDetialBean.class);
                    data = walletDetialBean.getData();
                    // A null first page returns before the adapter is created, so later-page
                    // replies are then ignored by the adapter check below.
                    if (data == null) return;
                    div_data.clear();
                    div_data.addAll(data);
                    withdrawalsfragmentAdapter = new WithdrawalsfragmentAdapter(div_data);
                    listView.setAdapter(withdrawalsfragmentAdapter);
                    currentPage = 2;
                    is_load_data = data.size();
                }

                if (RequestCode == DIV_WALLETCODE && withdrawalsfragmentAdapter != null) {
                    Gson gson = new Gson();
                    WalletDetialBean walletDetialBean = gson.fromJson(content, WalletDetialBean.class);
                    data = walletDetialBean.getData();
                    // A null later page leaves currentPage and is_load_data as they were, so the
                    // next scroll asks for the same page again.
                    if (data == null) return;
                    div_data.addAll(data);
                    withdrawalsfragmentAdapter.notifyDataSetChanged();
                    // The counter advances even for an empty page, so each further scroll asks for
                    // the next page number.
                    currentPage += 1;

                    if (!data.isEmpty() && data.size() >= is_load_data) {
                        Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    // Updated only after the toast decision, so the check above always compares
                    // against the previous page rather than this one.
                    is_load_data = data.size();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A request starts only when scrolling stops with the last row on screen
                        // and no earlier request still pending.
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
     * Page 1 is always sent with WALLETCODE, and any other load sends currentPage with
     * DIV_WALLETCODE. The uid is read from the stored login each time.
     */
    private void loadPage(boolean fristPage) {
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        String url;
        int requestCode;
        if (fristPage) {
            url = new AppConfig(getActivity()).getRestfulServer_new() + "info/d_wallet?uid=" + userInfo.getUid() + "&page=1";
            requestCode = WALLETCODE;
        } else {
            url = new AppConfig(getActivity()).getRestfulServer_new() + "info/d_wallet?uid=" + userInfo.getUid() + "&page=" + currentPage;
            requestCode = DIV_WALLETCODE;
        }
        httpUtil.get(url, requestCode, 10);

    }
}
