/*
 * Pull-to-refresh is driven by the top padding of a header row. At rest the padding hides all but
 * one pixel, a pull shrinks the negative padding, and a refresh sets it to 0. The owner must keep
 * setFirstItemIndex current, because a pull only starts when a touch goes down while that index is
 * 0. onInterceptTouchEvent and onTouchEvent share startY, and while refreshing neither reacts
 * until onRefreshComplete.
 */
package com.jr.jrshop.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: pulled down from its first item past twice the header's height and let go, it
 * shows "正在刷新…" and calls the OnRefreshListener until onRefreshComplete().
 */
public class MyListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final LinearLayout header;
    private final TextView headerText;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private int firstItemIndex;
    private float startY = -1;
    private boolean refreshing;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. 144 at density 3.
        headerHeight = Math.round(48 * context.getResources().getDisplayMetrics().density);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setHeight(headerHeight);
        headerText.setText("下拉刷新");
        // At rest the header keeps one pixel, so the list's first visible item is 0 while it is at its top.
        header = new LinearLayout(context);
        header.addView(headerText, LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        header.setPadding(0, 1 - headerHeight, 0, 0);
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setFirstItemIndex(int index) {
        firstItemIndex = index;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerText.setText("下拉刷新");
        header.setPadding(0, 1 - headerHeight, 0, 0);
    }

    /** A pull may start on a row that takes touches itself: once it moves down, the list takes it over. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshListener != null && !refreshing) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A startY of -1 marks a touch that began away from the top, which both handlers
                // then ignore.
                startY = firstItemIndex == 0 ? ev.getY() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startY >= 0 && ev.getY() - startY > headerHeight / 4) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener != null && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = firstItemIndex == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY >= 0) {
                        // The header follows at half the finger's distance. With headerHeight 144,
                        // a 200 px pull gives 100 and padding -44, while 300 px gives 150, capped
                        // at 144 with padding 0.
                        int pulled = (int) (ev.getY() - startY) / 2;
                        header.setPadding(0, Math.max(1, Math.min(pulled, headerHeight)) - headerHeight, 0, 0);
                        headerText.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Same rule as the 松开刷新 label: the finger must have moved at least twice
                    // headerHeight.
                    if (startY >= 0 && (ev.getY() - startY) / 2 >= headerHeight) {
                        refreshing = true;
                        headerText.setText("正在刷新…");
                        header.setPadding(0, 0, 0, 0);
                        refreshListener.onRefresh();
                    } else {
                        // A short pull springs the header back to its resting pixel.
                        onRefreshComplete();
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
