/*
 * Grid adapter for goods. Each cell shows the name, the price with a "￥" prefix and the logo.
 * Tapping its click_ll area opens ProductDetailActivity with the goods id as a string extra. The
 * adapter accepts either a goods list or a ProListBean.DataBean, whose goods list is then used.
 * The list is kept as given, and a null list counts as no items.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.ProListBean;
import com.jr.jrshop.entities.SpeciesNewsBrand;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品格子：名称、价格、图片，点击进入商品详情
 */
public class brandItemAdapter extends BaseAdapter {
    private Activity activity;
    private List<SpeciesNewsBrand.DataBean.GoodsBean> goods;

    public brandItemAdapter(Activity activity, ProListBean.DataBean data) {
        this(activity, data.getGoods());
    }

    public brandItemAdapter(Activity activity, List<SpeciesNewsBrand.DataBean.GoodsBean> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.tab_home_item_goods_catory, null);
        }
        final SpeciesNewsBrand.DataBean.GoodsBean goodsBean = goods.get(position);
        ((TextView) convertView.findViewById(R.id.tvLeftTitle)).setText(goodsBean.getName());
        ((TextView) convertView.findViewById(R.id.sell_price)).setText("￥" + goodsBean.getPrice());
        // The logo path is appended to pic_index_url from the app's config. This cast requires the
        // activity's Application to be HiApplication.
        ImageLoader.getInstance().displayImage(((HiApplication) activity.getApplication()).getAppConfig().pic_index_url + goodsBean.getLogo(),
                (ImageView) convertView.findViewById(R.id.imgLeftAvatar));
        // A new listener is set on every bind, recycled cells included, so a reused cell opens the
        // goods it shows now rather than the one it showed before.
        convertView.findViewById(R.id.click_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID, "" + goodsBean.getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
