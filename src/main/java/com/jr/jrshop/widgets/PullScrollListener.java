/*
 * ZoomHeaderScrollView calls these while scrolling, while pulling and at the end of each touch.
 */
package com.jr.jrshop.widgets;

import android.view.ViewGroup;

/**
 * 下拉刷新滚动视图的回调：滚动、刷新、到顶/离顶、到底/离底、停止。
 */
public interface PullScrollListener {
    void onScroll(ViewGroup view, int l, int t, int oldl, int oldt);

    void onRefresh();

    void onTop(int t);

    void outTop(int t);

    void onBottom(int t);

    void outBottom(int t);

    void onStop(int position);
}
