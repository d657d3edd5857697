/*
 * Adds to ZoomHeaderScrollView a line of text drawn over the content while the header is pulled
 * down, placed using the parent's pulled distance.
 */
package com.jr.jrshop.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的 ScrollView，下拉时在顶部显示一行说明（如最后更新时间）。
 */
public class PullScrollView extends ZoomHeaderScrollView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String info = "";
    private int infoVisibility = View.GONE;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp, scaled with the user's font-size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setInfoVisible(int visibility) {
        infoVisibility = visibility;
        invalidate();
    }

    public void setInfo(String info) {
        this.info = info;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (infoVisibility == View.VISIBLE && pulled > 0) {
            // Drawn after the children so it sits on top. The canvas is in scrolled content
            // coordinates, so the baseline lands halfway down the pulled gap, e.g. 50 px for a 100
            // px pull.
            canvas.drawText(info, getWidth() / 2f, getScrollY() + pulled / 2, paint);
        }
    }
}
