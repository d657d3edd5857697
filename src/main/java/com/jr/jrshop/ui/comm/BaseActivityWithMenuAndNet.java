/*
 * Gives each screen that extends it one HttpUtil and a popup tab menu. onCreate builds the
 * HttpUtil with a listener that forwards each reply to onHttpSuccess, onHttpFailed or
 * onHttpTimeout, so subclasses override those hooks instead of writing a listener. HttpUtil posts
 * its replies to the main looper, so the hooks can update views. The failure and timeout defaults
 * call closeProgressDlg and show a toast, and the success default does nothing.
 */
package com.jr.jrshop.ui.comm;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.jr.jrshop.R;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.HttpUtil;

/**
 * A screen with the toolbar's "more" menu and an HttpUtil whose replies come to the on*Http* hooks.
 */
public class BaseActivityWithMenuAndNet extends BaseActivity {

    private static final String[] MENU_TABS = {"首页", "分类", "店铺", "联盟", "我"};

    protected HttpUtil http;
    protected int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default display's width in pixels, read once; getScreenWidth returns the whole size
        // and only x is kept.
        screenWidth = AppUtils.getScreenWidth(this).x;
        http = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
                onHttpSuccess(RequestCode, content);
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                onHttpFailed(RequestCode, ErrorCode, ErrorMsg);
            }

            @Override
            public void OnTimeOut(int RequestCode) {
                onHttpTimeout(RequestCode);
            }
        });
    }

    protected void onHttpSuccess(int RequestCode, String content) {
    }

    protected void onHttpTimeout(int RequestCode) {
        closeProgressDlg();
        showToast(R.string.request_time_out);
    }

    protected void onHttpFailed(int RequestCode, int ErrorCode, String ErrorMsg) {
        closeProgressDlg();
        showToast(ErrorMsg);
    }

    /** The "more" menu: each entry goes back to that tab of the main screen. */
    protected void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // Id and order both equal the array index, so the id handed to goHome is the tab's
        // position, e.g. 店铺 gives 2.
        for (int i = 0; i < MENU_TABS.length; i++) menu.getMenu().add(0, i, i, MENU_TABS[i]);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                app.goHome(item.getItemId());
                return true;
            }
        });
        menu.show();
    }
}
