/*
 * Fills the right goods column of TabCategoryFragMent from a list of goods beans, binding recycled
 * rows that show name, price, points, index and image. Points and index are both computed from the
 * price string. Tapping a row opens ProductDetailActivity for that goods id. The application
 * object supplies the image base URL.
 */
package com.jr.jrshop.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.SpeciesNewsBrand;
import com.jr.jrshop.ui.activities.TabCategoryFragMent;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class CatoryRighttAdapter extends BaseAdapter {
    /**
     * Held by reference; its size is the row count and position i binds element i.
     */
    List<SpeciesNewsBrand.DataBean.GoodsBean> alldata;
    private final ImageLoader imgageLoader;
    private final HiApplication app;
    TabCategoryFragMent fragment;
    public CatoryRighttAdapter(TabCategoryFragMent fragment, List<SpeciesNewsBrand.DataBean.GoodsBean> alldata) {
        this.fragment = fragment;
        this.alldata = alldata;
        imgageLoader = ImageLoader.getInstance();
        // The fragment must already be attached when the adapter is built, because the application
        // is reached through getActivity().
        this.app = (HiApplication) fragment.getActivity().getApplication();
    }

    @Override
    public int getCount() {
        return alldata.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // The row is inflated only when no recycled view is given. Its lookups are cached in a
        // holder kept as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.tab_home_item_goods_catory,null,false);
            //名称
            viewHolder.tvLeftTitle = convertView.findViewById(R.id.tvLeftTitle);
            //社会价
            viewHolder.sell_price = convertView.findViewById(R.id.sell_price);
            //积分
            viewHolder.member_price = convertView.findViewById(R.id.member_price);
            //商品图片
            viewHolder.imgLeftAvatar = convertView.findViewById(R.id.imgLeftAvatar);
            //点击
            viewHolder.click_ll = convertView.findViewById(R.id.click_ll);

            viewHolder.jr_index_tv = convertView.findViewById(R.id.jr_index_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        final SpeciesNewsBrand.DataBean.GoodsBean goodsBean = alldata.get(i);


        viewHolder.tvLeftTitle.setText(goodsBean.getName());
        viewHolder.sell_price.setText("￥"+goodsBean.getPrice());
        DecimalFormat df = new DecimalFormat("0.00");
        // A null or non-numeric price makes parseDouble throw before anything else is bound.
        Double sell_price_d = Double.parseDouble(goodsBean.getPrice());
        // Points are a tenth of the price, truncated by the int cast. A price of 25.90 gives 2.59,
        // shown as 2.
        double memberPrice = sell_price_d * 0.10;
        viewHolder.member_price.setText("积分"+(int)memberPrice);
        //积分系数固定为0.6
        double proportion_d = Double.parseDouble("0.6");
        //积分=商品金额*百分之1*(积分系数/0.2)
        double proportion = sell_price_d * 0.01*(proportion_d/0.20);

        // With the fixed 0.6 coefficient the index is 3% of the price. For example, 25.90 gives
        // 0.777, which the format rounds to 0.78.
        viewHolder.jr_index_tv.setText(""+df.format(proportion));


        // The default picture appears for an empty URI, while loading and on failure, and the
        // loaded image is also cached on disk. The URL is the application's pic_index_url with the
        // goods logo path appended.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheOnDisc(true)
                .build();
        //请求网络加载图片
        imgageLoader.displayImage(app.getAppConfig().pic_index_url + goodsBean.getLogo(), viewHolder.imgLeftAvatar, option);

        // goodsBean is final, so the listener keeps the bean bound at this moment. A recycled row
        // gets a fresh listener on each bind, which points it at its new goods.
        viewHolder.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goods id is passed as a string extra under
                // ProductDetailActivity.INTENT_PARAM_ID.
                Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID, "" + goodsBean.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(intent);
            }
        });
        return convertView;
    }



    /**
     * Cached child views of one goods row, stored as that row's tag.
     */
    static class ViewHolder {
        //名称
        TextView tvLeftTitle ;
        //社会价
        TextView sell_price ;
        //积分
        TextView member_price;

        //商品图片
        ImageView imgLeftAvatar;
        LinearLayout click_ll  ;

        //绿色积分
        TextView jr_index_tv;
    }
}
