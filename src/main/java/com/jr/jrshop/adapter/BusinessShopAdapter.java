/*
 * Shows one shop as a single list row: company name, business range, hours, address, phone and
 * logo, a type label, a dial button, and a nested ListView of the shop's goods. getView fills the
 * row from the DataBean given at construction. The goods go to a BusinessShopItemAdapter, and
 * ListViewUtil then sizes the nested list to its children. Logos load asynchronously through the
 * shared ImageLoader singleton.
 */
package com.jr.jrshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ShopDataBean;
import com.jr.jrshop.utils.ListViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class BusinessShopAdapter extends BaseAdapter {
    /**
     * The library-wide ImageLoader singleton, fetched once in the constructor and used for the
     * company logo.
     */
    private final  ImageLoader imgageLoader;
    private View business_shops_2;
    ShopDataBean.DataBean data =null;
    FragmentActivity activity = null;
    Activity activity1 = null;


    /**
     * data may be null; getView then returns the inflated row with nothing filled in. activity
     * supplies the AppConfig used to build the logo URL and also starts the dial intent.
     */
    public BusinessShopAdapter(ShopDataBean.DataBean data,FragmentActivity activity,Activity activity1) {
        this.data = data;
        this.activity = activity;
        this.activity1 = activity1;
        imgageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        // Always exactly one row, because the whole shop is one item and its goods live in the
        // nested list.
        return 1;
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
        ViewHolder holder = null;

        // The row is inflated only when no recycled view is given. The holder is kept as the
        // view's tag, so a reused row skips every findViewById lookup.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.business_shop_item,null);
            holder = new ViewHolder();
            holder.shop_icon = convertView.findViewById(R.id.shop_icon);
            holder.shop_name = convertView.findViewById(R.id.shop_name);
            holder.type_shop = convertView.findViewById(R.id.type_shop);
            holder.marjon_in = convertView.findViewById(R.id.marjon_in);
            holder.open_time = convertView.findViewById(R.id.open_time);
            holder.address = convertView.findViewById(R.id.address);
            holder.tel_phone = convertView.findViewById(R.id.tel_phone);
            holder.tel_tv = convertView.findViewById(R.id.tel_tv);
            holder.business_shop_2_item_lv = convertView.findViewById(R.id.business_shop_2_item_lv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //判断会员类型


        if (data != null) {
            // Without company details, the text fields and logo keep whatever the inflated or
            // recycled row already shows.
            if (data.getCompany()!=null) {
                    holder.shop_name.setText(data.getCompany().getName());
                    holder.marjon_in.setText(data.getCompany().getRanges());
                    holder.open_time.setText(data.getCompany().getJobs_time());
                    holder.address.setText(data.getCompany().getAddress());
                    holder.tel_phone.setText(data.getCompany().getPhone());


                    // The default picture appears while loading, for an empty URI and on failure.
                    // The loaded image is also cached on disk. The URL is pic_index_url from a new
                    // AppConfig with the company logo path appended.
                    DisplayImageOptions option = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.default_pic)
                            .showImageOnLoading(R.drawable.default_pic)
                            .showImageOnFail(R.drawable.default_pic)
                            .cacheOnDisk(true)
                            .build();
                    //请求网络加载图片
                    imgageLoader.displayImage(new AppConfig(activity).pic_index_url + data.getCompany().getLogo(), holder.shop_icon,option);
            }
            // The type label comes from the stored grade, not from the shop data. Grades other
            // than 3 and 4 leave the label unchanged.
            int gread = Preferences.getGread();
            if (gread == 3) {
                holder.type_shop.setText("个人");
            }else if (gread == 4)
            {
                holder.type_shop.setText("品牌");
            }

            // The phone is read at click time; a shop without company details has none to dial.
            // ACTION_DIAL only opens the dialer, so no call permission is involved.
            holder.tel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getCompany() == null) return;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getCompany().getPhone()));
                    activity.startActivity(intent);
                }
            });

            // A new item adapter is built on every bind. The height pass that follows makes the
            // nested list tall enough to show each goods row inside the outer list.
            BusinessShopItemAdapter businessShopItemAdapter = new BusinessShopItemAdapter(data);
            holder.business_shop_2_item_lv.setAdapter(businessShopItemAdapter);
            ListViewUtil util = new ListViewUtil();
            util.setListViewHeightBasedOnChildren(holder.business_shop_2_item_lv);

        }
        return convertView;
    }


    /**
     * Cached child views of one shop row, stored as that row's tag.
     */
    static public class ViewHolder{
        public CircleImageView shop_icon;
        //店名
        public TextView shop_name = null;
        //类型
        public TextView type_shop = null;
        //行业
        public TextView marjon_in;
        //开业时间
        public TextView open_time;
        //地址
        public TextView address;
        //联系电话
        public TextView tel_phone;
        //拨打电话
        public ImageView tel_tv;

        public TextView textView;
        //商品
        public ListView business_shop_2_item_lv;

    }
}
