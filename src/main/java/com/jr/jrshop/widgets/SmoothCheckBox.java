/*
 * Draws a circle, filled orange when checked and a gray outline when not; setChecked stores the
 * state and redraws.
 */
package com.jr.jrshop.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark. A tap does not change it: its click listener reads the state and sets it.
 */
public class SmoothCheckBox extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view take taps and call its click listener.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        // Sizes follow the smaller side: a 60 by 60 view gives r 30, stroke 5 and a circle radius
        // of 24.
        paint.setStrokeWidth(r / 6);
        paint.setColor(checked ? Color.parseColor("#FF5722") : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.8f, paint);
    }
}
