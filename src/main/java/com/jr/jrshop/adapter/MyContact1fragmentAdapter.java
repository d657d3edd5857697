/*
 * Renders one row per contact from a list of ContactBean entries. Each row shows the contact's
 * photo in a circular view, the registration time after a fixed prefix, and a label chosen from
 * the numeric type, all read from the entry at the row's position.
 */
package com.jr.jrshop.adapter;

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

public class MyContact1fragmentAdapter extends BaseAdapter {

    List<ContactBean.DataBean> data;
    private ImageLoader imageLoader;

    public MyContact1fragmentAdapter(List<ContactBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Read on every call, so the list must not be null; an empty list gives no rows.
        return data.size();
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
        View inflate = View.inflate(viewGroup.getContext(), R.layout.mycontact1_item, null);
        CircleImageView icon = inflate.findViewById(R.id.icon);
        TextView register_time = inflate.findViewById(R.id.register_time);
        TextView type = inflate.findViewById(R.id.type);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                //设置图片地址为空时显示的图片
                .showImageForEmptyUri(R.drawable.default_pic)
                //设置图片加载/解码时的图片
                .showImageOnLoading(R.drawable.default_pic)
                //设置加载失败的图片
                .showImageOnFail(R.drawable.default_pic)
                //将保存的图片加入缓存中
                .cacheOnDisc(true).build();
        // The photo URL is the configured picture base address plus the contact's photo path;
        // empty, loading and failed images fall back to default_pic and loaded ones are cached on
        // disk.
        imageLoader.displayImage(new AppConfig(viewGroup.getContext()).pic_index_url + data.get(i).getPhoto(), icon, option);
        register_time.setText("注册时间" + data.get(i).getRegist_time());
        // The type string must parse as an integer or NumberFormatException is thrown; 1 to 4
        // select a label, and any other number leaves the layout's default text.
        switch (Integer.parseInt(data.get(i).getType())) {
            case 1:
                type.setText("消费贵宾");
                break;
            case 2:
                type.setText("华星商家");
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
