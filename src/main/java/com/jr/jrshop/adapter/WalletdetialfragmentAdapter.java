/*
 * Shows each WalletDetialBean.DataBean as one walletdetial_item row with title, money and time.
 */
package com.jr.jrshop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.WalletDetialBean;

import java.util.List;

/**
 * 钱包明细列表：保留传入的列表，notifyDataSetChanged 即显示追加的页
 */
public class WalletdetialfragmentAdapter extends BaseAdapter {

    /**
     * Typed with a wildcard so that lists of subclass rows, as JrtreasureAdapter passes, are
     * accepted.
     */
    List<? extends WalletDetialBean.DataBean> data;

    public WalletdetialfragmentAdapter(List<? extends WalletDetialBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are kept, and all three texts are rewritten below, so no old values
        // remain.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.walletdetial_item, null);
        }
        WalletDetialBean.DataBean item = data.get(i);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.item_money)).setText(item.getMoney());
        ((TextView) view.findViewById(R.id.item_time)).setText(item.getTime());
        return view;
    }
}
