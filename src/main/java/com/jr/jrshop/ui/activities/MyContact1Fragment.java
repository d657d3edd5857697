/*
 * MyContact1Fragment shows a server-side contact list for the stored user, one page at a time.
 * loadPage(true) fetches page 1 when the view is created, and a reply with code 200 replaces the
 * list and sets a new adapter over div_data. Stopping the scroll at the last row asks for
 * currentPage; that reply is appended to div_data and the adapter is told to refresh. isLoading,
 * currentPage and is_load are shared between the scroll listener and the HTTP callbacks, and every
 * callback clears isLoading.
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
import com.jr.jrshop.adapter.MyContact1fragmentAdapter;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ContactBean;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyContact1Fragment extends Fragment {
    /**
     * Request codes let the one HTTP listener tell a first-page reply from a next-page reply.
     */
    private static final int SHOW1CONTACT = 100;
    private static final int DIV_SHOW1CONTACT = 101;
    private ListView listView;
    private HttpUtil httpUtil;
    private List<ContactBean.DataBean> data;
    private MyContact1fragmentAdapter contactAdapter;
    private List<ContactBean.DataBean> div_data = new ArrayList<>();
    /**
     * Page number the next scroll request asks for; it becomes 2 after page 1 loads and goes up by
     * one after each next page with code 200.
     */
    int currentPage = 1;
    /**
     * Size of the last page received, compared with the next page's size to pick the toast.
     */
    int is_load = 0;
    /**
     * True while a next page is asked for and not yet answered, so a second stop at the bottom asks for no page.
     */
    boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = View.inflate(container.getContext(), R.layout.walletdetialfragment, null);
        listView = inflate.findViewById(R.id.walletial_lv);
        // Time-out, error and success all reset isLoading, so a failed request does not block
        // later page requests.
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
                isLoading = false;
                if (RequestCode == SHOW1CONTACT) {
                    Log.e("", "SHOW1CONTACT==========" + content);
                    Gson gson = new Gson();
                    ContactBean contactBean = gson.fromJson(content, ContactBean.class);
                    // A code other than 200 shows the server message and leaves the list, page
                    // number and size as they were.
                    if (contactBean.getCode() == 200) {
                        data = contactBean.getData();
                        div_data.clear();
                        div_data.addAll(data);
                        contactAdapter = new MyContact1fragmentAdapter(div_data);
                        listView.setAdapter(contactAdapter);
                        // A successful first page always sets the next page to 2, even when it was
                        // loaded again.
                        currentPage = 2;
                        is_load = data.size();
                    } else {
                        Toast.makeText(getContext(), contactBean.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }
                // A next-page reply that comes back before any first page has set an adapter is
                // dropped.
                if (RequestCode == DIV_SHOW1CONTACT && contactAdapter != null) {
                    Gson gson = new Gson();
                    ContactBean contactBean = gson.fromJson(content, ContactBean.class);
                    if (contactBean.getCode() == 200) {
                        data = contactBean.getData();
                        div_data.addAll(data);
                        contactAdapter.notifyDataSetChanged();
                        // A page as large as the previous one, e.g. 10 after 10, counts as loaded;
                        // an empty or shorter one is the end, "no more data".
                        if (!data.isEmpty() && data.size() >= is_load) {
                            Toast.makeText(getContext(), "加载完成", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                        // Worked case: page 1 gives 10 rows, page 2 gives 10 ("loaded",
                        // currentPage 3), page 3 gives 4 ("no more data", is_load 4). A non-200
                        // reply does not advance currentPage, so the next stop at the bottom asks
                        // for the same page again.
                        currentPage += 1;
                        is_load = data.size();
                    }
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoading) {
                            isLoading = true;
                            Toast.makeText(getContext(), "加载下一页", Toast.LENGTH_SHORT).show();
                            loadPage(false);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // The first page is asked for as soon as the view is built; rows appear when the reply
        // comes back.
        loadPage(true);
        return inflate;
    }

    private void loadPage(boolean firstPage) {
        int requestCode;
        String url;
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        // firstPage true always fetches page 1; false uses currentPage.
        if (firstPage == true) {
            requestCode = SHOW1CONTACT;
            url = new AppConfig(getActivity()).getRestfulServer_new() + "Info/contacts?username=" + userInfo.getUsername() + "&is=1&page=1";
        } else {
            requestCode = DIV_SHOW1CONTACT;
            url = new AppConfig(getActivity()).getRestfulServer_new() + "Info/contacts?username=" + userInfo.getUsername() + "&is=1&page=" + currentPage;
        }

        // The request code sent here comes back in the listener's callbacks to pick the branch.
        httpUtil.get(url, requestCode, 10);
    }
}
