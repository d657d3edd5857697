/*
 * Lists the home page's "domestic" products from an IndexDataBean.DataBean as rows of name, price,
 * member price and logo. Every getView call asks the bean for its domestic list again rather than
 * holding a copy, so count and rows follow whatever that list contains at the time. Logos load
 * through Universal Image Loader from the app's base picture URL. Tapping a row's container opens
 * ProductDetailActivity for that product's id.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.IndexDataBean;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DomesticItemAdapter extends BaseAdapter{
    //上下文
    private FragmentActivity activity;
    //数据
    IndexDataBean.DataBean indexDataBean_data;

    private final HiApplication app;
    private final ImageLoader imgageLoader;


    public DomesticItemAdapter(FragmentActivity activity, IndexDataBean.DataBean indexDataBean_data) {
        this.activity = activity;
        this.indexDataBean_data = indexDataBean_data;
        this.app = (HiApplication) activity.getApplication();
        this.imgageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Throws if getDomestic() returns null, because size() is called without a check.
        return indexDataBean_data.getDomestic().size();
    }

    @Override
    public Object getItem(int position) {
        return indexDataBean_data.getDomestic().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is replaced by a fresh inflation on every call, so no row state
        // carries over between positions.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_home_item_goods, null, false);
        TextView tvLeftTitle = convertView.findViewById(R.id.tvLeftTitle);
        TextView sell_price = convertView.findViewById(R.id.sell_price);
        TextView member_price = convertView.findViewById(R.id.member_price);
        ImageView imgLeftAvatar = convertView.findViewById(R.id.imgLeftAvatar);
        LinearLayout click_ll = convertView.findViewById(R.id.click_ll);

        List<IndexDataBean.DataBean.DomesticBean> domestic = indexDataBean_data.getDomestic();
        // Declared final so the click listener below can capture this row's bean.
        final IndexDataBean.DataBean.DomesticBean domesticBean = domestic.get(position);
        //给控件设置值
        tvLeftTitle.setText(domesticBean.getName());
        // Prices are shown as raw strings after fixed labels, e.g. sell price 99 renders "RMB:99".
        // The member-price label shows the dealer price field.
        sell_price.setText("RMB:"+domesticBean.getSell_price());
        member_price.setText("会员价:"+domesticBean.getDealer_price());
        //加载商品图片
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheOnDisc(true)
                .build();
        // URL is base pic_index_url plus the logo path; the default picture covers loading,
        // failure and an empty URI.
        imgageLoader.displayImage(app.getAppConfig().pic_index_url + domesticBean.getLogo(), imgLeftAvatar, option);

        //点击一个跳转到商品详情界面
        click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                // The product id travels under ProductDetailActivity's own INTENT_PARAM_ID key,
                // which the detail screen is expected to read.
                intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID,domesticBean.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
