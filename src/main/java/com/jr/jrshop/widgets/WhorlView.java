/*
 * Animates by redrawing itself. Each onDraw while running moves the arc's start angle and
 * schedules the next frame, so start begins the loop and stop ends it after the current frame.
 */
package com.jr.jrshop.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading spinner: an arc that turns while started.
 */
public class WhorlView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private float angle;

    public WhorlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.parseColor("#00B8EE"));
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the stroke is not cut at the edges.
        oval.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(oval, angle, 270, false, paint);
        if (running) {
            // 10 degrees every 30 ms, so a full turn takes 36 frames, about 1.1 seconds.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
