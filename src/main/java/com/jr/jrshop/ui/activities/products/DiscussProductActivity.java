/*
 * Shows the review layout with a back image. imgBack is the only view given this listener, so any
 * click it receives finishes the activity.
 */
package com.jr.jrshop.ui.activities.products;

import android.os.Bundle;
import android.view.View;

import com.jr.jrshop.R;
import com.jr.jrshop.ui.comm.BaseActivity;

/**
 * 商品评价: opened from my orders with no extras.
 */
public class DiscussProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_product);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
