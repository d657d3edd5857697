/*
 * Lists a shop's goods, inflating a fresh row for each entry. Each row shows the name, stock,
 * price, logo, a computed index and a type label. The index is derived from the goods price and
 * the company proportion, and the label from the company type code. BusinessShopAdapter creates it
 * for its nested goods list.
 */
package com.jr.jrshop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ShopDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * One row per entry in data.getGoods(); the company proportion and type are shared by every row.
 */
public class BusinessShopItemAdapter extends BaseAdapter {
    ShopDataBean.DataBean data = null;
    private final ImageLoader imageLoader;

    public BusinessShopItemAdapter(ShopDataBean.DataBean data) {
        this.data = data;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // An empty goods list gives no rows, and a null one makes this call throw.
        return data.getGoods().size();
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
        //商品名
        //商家品牌
        //商家积分
        //金钱

       View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_goods1, null, false);
       // convertView is ignored, so every call inflates and looks up a new row.
       TextView good_name = view.findViewById(R.id.good_name);
       TextView type_good = view.findViewById(R.id.type_good);
       TextView shop_num = view.findViewById(R.id.shop_num);
       TextView price = view.findViewById(R.id.price);
       TextView jr_index = view.findViewById(R.id.jr_index);
        ImageView company_logo = view.findViewById(R.id.company_logo);

        good_name.setText(data.getGoods().get(position).getName());
        shop_num.setText("库存："+data.getGoods().get(position).getNum());
        price.setText(data.getGoods().get(position).getPrice());

        DecimalFormat df = new DecimalFormat("0.00");

        // parseDouble throws on a null or non-numeric price or proportion. Without company details
        // the index and the type label stay empty.
        Double sell_price_d = Double.parseDouble(data.getGoods().get(position).getPrice());
        if (data.getCompany() != null) {
            // Worked example: a price of 100 with a proportion of 0.6 gives 100 × 0.01 × (0.6 /
            // 0.2) = 3, shown as 3.00 by the two-decimal format.
            double proportion_d = Double.parseDouble(data.getCompany().getProportion());

            //积分=商品金额*百分之1*(商家积分系数/0.2)
            double proportion = sell_price_d * 0.01*(proportion_d/0.20);

            jr_index.setText(""+df.format(proportion));
        }



        good_name.setText(data.getGoods().get(position).getName());

        String url = new AppConfig(parent.getContext()).pic_index_url+data.getGoods().get(position).getLogo();
        imageLoader.displayImage(url,company_logo);


        // A missing company maps to type 0, which matches neither label, so type_good stays empty.
        // A non-numeric company_type makes parseInt throw.
        int type = data.getCompany() == null ? 0 : Integer.parseInt(data.getCompany().getCompany_type());
        if (type == 3) {
            type_good.setText("个人");
        }else if (type == 4)
        {
            type_good.setText("品牌");
        }
        return view;
    }
}
