/*
 * Lists the goods of one order, one row per entry in orderBean.getGoods(), showing the name, the
 * price with a ￥ prefix, the quantity with an x prefix and the goods logo. The image options are
 * built once in the constructor and shared by every row, while each row's layout is inflated anew.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.OrderListBean;
import com.jr.jrshop.ui.activities.products.ProductOrdersActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderItemAdapter extends BaseAdapter {
    OrderListBean.DataBean.OrderBean orderBean;
    ProductOrdersActivity productOrdersActivity;
    private LayoutInflater mInflater;
    private DisplayImageOptions option;
    private ImageLoader imageLoader;
    public  OrderItemAdapter(ProductOrdersActivity productOrdersActivity, OrderListBean.DataBean.OrderBean orderBean){
        this.orderBean = orderBean;

        this.productOrdersActivity = productOrdersActivity;
        imageLoader = ImageLoader.getInstance();
        // Universal Image Loader shows default_pic while loading, when the URI is empty and when
        // loading fails, and caches downloads on disk.
        option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheOnDisk(true)
                .build();
    }
    @Override
    public int getCount() {
        // One row per goods entry; an order with an empty goods list shows no rows.
        return orderBean.getGoods().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // convertView is ignored, so each call inflates and binds a fresh row.
       View view = View.inflate(parent.getContext(), R.layout.ly_order_list_item_item,null);
       TextView order_goods_name = view.findViewById(R.id.order_goods_name);
        TextView order_sell_price = view.findViewById(R.id.order_sell_price);
        TextView order_merm_price = view.findViewById(R.id.order_merm_price);
        TextView num_order = view.findViewById(R.id.num_order);
        ImageView order_goods_pic = view.findViewById(R.id.order_goods_pic);
        order_goods_name.setText(orderBean.getGoods().get(position).getGoods_name());
        order_sell_price.setText("￥"+orderBean.getGoods().get(position).getMoney());
        num_order.setText("x"+orderBean.getGoods().get(position).getNum()+"");

        String logo = orderBean.getGoods().get(position).getLogo();
        // The full image URL is pic_index_url with the logo string appended, built from a new
        // AppConfig for each row.
        imageLoader.displayImage(new AppConfig(productOrdersActivity).pic_index_url + logo,order_goods_pic,option);

        return view;
    }
}
