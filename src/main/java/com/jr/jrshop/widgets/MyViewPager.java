/*
 * Adds no behaviour to ViewPager; the constructor only passes the layout attributes through.
 */
package com.jr.jrshop.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home header's ad pager.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
