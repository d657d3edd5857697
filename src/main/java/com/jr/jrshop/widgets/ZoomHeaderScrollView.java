/*
 * Tracks a downward drag that starts with the view scrolled to its top, scales the header by the
 * dragged distance, and decides on release whether to refresh. pull stores the distance in the
 * protected pulled field that PullScrollView draws from. onScrollChanged reports scroll changes
 * and top and bottom crossings to the listener. ScrollView's own touch handling still runs after
 * each event.
 */
package com.jr.jrshop.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉刷新的 ScrollView：在顶部下拉时头部（内容的第一个子视图）放大，拉过阈值松手即调用 onRefresh，
 * 直到 onRefreshComplete()。
 */
public class ZoomHeaderScrollView extends ScrollView {
    private PullScrollListener listener;
    private final int threshold;
    private float startY = -1;
    private boolean refreshing;
    protected float pulled;

    public ZoomHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels; a release must end more than this far below the touch-down point to
        // refresh.
        threshold = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    public void setScrollPullListener(PullScrollListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        pull(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0) pull(Math.max(0, ev.getY() - startY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before startY is reset. A release during a refresh starts nothing, and
                // without a listener refreshing is never set.
                boolean refresh = startY >= 0 && ev.getY() - startY > threshold && !refreshing;
                startY = -1;
                pull(0);
                if (listener != null) {
                    listener.onStop(getScrollY());
                    if (refresh) {
                        refreshing = true;
                        listener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void pull(float dy) {
        // Capped at twice the threshold. With the pivot on the top edge the header grows downward:
        // a 300 px header pulled 150 px is drawn at 1.5 times its size.
        pulled = Math.min(dy, threshold * 2);
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View header = ((ViewGroup) content).getChildAt(0);
            float scale = header.getHeight() > 0 ? 1 + pulled / header.getHeight() : 1;
            header.setPivotY(0);
            header.setScaleX(scale);
            header.setScaleY(scale);
        }
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        listener.onScroll(this, l, t, oldl, oldt);
        // The largest scroll position, e.g. 2000 px of content in an 800 px view gives 1200.
        int bottom = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
        // onTop and onBottom fire on every scroll change at that end, while outTop and outBottom
        // fire only on the change that leaves it.
        if (t == 0) listener.onTop(t);
        else if (oldt == 0) listener.outTop(t);
        if (t >= bottom) listener.onBottom(t);
        else if (oldt >= bottom) listener.outBottom(t);
    }
}
