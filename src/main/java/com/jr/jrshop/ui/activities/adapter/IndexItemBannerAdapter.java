/*
 * Pages home-page banner ads in a ViewPager, one full-bleed ImageView per BannerBean. Views are
 * created once per position and cached in mListViews. destroyItem only detaches a view from the
 * pager, so a later instantiateItem for that position re-adds the cached view. Each instantiation,
 * new or reused, reloads the banner image from the base picture URL plus the banner path. State
 * saving and update hooks are left empty.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.entities.IndexDataBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexItemBannerAdapter extends PagerAdapter{
    /**
     * Page views are kept here once created, each at its position's index (null until that
     * position is first instantiated), and reused after that.
     */
    public List<View> mListViews = new ArrayList<>();
    List<IndexDataBean.DataBean.BannerBean> ads;//数据源
    FragmentActivity activity;//上下文
    private final HiApplication app;
    private final ImageLoader imgageLoader;
    //ViewPager
    ViewPager vpAds;

    public IndexItemBannerAdapter( List<IndexDataBean.DataBean.BannerBean>  ads, FragmentActivity activity, ViewPager vpAds){
        this.ads = ads;
        this.activity = activity;
        this.app = (HiApplication) activity.getApplication();
        this.imgageLoader = ImageLoader.getInstance();
        this.vpAds = vpAds;
    }

    /**
     * The view stays in mListViews after removal, so the same instance comes back when the
     * position is instantiated again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // 删除页卡
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        // Page count tracks the ad list size. Calling notifyDataSetChanged is still needed for the
        // pager to see a changed size.
        return ads.size();
    }

    @Override
    public Object instantiateItem( View container, int position) {
        ImageView view = null;
        // This is the first time this position needs a view. The new view is stored at its
        // position and also added to the pager.
        if(position >= mListViews.size() || mListViews.get(position) == null){
           view = new ImageView(activity);
            view.setAdjustViewBounds(true); //设置ImageView是否调整其边界以保持纵横比
            view.setScaleType(ImageView.ScaleType.FIT_XY); //让图片填充控件
            ((ViewPager) container).addView(view);
            while (mListViews.size() <= position) mListViews.add(null);
            // Nulls are padded in before the store so the index exists. For example, with the
            // cache at size 1 and position 3, entries 1 to 3 are added as null, then index 3
            // receives the view.
            mListViews.set(position, view);
        }else {
            // A reused view must have been removed by destroyItem first, otherwise addView fails
            // because it already has a parent.
            view = (ImageView) mListViews.get(position);
            ((ViewPager) container).addView(view);
        }


        //给ImageView控件设置数据
        DisplayImageOptions option = new DisplayImageOptions.Builder()
         .showImageForEmptyUri(R.drawable.default_pic)
         .showImageOnLoading(R.drawable.default_pic)
         .showImageOnFail(R.drawable.default_pic)
         .cacheOnDisc(true)
         .build();
        // The image is requested again even for a cached view, so a reused page refreshes its
        // picture from the loader each time.
        imgageLoader.displayImage(app.getAppConfig().pic_index_url + ads.get(position).getBanner(), view, option);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough to match
        // the key to its view.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so on restore the pager rebuilds pages from the ad list.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
