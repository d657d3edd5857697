/*
 * Shows a back button and a two-page ViewPager. Page 0 is MyContact1Fragment and page 1 is
 * MyContact2Fragment, and each page is titled by the entry at the same index in titles. The pager
 * adapter reads both arrays by position, so they must keep the same length and order.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jr.jrshop.R;

/**
 * 我的人脉：一级人脉 (is=1)、二级人脉 (is=2) 两页
 */
public class MyContactsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both fragments are created once with the activity, and every getItem call hands back the
     * same instance. getCount is the length of this array, so titles needs an entry for every
     * fragment.
     */
    private final Fragment[] fragments = {new MyContact1Fragment(), new MyContact2Fragment()};
    private final String[] titles = {"一级人脉", "二级人脉"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contacts);
        findViewById(R.id.imgBack).setOnClickListener(this);

        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
