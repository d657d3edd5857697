/*
 * Shows one brand's product page as exactly two list rows built from the same
 * ProListBean.DataBean. Row 0 is a banner image loaded by Universal Image Loader from the app's
 * picture base URL plus the banner path. Row 1 holds a GridView whose brandItemAdapter receives
 * the same data object. getItemViewType and getViewTypeCount declare the two row kinds.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.ProListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BrandParentItemAdapter extends BaseAdapter{
    private View inflate;
    private Activity activity;
    //商品列表
    ProListBean.DataBean data;
    private final ImageLoader imgageLoader;
    private final HiApplication app;
    /**
     * View type ids must lie in 0 to getViewTypeCount()-1, so HEAD and ITEM have to stay 0 and 1
     * while the count is 2.
     */
    private static  int HEAD = 0;
    private static  int ITEM = 1;

    public BrandParentItemAdapter(Activity activity, ProListBean.DataBean data) {
        this.activity = activity;
        this.data = data;
        this.imgageLoader = ImageLoader.getInstance();
        this.app = (HiApplication) activity.getApplication();
    }

    @Override
    public int getCount() {
        // The count is fixed at two: the banner row and the grid row, whatever the product data
        // holds.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return HEAD;
        }else {
            return ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);

        if(itemViewType == HEAD){
            // convertView is not reused; each call inflates a new layout and overwrites the shared
            // inflate field.
            this.inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_home_item_advertising, null, false);
            //拿到iv
            ImageView home_item_advertising_iv = inflate.findViewById(R.id.home_item_advertising_iv);
            //加载广告图
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_pic)
                    .showImageOnLoading(R.drawable.default_pic)
                    .showImageOnFail(R.drawable.default_pic)
                    .cacheOnDisc(true)
                    .build();
            // The image URL is the base pic_index_url followed directly by the banner path, with
            // no separator added. The default picture shows while loading, on failure and for an
            // empty URI.
            imgageLoader.displayImage(app.getAppConfig().pic_index_url + data.getBanner(), home_item_advertising_iv, option);

            return inflate;
        }else {
            this.inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_home_item_brand, null, false);
            GridView gridView = inflate.findViewById(R.id.product_gv);
            // The nested grid gets the whole DataBean and is left to pick out the products itself.
            gridView.setAdapter(new brandItemAdapter(activity, data));

            return inflate;
        }

    }
}
