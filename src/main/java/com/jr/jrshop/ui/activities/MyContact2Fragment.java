/*
 * Shows a paged list of contacts fetched from the server, and loads the next page when scrolling
 * stops on the last row. onCreateView builds the list, creates the HttpUtil with a listener,
 * attaches the scroll listener and asks for page 1. loadPage tags each request with SHOW2CONTACT
 * or DIV_SHOW2CONTACT, and the listener picks how to handle the reply by that code. A first-page
 * reply refills div_data and builds a new adapter over it. A later-page reply appends to div_data
 * and notifies the same adapter. currentPage, is_load and isLoading are shared between the scroll
 * listener and the HTTP callbacks.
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
import com.jr.jrshop.entities.ContactBean;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyContact2Fragment extends Fragment {
    /**
     * Tags the page-1 request, whose reply rebuilds the whole list.
     */
    private static final int SHOW2CONTACT=100;
    /**
     * Tags every later-page request, whose reply is appended to the list.
     */
    private static final int DIV_SHOW2CONTACT=101;

    /**
     * Built only by a successful first-page reply; until then later-page replies are dropped by
     * the check in OnSuccess.
     */
    private MyContact2fragmentAdapter contactAdapter;
    private HttpUtil httpUtil;
    private ListView listView;
    /**
     * Holds only the page most recently returned, not the whole list.
     */
    private List<ContactBean.DataBean> data;
    /**
     * Size of the previous page, compared with the next page's size to choose which toast to show.
     */
    private int is_load;
    /**
     * The adapter keeps this same list, so rows added here appear after notifyDataSetChanged.
     */
    private List<ContactBean.DataBean> div_data=new ArrayList<>();

    /**
     * Set to 2 after page 1, then raised by one after each later page; failures leave it as it is,
     * so the same page is asked for again.
     */
    int currentPage=1;
    /**
     * Set by loadPage; the callbacks read their own parameter of the same name instead.
     */
    int RequestCode=0;
    /**
     * True while a next page is asked for and not yet answered, so a second stop at the bottom asks for no page.
     */
    boolean isLoading=false;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(container.getContext(), R.layout.walletdetialfragment, null);
        listView = inflate.findViewById(R.id.walletial_lv);

        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {

            @Override
            public void OnSuccess(int RequestCode, String content) {
                // Cleared for every reply, even a non-200 one, so the next stop at the bottom can
                // ask again.
                isLoading=false;
                if (RequestCode==SHOW2CONTACT){
                    Log.e("","SHOW2CONTACT=========="+content);
                    Gson gson=new Gson();
                    ContactBean contactBean = gson.fromJson(content, ContactBean.class);
                    // Any other code shows the server message and keeps the earlier rows and page
                    // number.
                    if (contactBean.getCode()==200){
                        data = contactBean.getData();
                        // A reload of page 1 drops rows from earlier pages before the new ones are
                        // added.
                        div_data.clear();
                        div_data.addAll(data);
                        contactAdapter = new MyContact2fragmentAdapter(div_data);
                        listView.setAdapter(contactAdapter);
                        is_load = data.size();
                        currentPage = 2;
                    }else{
                        Toast.makeText(getContext(), contactBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
                // Needs the adapter from page 1; without it there is no list to append to.
                if (RequestCode==DIV_SHOW2CONTACT && contactAdapter != null){
                    Log.e("","SHOW2CONTACT=========="+content);
                    Gson gson=new Gson();
                    ContactBean contactBean = gson.fromJson(content, ContactBean.class);
                    if (contactBean.getCode()==200){
                        data = contactBean.getData();
                        // Appending, e.g. 10 rows to 10, gives 20 rows under the same adapter.
                        div_data.addAll(data);
                        contactAdapter.notifyDataSetChanged();
                        // A page as large as the previous one, e.g. 10 after 10, counts as loaded;
                        // an empty or shorter one is the end, "没有更多数据".
                        if (!data.isEmpty() && data.size() >= is_load) {
                            Toast.makeText(getContext(), "加载完成", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                        }

                        // E.g. is_load 10 and a page of 4 gives the end toast, then is_load
                        // becomes 4, so a following page of 4 counts as loaded.
                        is_load = data.size();
                        // Advances even after an empty page, so the next request asks for the
                        // following page number.
                        currentPage ++;
                    }

                }
            }

            // Failures show nothing and keep currentPage, so the next stop at the bottom retries
            // the same page.
            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                isLoading=false;
            }

            @Override
            public void OnTimeOut(int RequestCode) {
                isLoading=false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //停止滑动，空闲时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //当停止滑动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //得到当前界面，最后一个子视图对应的position
                        int lastVisiblePosition = view.getLastVisiblePosition();
                        if (lastVisiblePosition==view.getCount()-1 && !isLoading){
                            isLoading=true;
                            Toast.makeText(getContext(), "加载下一页", Toast.LENGTH_SHORT).show();
                            loadPage(false);
                        }
                        break;
                }
            }
            //正在滑动时
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Only the first page is asked for here; later pages come from the scroll listener.
        loadPage(true);
        return inflate;
    }
    /**
     * firstPage always asks for page=1 under SHOW2CONTACT; otherwise it asks for currentPage under
     * DIV_SHOW2CONTACT. The user name comes from Preferences.
     */
    private void loadPage(boolean firstPage) {
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        String url;
        if (firstPage){
            RequestCode = SHOW2CONTACT;
            url = new AppConfig(getActivity()).getRestfulServer_new() + "Info/contacts?username="+userInfo.getUsername()+"&is=2&page=1";
        }else {
            RequestCode = DIV_SHOW2CONTACT;
            url=new AppConfig(getActivity()).getRestfulServer_new()+"Info/contacts?username="+userInfo.getUsername()+"&is=2&page="+currentPage;
        }

        httpUtil.get(url, RequestCode, 10);
    }
}
