package com.jr.jrshop.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box of a cart line.
 */
public class TouchCheckBox extends CheckBox {

    public TouchCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
