/*
 * Supplies a ViewPager with wallet-detail fragments and their tab titles: pages come from the
 * fragment list given to the constructor, and titles come from a fixed two-entry array at the same
 * index.
 */
package com.jr.jrshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 钱包明细
 */

public class WalletDetialAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fraList = new ArrayList<>();
    private String[] strs = {"钱包明细", "提现明细"};

    /**
     * This constructor keeps the empty default list, giving zero pages.
     */
    public WalletDetialAdapter(FragmentManager fm) {
        super(fm);
    }

    public WalletDetialAdapter(FragmentManager fm, ArrayList<Fragment> fraList) {
        super(fm);
        this.fraList = fraList;
    }

    @Override
    public Fragment getItem(int position) {
        return fraList.get(position);
    }

    @Override
    public int getCount() {
        return fraList.size();
    }

    //设置tab标题
    @Override
    public CharSequence getPageTitle(int position) {
        // Only two titles exist, so a third fragment makes this throw
        // ArrayIndexOutOfBoundsException.
        return strs[position];
    }


}
