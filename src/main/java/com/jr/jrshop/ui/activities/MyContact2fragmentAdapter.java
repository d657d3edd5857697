/*
 * Turns contact entries into rows that show a round photo, the registration time and a type label.
 * The adapter keeps the caller's list rather than a copy, so rows appended by the fragment appear
 * after it is notified. getView inflates a new row for every position and reads the entry from
 * that list.
 */
package com.jr.jrshop.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ContactBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyContact2fragmentAdapter extends BaseAdapter {
    /**
     * The caller's list, read afresh by getCount and getView on each call.
     */
    List<ContactBean.DataBean>data;
    private ImageLoader imageLoader;
    public MyContact2fragmentAdapter(List<ContactBean.DataBean> data) {
        this.data= data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from data directly in getView, so this returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate = View.inflate(parent.getContext(), R.layout.mycontact1_item, null);
        CircleImageView icon = inflate.findViewById(R.id.icon);
        TextView register_time = inflate.findViewById(R.id.register_time);
        TextView type = inflate.findViewById(R.id.type);

        // The default picture is shown while loading, on failure and for an empty URI, and images
        // are cached on disk.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheOnDisc(true)
                .build();
        // The photo URL is pic_index_url followed by the entry's photo value.
        imageLoader.displayImage(new AppConfig(parent.getContext()).pic_index_url + data.get(position).getPhoto(), icon, option);
        register_time.setText("注册时间"+data.get(position).getRegist_time());
        // Integer.parseInt throws on non-numeric type text. Values other than 1 to 4 leave the
        // label as it is in the layout.
        switch (Integer.parseInt(data.get(position).getType())){
            case 1:
                type.setText("消费贵宾");
                break;
            case 2:
                type.setText("金润商家");
                break;
            case 3:
                type.setText("个人商家");
                break;
            case 4:
                type.setText("品牌商家");
                break;

        }

        return inflate;
    }

}
