/*
 * Builds the left category column of TabCategoryFragMent: two fixed entries, all goods and the
 * five-times area, followed by one entry per sort. The selected row index is kept in postion. A
 * tap or a HomeInTypeMsg sets it, redraws the list so only that row is white, and asks the
 * fragment to load the matching goods and set its title. Because the adapter is registered with
 * EventBus, it also picks up a sticky message posted before it existed.
 */
package com.jr.jrshop.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.SpeciesNewsBrand;
import com.jr.jrshop.ui.activities.TabCategoryFragMent;
import com.jr.jrshop.ui.activities.msg.HomeInTypeMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分类左面的数据
 */
public class CatoryLeftAdapter extends BaseAdapter {
    TabCategoryFragMent fragment ;
    SpeciesNewsBrand.DataBean alldata;
    /**
     * Row of the highlight, starting at 0. 0 is all goods, 1 is the five-times area, and 2 and
     * above map to getSort().get(postion - 2).
     */
    int postion=0;


    public CatoryLeftAdapter(TabCategoryFragMent fragment, SpeciesNewsBrand.DataBean alldata) {
        this.fragment = fragment;
        this.alldata = alldata;
        // Registered at construction so the 101 to 103 messages in onEventMainThread reach this
        // adapter; TabCategoryFragMent unregisters it when its view goes.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        // The two fixed rows come before the sorts, so 4 sorts give 6 rows.
        return alldata.getSort().size()+2;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated for every position; the recycled view argument is not reused.
        View inflate = LayoutInflater.from(fragment.getContext()).inflate(R.layout.tab_home_right_catory,null,false);
        TextView textView = inflate.findViewById(R.id.left_tv);



        if(i==0){
            textView.setText("全部商品");
        }else if(i==1){
            textView.setText("5倍专区");
        }else{
            textView.setText(alldata.getSort().get(i-2).getName());
        }

        // Only the selected row is white; all others are grey.
        if(postion==i){
            inflate.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            inflate.setBackgroundColor(Color.parseColor("#E8E8E8"));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The selection is set before notifyDataSetChanged so the redraw moves the
                    // highlight. Every branch also clears the search text.
                    postion = i;
                    notifyDataSetChanged();
                    if(i==0){
                        fragment.getBrandData(true);
                        fragment.tv_title.setText("全部商品");
                        fragment.seach_et.setText("");
                    }else if(i==1){
                        fragment.fiveArea();
                        fragment.tv_title.setText("5倍专区");
                        fragment.seach_et.setText("");
                    }else{
                        // Row i maps to sort i - 2, so tapping row 3 loads the id of sort 1.
                        int id = alldata.getSort().get(i-2).getId();
                        fragment.otherArea( id);
                        fragment.tv_title.setText(alldata.getSort().get(i-2).getName());
                        fragment.seach_et.setText("");
                    }
            }
        });
        return inflate;
    }

    /**
     * Sticky, so EventBus delivers a message posted before registration as soon as register runs.
     * Removing it first stops it from being delivered again to a later registration. No threadMode
     * is given, so EventBus calls this on the posting thread, or on the registering thread for a
     * sticky delivery.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(HomeInTypeMsg msg) {
        EventBus.getDefault().removeStickyEvent(msg);
        int i = msg.getI();
        Log.e("","d1fsdfsfdsf"+i);
        // Code 101 selects row 1, and codes 102 and 103 select rows 2 and 3. Those two need at
        // least one and at least two sorts respectively, or get throws. Any other code changes
        // nothing.
        switch (i) {
            case 101://5倍区
                    fragment.fiveArea();
                    fragment.tv_title.setText("5倍专区");
                    postion = 1;
                    notifyDataSetChanged();
                    break;
            case 102:
                    postion = 2;
                    int id = alldata.getSort().get(postion -2).getId();
                    fragment.tv_title.setText(alldata.getSort().get(postion-2).getName());
                    fragment.otherArea( id);
                    notifyDataSetChanged();
                break;
            case 103:
                    postion = 3;
                    int idd = alldata.getSort().get(postion -2).getId();
                    fragment.tv_title.setText(alldata.getSort().get(postion-2).getName());
                    fragment.otherArea( idd);
                    notifyDataSetChanged();
                    break;
        }
    }
}
