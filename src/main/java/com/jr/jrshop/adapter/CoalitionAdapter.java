/*
 * Shows a list of companies for TabCoalitionFragMent. Each row gets one entry's name, phone,
 * description, working hours, logo and a label chosen from its company type. Every row is inflated
 * from the same head layout. Only row 0 keeps the title, divider and outer sections visible and
 * links its location bar to NearByShopActivity. The eight category buttons and the search icon
 * call back into the fragment's getShopData(category, keyword, true), and the adapter itself never
 * changes the list it renders.
 */
package com.jr.jrshop.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.CoalitionBean;
import com.jr.jrshop.ui.activities.NearByShopActivity;
import com.jr.jrshop.ui.activities.TabCoalitionFragMent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoalitionAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held by reference, not copied, so getCount and getView see later changes made to the same
     * list.
     */
    List<CoalitionBean.DataBean> list_data;
    /**
     * Holds the row built most recently; each getView call overwrites it.
     */
    private View co_view;
    FragmentActivity activity;
    private ImageLoader imageLoader;
    private TextView type;
    TabCoalitionFragMent tabCoalitionFragMent;
    private EditText seach_et;

    public CoalitionAdapter(FragmentActivity activity, List<CoalitionBean.DataBean> list_data, TabCoalitionFragMent tab) {
        this.activity = activity;
        this.list_data = list_data;
        this.tabCoalitionFragMent = tab;
    }

    /**
     * When the list is empty a single row is still reported, so the header with its search box and
     * category buttons stays reachable; with 3 entries the count is 3.
     */
    @Override
    public int getCount() {
        return list_data.size() == 0 ? 1 : list_data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A new layout is inflated for every position and the recycled view argument is not used, so
     * each row gets its own fresh listeners.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        //设置首项
        co_view = View.inflate(viewGroup.getContext(), R.layout.coalition_item_head, null);
        // Data is bound only when entries exist; on an empty list the sole row keeps the layout's
        // default texts and image.
        if (list_data.size() != 0 && list_data != null) {
            TextView company_name = co_view.findViewById(R.id.company_name);
            TextView phone = co_view.findViewById(R.id.phone);
            type = co_view.findViewById(R.id.type);
            TextView mmarjoin = co_view.findViewById(R.id.mmarjoin);
            TextView time = co_view.findViewById(R.id.time);
            ImageView icon = co_view.findViewById(R.id.icon);
            company_name.setText(list_data.get(i).getName());
            phone.setText(list_data.get(i).getPhone());
            mmarjoin.setText(list_data.get(i).getDescription());
            time.setText(list_data.get(i).getJobs_time());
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
            // The logo URL is the configured picture base address with the entry's logo path
            // appended; an empty address, loading and a failed load all show default_pic, and
            // loaded images are cached on disk.
            imageLoader.displayImage(new AppConfig(viewGroup.getContext()).pic_index_url + list_data.get(i).getLogo(), icon, option);
            // parseInt throws NumberFormatException on a non-numeric company type; codes other
            // than 1 to 4 leave the label at the layout's default text.
            switch (Integer.parseInt(list_data.get(i).getCompany_type())){
                //公司类型 1消费贵宾 2商家 3个人商家 4品牌商家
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
        }
        LinearLayout shop_loc = co_view.findViewById(R.id.shop_loc);
        View view_line = co_view.findViewById(R.id.view_line);
        LinearLayout title_shop = co_view.findViewById(R.id.title_shop);
        LinearLayout out_ll = co_view.findViewById(R.id.out_ll);
            LinearLayout good_ll = co_view.findViewById(R.id.good_ll);

            // All eight category buttons share this adapter as their listener, and onClick tells
            // them apart by view id.
            co_view.findViewById(R.id.sub_1).setOnClickListener(this);
            co_view.findViewById(R.id.sub_2).setOnClickListener(this);
            co_view.findViewById(R.id.sub_3).setOnClickListener(this);
            co_view.findViewById(R.id.sub_4).setOnClickListener(this);
            co_view.findViewById(R.id.sub_5).setOnClickListener(this);
            co_view.findViewById(R.id.sub_6).setOnClickListener(this);
            co_view.findViewById(R.id.sub_7).setOnClickListener(this);
            co_view.findViewById(R.id.sub_8).setOnClickListener(this);
            final EditText seach_et = co_view.findViewById(R.id.seach_et1);
        ImageView seach = co_view.findViewById(R.id.seach);
            //加入搜索
            seach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is read when the icon is tapped, trimmed, and passed with an
                    // empty category argument.
                    String keyword = seach_et.getText().toString().trim();
                    Log.e("", "你好吗" + keyword);
                    tabCoalitionFragMent.getShopData("", keyword, true);
                }
            });
        // Position 0 doubles as the header row: with no data it hides good_ll, otherwise it shows
        // the title, divider and outer sections, while every other position hides those three so
        // the header appears once.
        if (i == 0) {
            if (list_data.size() == 0) {
                good_ll.setVisibility(View.GONE);
            }else{
                out_ll.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                title_shop.setVisibility(View.VISIBLE);
            }
            // Only the header row gets a listener that opens NearByShopActivity from the location
            // bar.
            shop_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NearByShopActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else {
            out_ll.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            title_shop.setVisibility(View.GONE);
        }
        return co_view;
    }

    @Override
    public void onClick(View v) {
        // Buttons sub_1 to sub_7 each request shops with one fixed category name and no keyword,
        // sub_8 sends both empty, and any other id does nothing.
        switch (v.getId()) {
            case R.id.sub_1:
                tabCoalitionFragMent.getShopData("珠宝玉石", "", true);
                break;
            case R.id.sub_2:
                tabCoalitionFragMent.getShopData("养生保健", "", true);
                break;
            case R.id.sub_3:
                tabCoalitionFragMent.getShopData("服装配饰", "", true);
                break;
            case R.id.sub_4:
                tabCoalitionFragMent.getShopData("图文音像", "", true);
                break;
            case R.id.sub_5:
                tabCoalitionFragMent.getShopData("便民超市", "", true);
                break;
            case R.id.sub_6:
                tabCoalitionFragMent.getShopData("五金建材", "", true);
                break;
            case R.id.sub_7:
                tabCoalitionFragMent.getShopData("电子数码", "", true);
                break;
            case R.id.sub_8:
                tabCoalitionFragMent.getShopData("", "", true);
                break;
        }

    }


}
