/*
 * Fills the home screen goods grid with one cell per goods entry of the shared
 * IndexDataNewsBean.DataBean. Each cell shows the name, the price, a points figure and a second
 * figure derived from the price and the proportion, plus the logo. Tapping a cell opens
 * ProductDetailActivity with that entry's id, and every cell is inflated anew on each getView
 * call.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.IndexDataNewsBean;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class OutSideItemAdapter extends BaseAdapter {
    IndexDataNewsBean.DataBean indexDataBean_data;
    private   FragmentActivity activity;
    private final  HiApplication app;
    private final ImageLoader imgageLoader;

    public OutSideItemAdapter(FragmentActivity activity, IndexDataNewsBean.DataBean indexDataBean_data) {
        this.activity = activity;
        this.indexDataBean_data = indexDataBean_data;
        app = (HiApplication) activity.getApplication();
        imgageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Each goods entry gets one cell; a null goods list would throw here.
        return indexDataBean_data.getGoods().size();
    }

    @Override
    public Object getItem(int position) {
        return indexDataBean_data.getGoods().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overwritten on every getView call, so once binding is done it holds the last bound row, not
     * necessarily the one tapped.
     */
    private IndexDataNewsBean.DataBean.GoodsBean goodsBean;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_home_item_goods, null, false);
        TextView tvLeftTitle = view.findViewById(R.id.tvLeftTitle);
        TextView sell_price = view.findViewById(R.id.sell_price);
        TextView member_price = view.findViewById(R.id.member_price);
        ImageView imgLeftAvatar = view.findViewById(R.id.imgLeftAvatar);
        LinearLayout layout = view.findViewById(R.id.click_ll);
        TextView jr_index_tv = view.findViewById(R.id.jr_index_tv);
        List<IndexDataNewsBean.DataBean.GoodsBean> outside = indexDataBean_data.getGoods();
        goodsBean = outside.get(position);
        tvLeftTitle.setText(goodsBean.getName());
        sell_price.setText("￥" + goodsBean.getPrice());
        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
        // Price and proportion arrive as strings. Double.parseDouble throws NumberFormatException
        // on text that is not a number and NullPointerException on null, and either would fail the
        // whole grid.
        Double sell_price_d = Double.parseDouble(goodsBean.getPrice());
        // Points are a tenth of the price, truncated by the int cast: a price of 59.9 gives 5.99,
        // which shows as 积分 5.
        double exchange = sell_price_d * 0.1;
        member_price.setText("积分 " + (int) exchange);
        String proportion = goodsBean.getProportion();
        double proportion_d = Double.parseDouble(proportion);
        // Worked example: a price of 100 and a proportion of 0.2 give (100 × 0.01) × (0.2 / 0.2) =
        // 1.0, which the 0.00 pattern shows as 1.00; a proportion of 0.1 halves the result to
        // 0.50.
        double exchange_jr = (sell_price_d * 0.01) * (proportion_d / 0.2);
        jr_index_tv.setText(decimalFormat1.format(exchange_jr) + "");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheOnDisc(true)
                .build();
        imgageLoader.displayImage(app.getAppConfig().pic_index_url + goodsBean.getLogo(), imgLeftAvatar, options);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                // The id comes from the list at the captured position rather than from goodsBean,
                // so each cell opens its own product.
                intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID, outside.get(position).getId()+ "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                Log.e("","xxxxxxxx"+goodsBean.getId() );
            }
        });
        return view;
    }
}
