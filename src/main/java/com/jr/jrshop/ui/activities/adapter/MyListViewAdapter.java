/*
 * Builds the three rows of the home screen list from one IndexDataNewsBean.DataBean: a header at
 * row 0, a goods grid at row 1 and an advertising block at row 2. getView inflates a new view for
 * a row each time it is asked, wires that row's click listeners and returns it. Taps start
 * WebViewActivity or ParentProductListActivity, or switch MainActivity's tab and post a
 * HomeInTypeMsg over EventBus. The header's jr_index view is kept in a field so the sticky
 * JiGuangInfoMsg subscriber can rewrite it after the row is built.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.IndexDataBean;
import com.jr.jrshop.entities.IndexDataNewsBean;
import com.jr.jrshop.entities.JiGuangInfoMsg;
import com.jr.jrshop.entities.PayVIPBean;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.ParentProductListActivity;
import com.jr.jrshop.ui.activities.msg.HomeInTypeMsg;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.utils.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyListViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * View type ids returned by getItemViewType; a ListView needs them in the range 0 to
     * getViewTypeCount() - 1, here 0 to 2.
     */
    private static int HEAD = 0;
    private static int ADVERTISING = 1;
    private static int ITEMGOODS = 2;
    List<IndexDataBean.DataBean.BannerBean> ads;
    private   FragmentActivity activity;
    /**
     * Holds the last row view built by getView; each call replaces it, so it only points at the
     * most recent row.
     */
    private   View currentView;
     /**
      * Set to the position of the latest getView call; the header branch calls initBnner only
      * while it is 0.
      */
     int postion = 0;
    private   HiApplication app;
    private   ImageLoader imgageLoader;
     private Intent intent;
     /**
      * Holds the attribute last opened by openAttributeProducts; each tap overwrites it.
      */
     private IndexDataBean.DataBean.AttributesBean attributesBean;
    private List<IndexDataBean.DataBean.AttributesBean> attributes;
    /**
     * Replaced each time the header row is inflated, so event updates go to the newest header
     * view.
     */
    private TextView jr_index;
     private IndexDataBean.DataBean.AdvertisingBean advertisingBean;
    /**
     * Banner of the newest header row; initBnner configures whatever this field holds, so it must
     * be assigned before that call.
     */
    private Banner banners;
    List<IndexDataBean.DataBean.BannerBean> topics;
    IndexDataNewsBean.DataBean indexDataBean_data;
    MainActivity mainActivity;

    /**
     * indexDataBean_data must be non-null, since getAttributes() is called on it here. topics is
     * kept by reference and serves both to build the banner and to look up a clicked banner's URL.
     */
    public MyListViewAdapter(IndexDataNewsBean.DataBean indexDataBean_data, FragmentActivity activity, List<IndexDataBean.DataBean.BannerBean> topics, MainActivity mainActivity) {
        this.activity  = activity;
        this.topics= topics;
        app = (HiApplication) activity.getApplication();
        imgageLoader = ImageLoader.getInstance();
        this.indexDataBean_data = indexDataBean_data;
        attributes = indexDataBean_data.getAttributes();
        this.mainActivity = mainActivity;
        // Registering here makes the sticky JiGuangInfoMsg handler below receive the latest posted
        // message right away, as well as later ones. TabHomeFragMent unregisters it when it
        // replaces it or its view goes.
        EventBus.getDefault().register(this);

    }

    @Override
    public int getCount() {
        // The list always has exactly three rows, whatever the data holds; the goods grid and the
        // advertising row size themselves from the bean.
        return 3;
    }


    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Trace: position 0 gives HEAD (0), position 1 gives ITEMGOODS (2) and position 2 gives
        // ADVERTISING (1), so the goods grid sits above the advertising block even though its type
        // id is higher.
        return position == 0 ? HEAD : position ==1?ITEMGOODS: ADVERTISING;
    }

    @Override
    public Object getItem(int position) {
        // Every row is backed by the same bean, so the position is not used.
        return indexDataBean_data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private String imageUri;
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        this.postion = position;
        int itemViewType = getItemViewType(position);
        if (itemViewType == HEAD) {
                currentView = View.inflate(viewGroup.getContext(), R.layout.ly_home_ad, null);
                currentView.findViewById(R.id.homeNavgateImageView1).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView2).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView3).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView4).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView5).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView6).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView7).setOnClickListener(this);
                currentView.findViewById(R.id.homeNavgateImageView8).setOnClickListener(this);
                jr_index = currentView.findViewById(R.id.jr_index);
                TextView jr_shop_index = currentView.findViewById(R.id.jr_shop_index);
                TextView right_index = currentView.findViewById(R.id.right_index);
                TextView news_tv = this.currentView.findViewById(R.id.news_tv);

                if (indexDataBean_data != null) {
                    jr_index.setText(indexDataBean_data.getPoint());
                    // Concatenating with an empty string turns the value into a String, so
                    // setText(CharSequence) is used; setText(int) would read a number as a
                    // resource id.
                    jr_shop_index.setText(indexDataBean_data.getTrader() + "");
                    right_index.setText(indexDataBean_data.getVisitant() + "");
                    // A missing news item shows an empty line; the tap handler below checks the
                    // same condition before opening anything.
                    news_tv.setText(indexDataBean_data.getNews() == null?"": indexDataBean_data.getNews().getTitle());

                }
                // The banner view must be stored in the field first, because initBnner configures
                // the banners field rather than taking the view as an argument.
                banners= currentView.findViewById(R.id.banner);
                if (postion == 0) {
                    initBnner(topics);
                }
                ImageView five_area = currentView.findViewById(R.id.five_area);
                final ImageView water_area = currentView.findViewById(R.id.water_area);
                RelativeLayout small_news = currentView.findViewById(R.id.small_news);
                final ImageView bigaccess_area = currentView.findViewById(R.id.bigaccess_area);
                // The three area images each move MainActivity to tab 1 and post a sticky
                // HomeInTypeMsg with code 101, 102 or 103. Sticky posting lets a subscriber that
                // registers after the tab change still receive the code.
                five_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.changeTabs(1);
                        EventBus.getDefault().postSticky(new HomeInTypeMsg(101));
                    }
                });

                water_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.changeTabs(1);
                        EventBus.getDefault().postSticky(new HomeInTypeMsg(102));
                    }
                });
                bigaccess_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.changeTabs(1);
                        EventBus.getDefault().postSticky(new HomeInTypeMsg(103));
                    }
                });
            small_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without loaded news there is no id to open, so the tap does nothing.
                    if (indexDataBean_data == null || indexDataBean_data.getNews() == null) {
                        return;
                    }
                    int id = indexDataBean_data.getNews().getId();
                    // The page URL is RestfulServer followed by the news path and the id; for
                    // example, id 42 ends the URL with /index.php/web/news/show/id/42.
                    String url = new AppConfig(activity).RestfulServer + "/index.php/web/news/show/id/" + id;
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("webTitle","平台公告");
                    activity.startActivity(intent);
                }
            });

        } else if (itemViewType == ADVERTISING) {
                currentView = View.inflate(viewGroup.getContext(), R.layout.tab_home_item_advertising, null);
                ImageView home_item_advertising_iv = currentView.findViewById(R.id.home_item_advertising_iv);
                home_item_advertising_iv.setOnClickListener(this);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.default_pic)
                        .showImageOnLoading(R.drawable.default_pic)
                        .showImageOnFail(R.drawable.default_pic)
                        .cacheOnDisc(true)
                        .build();
                // The row shows advertising entry 1, so the advertising list must hold at least
                // two entries or getAdverUrl throws IndexOutOfBoundsException.
                imgageLoader.displayImage(new AppConfig(activity).pic_index_url + getAdverUrl(1).getBanner(), home_item_advertising_iv, options);

                // Only grade 1 gets a response here; other grades see nothing happen. The post is
                // not sticky, so only subscribers already registered at that moment receive code
                // 1.
                currentView.findViewById(R.id.consumer_vip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //会员权限
                        Preferences.getUserInfo();
                        int gread = Preferences.getGread();
                        if (gread == 1) {
                            mainActivity.changeTabs(2);
                            EventBus.getDefault().post(new HomeInTypeMsg(1));
                        }
                    }


                });

                // Same grade 1 gate as the row above, but it calls setPay(false) on a new
                // PayVIPBean and then posts code 2 after switching to tab 2.
                currentView.findViewById(R.id.jr_business).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //新人权限
                        Preferences.getUserInfo();
                        int gread = Preferences.getGread();
                        if (gread == 1) {
                            new  PayVIPBean().setPay(false);
                            mainActivity.changeTabs(2);
                            EventBus.getDefault().post(new  HomeInTypeMsg(2));
                        }
                    }
                });
                // Accepts grade 1 or 2, the only one of the three buttons that grade 2 passes, and
                // posts code 3 after switching to tab 2.
                currentView.findViewById(R.id.in_business).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //商家权限
                        Preferences.getUserInfo();
                        int gread = Preferences.getGread();
                        if (gread == 1 || gread == 2) {
                            mainActivity.changeTabs(2);
                            EventBus.getDefault().post(new HomeInTypeMsg(3));
                        }
                    }
                });
                // Final copy of the row position for the listener below; it shadows the postion
                // field, which later getView calls overwrite. With three rows this branch runs
                // only for position 2, so a tap takes case 2 and opens advertising entry 1, the
                // same entry whose image is shown. Cases 4 and 6 open ParentProductListActivity
                // with is_import 1 or 2 instead of a web page.
                final int postion = position;
                home_item_advertising_iv.setOnClickListener(new View.OnClickListener() {
                    private IndexDataBean.DataBean.AdvertisingBean adverUrl;

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        switch (postion) {
                            case 1:
                                adverUrl = getAdverUrl(0);
                                intent.putExtra("webUrl", adverUrl.getUrl());
                                break;
                            case 2:
                                adverUrl = getAdverUrl(1);
                                intent.putExtra("webUrl", adverUrl.getUrl());
                                break;
                            case 3:
                                adverUrl = getAdverUrl(2);
                                intent.putExtra("webUrl", adverUrl.getUrl());
                                break;
                            case 4:
                                intent = new Intent(activity, ParentProductListActivity.class);
                                intent.putExtra("is_import", "1");
                                break;
                            case 6:
                                intent = new Intent(activity, ParentProductListActivity.class);
                                intent.putExtra("is_import", "2");
                                break;
                            case 8:
                                adverUrl = getAdverUrl(3);
                                intent.putExtra("webUrl", adverUrl.getUrl());
                                break;
                        }
                        activity.startActivity(intent);
                    }
                });

        } else {
               // The goods grid reuses the same bean, and OutSideItemAdapter builds one cell per
               // goods entry.
               currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_home_gv_item_goods, null, false);
                MyGridView item_gv = currentView.findViewById(R.id.item_gv);
                item_gv.setAdapter(new OutSideItemAdapter(activity,indexDataBean_data));
        }


        return currentView;
    }

    @Override
    public void onClick(View v) {
        // Navigation images 1 to 8 map in order to attribute indexes 0 to 7.
        int id = v.getId();
        switch (id) {

            case R.id.homeNavgateImageView1:
                openAttributeProducts(0);
                break;
            case R.id.homeNavgateImageView2:
                openAttributeProducts(1);
                break;
            case R.id.homeNavgateImageView3:
                openAttributeProducts(2);
                break;
            case R.id.homeNavgateImageView4:
                openAttributeProducts(3);
                break;
            case R.id.homeNavgateImageView5:
                openAttributeProducts(4);
                break;
            case R.id.homeNavgateImageView6:
                openAttributeProducts(5);
                break;
            case R.id.homeNavgateImageView7:
                openAttributeProducts(6);
                break;
            case R.id.homeNavgateImageView8:
                openAttributeProducts(7);
                break;

        }
    }
    /**
     * Opens the product list filtered by the attribute at the given index, passed as property_id.
     * attributes must hold more than postion entries: image 8 passes index 7 and needs at least
     * eight, otherwise get throws IndexOutOfBoundsException.
     */
    public void openAttributeProducts(int postion){
        attributesBean = attributes.get(postion);
        intent = new Intent(activity, ParentProductListActivity.class);
        intent.putExtra("property_id", attributesBean.getId());
        Log.e("1一样",attributesBean.getId()+"");
        activity.startActivity(intent);
    }

    /**
     * Looks up an advertising entry by index and also keeps it in advertisingBean; an index past
     * the end of the list throws IndexOutOfBoundsException.
     */
    public IndexDataBean.DataBean.AdvertisingBean getAdverUrl(int postion) {

        advertisingBean = indexDataBean_data.getAdvertising().get(postion);
        return advertisingBean;
    }


    private void initBnner(List<IndexDataBean.DataBean.BannerBean> list) {
        // Each banner path is prefixed with pic_index_url. With three topics the list holds three
        // full URLs in topic order, so a click position indexes straight back into topics.
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String banner = list.get(i).getBanner();
            AppConfig appConfig = new AppConfig(activity);
            String bannerurl = appConfig.pic_index_url + banner;
            Log.e("bannerxxxxx",bannerurl+"");
            strings.add(bannerurl);
        }
        // The same URL list serves as both images and titles, and auto play turns the pages every
        // 2000 milliseconds.
        banners.setBannerStyle(1);
        banners.setImages(strings);
        banners.setBannerTitles(strings);
        banners.isAutoPlay(true);
        banners.setDelayTime(2000);
        banners.setIndicatorGravity(6);
        // Images are drawn through the shared Universal Image Loader instance, which casts each
        // path back to the String URL built above.
        banners.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                imgageLoader.displayImage((String) path, (ImageView) imageView);

            }

            @Override
            public View createImageView(Context context) {

                return null;
            }
        });
        banners.start();
        banners.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(activity,WebViewActivity.class);
                intent.putExtra("webTitle","广告页");
                // Reads the topics field rather than the list argument; the two are the same
                // object when getView calls this method.
                intent.putExtra("webUrl",topics.get(position).getUrl());
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Sticky delivery hands over the last posted message on registration. The handler already runs
     * on the main thread, so runOnUiThread performs the update at once. Before the header is built
     * there is no jr_index; the header then shows the index of the reply it is built from.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JiGuangInfoMsg msg) {
        // The index is read once, before the Runnable is posted, and the Runnable captures it.
        String index = msg.getIndex();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jr_index != null) jr_index.setText("" + index) ;
                Log.e("","进来没"+index);
            }
        });
    }

}
