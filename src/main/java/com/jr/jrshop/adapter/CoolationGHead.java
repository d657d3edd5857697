/*
 * Shows a grid of title and icon cells from two parallel lists: list_data.get(0) holds the titles
 * and list_data.get(1) the drawable ids at matching positions.
 */
package com.jr.jrshop.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.jrshop.R;

import java.util.ArrayList;
import java.util.List;

public class CoolationGHead extends BaseAdapter {
    FragmentActivity activity;
    ArrayList<List> list_data;

    public CoolationGHead(FragmentActivity activity, ArrayList<List> list_data) {
        this.activity = activity;
        this.list_data = list_data;
    }

    @Override
    public int getCount() {
        // The count comes from the title list alone, so the icon list must be at least as long.
        return list_data.get(0).size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View colation_lv_item = View.inflate(viewGroup.getContext(), R.layout.setting_item_subitem, null);
        ImageView manager_icon = colation_lv_item.findViewById(R.id.manager_icon);
        TextView manager_title = colation_lv_item.findViewById(R.id.manager_title);
        manager_title.setText("" + list_data.get(0).get(i));
        // Each icon entry must be an Integer resource id or the cast throws ClassCastException.
        manager_icon.setImageResource((Integer) list_data.get(1).get(i));
        return colation_lv_item;
    }
}
