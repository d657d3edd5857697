/*
 * Shows a shop's home tab as a pull-to-refresh list, with a loading spinner laid over it while
 * data is fetched. onCreate builds the HttpUtil whose listener parses every reply; a home-data
 * reply is stored, wrapped in a new MyListViewAdapter and set on the list, and a sign-in reply is
 * turned into a toast. onCreateView wires the header buttons and the refresh listener, then starts
 * the first load. While the fragment is resumed, a Handler moves the ad ViewPager on every 2000
 * ms, and a page-change listener keeps a row of dots in step with the pager. The isLoading flag is
 * shared by the refresh listener and the three reply callbacks, so a pull is ignored while a
 * refresh it started is still marked in flight.
 */
package com.jr.jrshop.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.IndexDataBean;
import com.jr.jrshop.entities.IndexDataNewsBean;
import com.jr.jrshop.entities.NavigateVo;
import com.jr.jrshop.entities.ProductVo;
import com.jr.jrshop.entities.SignInVo;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.activities.adapter.IndexItemBannerAdapter;
import com.jr.jrshop.ui.activities.adapter.MyListViewAdapter;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.jr.jrshop.ui.activities.products.SearchHistoryActivity;
import com.jr.jrshop.ui.activities.qrcode.CaptureActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.utils.ViewUtil;
import com.jr.jrshop.widgets.MyListView;
import com.jr.jrshop.widgets.MyViewPager;
import com.jr.jrshop.widgets.WhorlView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lint's NewApi check is silenced for the whole class, so calls above the minimum API level are
 * not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class TabHomeFragMent extends BaseFragMent {

    /**
     * Request codes passed to http.get and handed back as RequestCode in the listener's callbacks,
     * where OnSuccess switches on them to choose how to handle the reply.
     */
    public static final int REQUEST_HOME_AD = 100;
    public static final int REQUEST_HOME_DATA = 101;
    public static final int REQUEST_SIGN_IN = 102;
    private static final int REQUEST_CODE_PICK_CITY = 0x00E9;

    /**
     * Set to true once a pull-to-refresh has called getData, and set back to false by whichever of
     * OnTimeOut, OnSuccess or OnError runs; the refresh listener ignores pulls while it is true.
     */
    private boolean isLoading = false;
    /**
     * Overlay that showProgressDlg shows and closeProgressDlg hides; whorlView is only looked up
     * inside it, so both stay null if the layout has no lyLoading.
     */
    private View lyLoading;
    private WhorlView whorlView;
    private ImageView signButtonView_new;
    private ListViewAdapter listAdapter;
    private MyListView lvData;
    private IndexItemBannerAdapter vpAdapter;
    private List<IndexDataBean.DataBean.BannerBean> ads;
    private List<NavigateVo> navigates;
    private List<IndexDataBean.DataBean.BannerBean> topics;
    /**
     * Screen width in pixels, read once in onCreate and used for every size that ListViewAdapter
     * computes.
     */
    private int screenWidth;
    /**
     * Width of a third of the screen after 20 px are taken off, e.g. a 1080 px screen gives (1080
     * - 20) / 3 = 353.
     */
    private int colWidth;
    private List<ProductVo> datas;
    /**
     * These three arrays are sized 4, 4 and 7 in onCreate and filled when the header row is built;
     * the binding loops stop at those counts, so extra navigates or topics are never shown.
     */
    private ImageView[] homeNavigateImageViews;
    private TextView[] homeNavigateTextViews;
    private ImageView[] homeAdImageViews;
    private HttpUtil http;
    private ImageLoader imgageLoader;
    /**
     * Replaced on each home-data reply with code 200 and handed to the new MyListViewAdapter
     * together with its topics.
     */
    private IndexDataBean.DataBean indexDataBean_data;
    private IndexDataNewsBean.DataBean allIndexData;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Share service keyed by a fixed descriptor; share() registers one piece of content for each
     * of five platforms on it before it opens the panel.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Assigned when the header row is inflated; until then initDots does nothing, because it
     * checks for null first.
     */
    public LinearLayout dots_llView = null;
    /**
     * Position of the highlighted dot; initDots resets it to 0 and setCurDot moves it to the page
     * that was selected.
     */
    private int currentIndex;

    /**
     * Synchronized on the fragment, as closeProgressDlg is, so a show and a hide from different
     * threads do not interleave; the overlay is shown before its spinner starts.
     */
    @Override
    protected synchronized void showProgressDlg() {

        lyLoading.setVisibility(View.VISIBLE);
        whorlView.start();
    }

    @Override
    protected synchronized void closeProgressDlg() {
        // The spinner is stopped before the overlay is hidden; INVISIBLE keeps the overlay's space
        // in the layout, where GONE would not.
        whorlView.stop();
        lyLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the no-argument constructor was used, the host is taken from getActivity; the cast
        // throws if the host is not a MainActivity.
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();
        homeNavigateImageViews = new ImageView[4];
        homeNavigateTextViews = new TextView[4];
        homeAdImageViews = new ImageView[7];
        Preferences.getUserInfo();
        View.inflate(getActivity(), R.layout.tab_home_item_advertising, null);
        View.inflate(getActivity(), R.layout.tab_home_item_goods, null);
        // The x field of the value that AppUtils returns is taken as the screen width in pixels.
        screenWidth = AppUtils.getScreenWidth(getActivity()).x;
        colWidth = (screenWidth - 20) / 3;

        // The lists start out empty, not null, so the size checks and adapter counts below can run
        // before any data has arrived.
        ads = new ArrayList<IndexDataBean.DataBean.BannerBean>();
        navigates = new ArrayList<NavigateVo>();
        topics = new ArrayList<IndexDataBean.DataBean.BannerBean>();
        datas = new ArrayList<ProductVo>();

        imgageLoader = ImageLoader.getInstance();
        // Each of the three callbacks ends the same way: it clears isLoading, ends the list's
        // refresh state and hides the spinner, so the list never stays stuck in loading after a
        // reply, a timeout or an error.
        http = new HttpUtil(getActivity().getApplicationContext(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                // A timeout shows no message; it only resets the loading state.
                isLoading = false;
                lvData.onRefreshComplete();
                closeProgressDlg();
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "主页=======结果" + content);
                Gson gson = new Gson();
                try {
                    // The body is parsed as IndexDataNewsBean before the request code is checked,
                    // so a sign-in reply goes through this parse as well; if Gson throws, the
                    // catch for Exception shows the data_parser_error toast.
                    IndexDataNewsBean indexDataBean = gson.fromJson(content, IndexDataNewsBean.class);
                    switch (RequestCode) {
                        case REQUEST_HOME_DATA:
                            // Code 200 means success; any other code toasts the server's msg, and
                            // the steps after this if still run with whatever allIndexData held
                            // before, which is null if no earlier load succeeded.
                            if (indexDataBean.getCode() == 200) {
                                allIndexData = indexDataBean.getData();
                                // The new data is also saved through Preferences, so other screens
                                // can read it without another request.
                                Preferences.setIndexInfo(allIndexData);

                            } else {
                                Toast.makeText(mContext, indexDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // ads is emptied here and not refilled in this branch, so initDots
                            // below finds no ads and the size check before setCurrentItem is
                            // false.
                            if (ads != null) {
                                ads.clear();
                            }
                            // A new adapter is set on every load, with the reply's banner topics. The
                            // one it replaces stops listening to the EventBus.
                            if (myListViewAdapter != null) EventBus.getDefault().unregister(myListViewAdapter);
                            // If allIndexData is still null, calling getTopics on it throws, and
                            // the catch below reports that as a parse error.
                            myListViewAdapter = new MyListViewAdapter(allIndexData, getActivity(), allIndexData.getTopics(), mainActivity);
                            lvData.setAdapter(myListViewAdapter);
                            // The success toast is shown whatever code the reply carried, because
                            // it sits outside the code check.
                            Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                            initDots();
                            if (ads.size() > 0) {
                                vpAds.setCurrentItem(0);
                            }
                            // navigates, topics and datas are cleared after each load and not
                            // refilled here, so the header and product rows of ListViewAdapter
                            // have nothing to bind from them.
                            if (navigates.size() > 0) {
                                navigates.clear();
                            }
                            if (topics.size() > 0) {
                                topics.clear();
                            }
                            if (datas != null) {
                                datas.clear();
                            }
                            Log.e("banner1", "banner" + topics.size());
                            break;

                        case REQUEST_SIGN_IN:
                            // DataParser builds the sign-in result; a HiDataException it throws
                            // reaches the first catch, which shows its Message.
                            SignInVo ret = DataParser.getHomeSignIn(content);
                            showRet(ret);
                            Log.v("home", content);
                            break;
                    }
                } catch (HiDataException ex) {
                    Toast.makeText(getActivity(), ex.Message, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), R.string.data_parser_error, Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                    Log.e("", "错错错错凑错" + ex);
                }
                // Reached after the switch ends normally and after either catch, so the loading
                // state is reset whether or not parsing worked.
                isLoading = false;
                lvData.onRefreshComplete();
                closeProgressDlg();
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                // The message that HttpUtil passes in is shown as it is; the error code is not
                // used.
                Toast.makeText(mContext, ErrorMsg, Toast.LENGTH_LONG).show();

                isLoading = false;
                lvData.onRefreshComplete();
                closeProgressDlg();
            }
        });
        // super.onCreate runs last, once mainActivity, the lists and the HTTP helper are all in
        // place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.tab_home, container, false);
        signButtonView_new = v.findViewById(R.id.signButtonView_new);
        ImageView scanButtonView1 = v.findViewById(R.id.scanButtonView1);
        LinearLayout searchButtonView = v.findViewById(R.id.searchButtonView);

        //扫一扫
        signButtonView_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);

            }
        });

        //帮助中心
        scanButtonView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page URL is the configured RestfulServer plus a fixed path;
                // WebViewActivity takes the URL and the title from the extras.
                String url = new AppConfig(getActivity()).RestfulServer + "/index.php/web/notice/index";
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("webTitle", "帮助中心");
                startActivity(intent);
            }
        });

        searchButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        View searchButtonViewq = v.findViewById(R.id.searchButtonViewq);
        searchButtonViewq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SearchHistoryActivity with no extras.
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                startActivity(intent);
            }
        });
        lyLoading = v.findViewById(R.id.lyLoading);
        if (lyLoading != null) {
            whorlView = lyLoading.findViewById(R.id.whorl2);
        }
        // Its constructor reads screenWidth and mContext, so it can only be built after onCreate
        // has run.
        listAdapter = new ListViewAdapter();
        lvData = v.findViewById(R.id.lvData);
        lvData.setVerticalScrollBarEnabled(false);
        // A pull starts a load only when isLoading is false; the flag is set right after getData
        // and cleared by the HTTP callbacks.
        lvData.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    getData();
                    isLoading = true;
                }
            }
        });
        lvData.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll passes the first visible row to MyListView.
                lvData.setFirstItemIndex(firstVisibleItem);
            }
        });

        // The first load runs each time the view is created, with the spinner shown; it does not
        // set isLoading, so the refresh guard does not block a pull made while it runs.
        showProgressDlg();
        getData();

        return v;
    }

    /**
     * Fills the share panel with a fixed title, text and URL for WeChat, WeChat Moments, QQ, QZone
     * and Sina, then opens it. type is fixed at 0, so the URL is added to the text and no image is
     * attached.
     */
    private void share() {
        String shareTitle = "分享测试标题";
        String shareContent = "分享测试内容";
        String shareUrl = "分享测试地址";
        int type = 0;
        UMImage shareImage = null;
        // With type 0 the text becomes the content followed by the URL, and that combined text is
        // what the first four platforms get.
        if (type == 0)
            shareContent += shareUrl;
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setTitle(shareTitle);
        weiXinShareContent.setShareContent(shareContent);
        if (type != 0)
            weiXinShareContent.setShareImage(shareImage);
        weiXinShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(weiXinShareContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareContent(shareContent);
        if (type != 0)
            circleMedia.setShareImage(shareImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        if (type != 0)
            qqShareContent.setShareImage(shareImage);
        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(shareTitle);
        qzone.setShareContent(shareContent);
        if (type != 0)
            qzone.setShareImage(shareImage);
        qzone.setTargetUrl(shareUrl);
        mController.setShareMedia(qzone);

        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(shareTitle);
        // Sina gets the URL added a second time, so with type 0 its text ends with the URL twice.
        sinaShareContent.setShareContent(shareContent + shareUrl);
        if (type != 0)
            sinaShareContent.setShareImage(shareImage);
        sinaShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(sinaShareContent);
        // 最后才打开面板
        mController.openShare(getActivity(), false);


    }

    /**
     * Requests the home data from the newer server address; the reply comes back to OnSuccess
     * under REQUEST_HOME_DATA.
     */
    private void getData() {
        String url = new AppConfig(getActivity()).getRestfulServer_new() + "Index/index";
        http.get(url, REQUEST_HOME_DATA, -1);
    }


    /**
     * Maps the sign-in Status to a message: 1 is success, with the points added when they are
     * positive (Points 5 gives "签到成功！ +5分"), 0 is failure, 2 is already signed in, and any other
     * value keeps "未知错误". The toast sits at the top-start corner, 60 dp down.
     */
    private void showRet(SignInVo ret) {
        String msg = "未知错误";
        switch (ret.Status) {
            case 1://成功
                msg = (ret.Points > 0) ? "签到成功！ +" + ret.Points + "分" : "签到成功！";
                break;
            case 0:
                msg = "签到失败！";
                break;
            case 2:
                msg = "你已签到！";
                break;
        }
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.START | Gravity.TOP, 0, ViewUtil.dpToPx(mContext, 60));
        toast.show();
    }

    private void signIn() {
        // The access token is appended right after SessionId=, so the request is tied to the
        // current user; the reply is handled as REQUEST_SIGN_IN and shown through showRet.
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=signIn&SessionId=";
        url += Preferences.getAccessToken();
        http.get(url, REQUEST_SIGN_IN, -1);
    }


    /**
     * Assigned when the header row is inflated and replaced each time that row is inflated again;
     * the auto-scroll handler checks it for null before use.
     */
    private ViewPager vpAds = null;

    /**
     * Only page selection does anything: it moves the highlighted dot to the new page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Message
     * 1 moves the ad pager one page forward, wrapping to 0 after the last page (3 ads with page 2
     * showing gives 0, page 0 gives 1), and then schedules itself again.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int i = 0;
                    if (vpAds != null) {

                        int totalcount = ads.size();

                        int currentItem = vpAds.getCurrentItem();
                        i = currentItem + 1 == totalcount ? 0 : currentItem + 1;

                        // With no ads the count is 0 and the page is not changed, though the next
                        // tick is still scheduled below.
                        if (totalcount > 0) {
                            vpAds.setCurrentItem(i, true);
                        }


                    }
                    // Scheduled whether or not the pager exists or has pages, so the 2000 ms loop
                    // keeps ticking until onStop removes it.
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                    break;
            }

        }
    };

    @Override
    public void onResume() {
        // Starts the auto-scroll loop each time the fragment resumes; onStop removes every pending
        // message 1, which ends the loop.
        mHandler.sendEmptyMessageDelayed(1, 2000);
        super.onResume();
    }

    @Override
    public void onStop() {
        mHandler.removeMessages(1);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The list's adapter listens to the EventBus; it goes with the view it fills.
        if (myListViewAdapter != null) EventBus.getDefault().unregister(myListViewAdapter);
        super.onDestroyView();
    }


    /**
     * Binds the header row and the product rows: row 0 holds the ad pager, four navigation icons
     * and seven ad tiles, and each later row shows two products from datas side by side. All sizes
     * are worked out once in the constructor from screenWidth, scaled against a 640-unit-wide
     * design.
     */
    class ListViewAdapter extends BaseAdapter {
        /**
         * Pixels per design unit, e.g. a 1080 px screen gives 1080 / 640 = 1.6875.
         */
        private double step;
        private LinearLayout.LayoutParams navigaterLayoutParams;
        private RelativeLayout.LayoutParams adImageView1LayoutParams;
        private RelativeLayout.LayoutParams adImageView2LayoutParams;
        private RelativeLayout.LayoutParams adImageView3LayoutParams;
        private RelativeLayout.LayoutParams adImageView4LayoutParams;
        private RelativeLayout.LayoutParams adImageView5LayoutParams;
        private RelativeLayout.LayoutParams adImageView6LayoutParams;
        private RelativeLayout.LayoutParams adImageView7LayoutParams;
        private LinearLayout.LayoutParams productLayoutParams;
        private int imageWidth;

        public ListViewAdapter() {
            int w1;
            int h1;
            int w2;
            int h2;
            int w3;
            int h3;
            // Side of each square navigation icon: a quarter of the width left after 100 dp, e.g.
            // 1080 px at density 3 gives (1080 - 300) / 4 = 195.
            w1 = (screenWidth - ViewUtil.dpToPx(mContext, 100)) / 4;
            navigaterLayoutParams = new LinearLayout.LayoutParams(w1, w1);

            step = screenWidth * 1d / 640;

            // At step 1.6875 these truncate to w1 = 371, h1 = 597, w2 = 351 and h2 = 297; w3 =
            // (1080 - 2) / 2 = 539 and h3 = 202.
            w1 = (int) (220 * step);
            h1 = (int) (354 * step);
            w2 = (int) (208 * step);
            h2 = (int) (176 * step);
            w3 = (screenWidth - 2) / 2;
            h3 = (int) (120 * step);
            adImageView1LayoutParams = new RelativeLayout.LayoutParams(w1, h1);
            adImageView2LayoutParams = new RelativeLayout.LayoutParams(w2, h2);
            adImageView3LayoutParams = new RelativeLayout.LayoutParams(w2, h2);
            adImageView4LayoutParams = new RelativeLayout.LayoutParams(w2, h2);
            adImageView5LayoutParams = new RelativeLayout.LayoutParams(w2, h2);
            adImageView6LayoutParams = new RelativeLayout.LayoutParams(w3, h3);
            adImageView7LayoutParams = new RelativeLayout.LayoutParams(w3, h3);

            // The margin takes whatever width the big tile and two small tiles leave, less the 1
            // px gap before tile 3, so one row fills the screen: 371 + 6 + 351 + 1 + 351 = 1080.
            adImageView2LayoutParams.leftMargin = (screenWidth - 1) - w1 - w2 * 2;
            adImageView2LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.homeADImageView1);

            adImageView4LayoutParams.leftMargin = (screenWidth - 1) - w1 - w2 * 2;
            // The top margin makes two stacked small tiles as tall as the big one: 297 + 3 + 297 =
            // 597.
            adImageView4LayoutParams.topMargin = h1 - h2 * 2;
            adImageView4LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.homeADImageView1);
            adImageView4LayoutParams.addRule(RelativeLayout.BELOW, R.id.homeADImageView2);

            // Tiles 3 and 5 sit 1 px to the right of the tiles 2 and 4 beside them.
            adImageView3LayoutParams.leftMargin = 1;
            adImageView3LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.homeADImageView2);

            adImageView5LayoutParams.leftMargin = 1;
            adImageView5LayoutParams.topMargin = h1 - h2 * 2;
            adImageView5LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.homeADImageView4);
            adImageView5LayoutParams.addRule(RelativeLayout.BELOW, R.id.homeADImageView3);

            // Takes up the pixels that the integer halving of w3 loses, e.g. 1080 - 2 × 539 = 2,
            // or 3 on a 1081 px screen.
            adImageView7LayoutParams.leftMargin = (screenWidth) - (w3 * 2);
            adImageView7LayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.homeADImageView6);

            // Side of each square product image: half the width left after 45 dp, e.g. (1080 -
            // 135) / 2 = 472 at density 3.
            imageWidth = (screenWidth - ViewUtil.dpToPx(mContext, 45)) / 2;
            productLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            productLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        }


        @Override
        public int getCount() {
            // One header row plus one row per pair of products, rounding up: 5 products give 2 + 1
            // + 1 = 4 rows.
            return (datas.size() / 2) + (datas.size() % 2) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and type 1 a product row; the declared count of 3 only has to
            // exceed the largest type in use.
            return position > 0 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            // Rows read datas directly by position, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflating the header also points the fragment's vpAds, banners, dots_llView and the
         * three view arrays at this row, so they always refer to the most recently inflated
         * header.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolder1 holder1 = null;
            int type = getItemViewType(position);
            Log.e("", "口此");
            if (convertView == null) {
                if (type == 0) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.ly_home_ad, null);
                    vpAds = convertView.findViewById(R.id.ads_vpView);
                    banners = convertView.findViewById(R.id.banner);
                    ViewGroup.LayoutParams layoutParams = vpAds.getLayoutParams();
                    DisplayMetrics metric = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                    layoutParams.width = metric.widthPixels; // 宽度
                    // Keeps the pager at a fixed aspect ratio, e.g. 1080 px wide gives 1080 / 2.03
                    // = 532 px high.
                    layoutParams.height = (int) (metric.widthPixels / 2.03); // 高度
                    vpAds.setLayoutParams(layoutParams);
                    homeNavigateImageViews[0] = convertView.findViewById(R.id.homeNavgateImageView1);
                    homeNavigateImageViews[1] = convertView.findViewById(R.id.homeNavgateImageView2);
                    homeNavigateImageViews[2] = convertView.findViewById(R.id.homeNavgateImageView3);
                    homeNavigateImageViews[3] = convertView.findViewById(R.id.homeNavgateImageView4);
                    homeNavigateImageViews[0].setLayoutParams(navigaterLayoutParams);
                    homeNavigateImageViews[1].setLayoutParams(navigaterLayoutParams);
                    homeNavigateImageViews[2].setLayoutParams(navigaterLayoutParams);
                    homeNavigateImageViews[3].setLayoutParams(navigaterLayoutParams);
                    homeNavigateTextViews[0] = convertView.findViewById(R.id.homeNavgateTextView1);
                    homeNavigateTextViews[1] = convertView.findViewById(R.id.homeNavgateTextView2);
                    homeNavigateTextViews[2] = convertView.findViewById(R.id.homeNavgateTextView3);
                    homeNavigateTextViews[3] = convertView.findViewById(R.id.homeNavgateTextView4);
                    homeAdImageViews[0] = convertView.findViewById(R.id.homeADImageView1);
                    homeAdImageViews[1] = convertView.findViewById(R.id.homeADImageView2);
                    homeAdImageViews[2] = convertView.findViewById(R.id.homeADImageView3);
                    homeAdImageViews[3] = convertView.findViewById(R.id.homeADImageView4);
                    homeAdImageViews[4] = convertView.findViewById(R.id.homeADImageView5);
                    homeAdImageViews[5] = convertView.findViewById(R.id.homeADImageView6);
                    homeAdImageViews[6] = convertView.findViewById(R.id.homeADImageView7);
                    homeAdImageViews[0].setLayoutParams(adImageView1LayoutParams);
                    homeAdImageViews[1].setLayoutParams(adImageView2LayoutParams);
                    homeAdImageViews[2].setLayoutParams(adImageView3LayoutParams);
                    homeAdImageViews[3].setLayoutParams(adImageView4LayoutParams);
                    homeAdImageViews[4].setLayoutParams(adImageView5LayoutParams);
                    homeAdImageViews[5].setLayoutParams(adImageView6LayoutParams);
                    homeAdImageViews[6].setLayoutParams(adImageView7LayoutParams);
                    homeNavigateImageViews[0].setOnClickListener(onWebClickListener);
                    homeNavigateImageViews[1].setOnClickListener(onWebClickListener);
                    homeNavigateImageViews[2].setOnClickListener(onWebClickListener);
                    homeNavigateImageViews[3].setOnClickListener(onWebClickListener);
                    homeAdImageViews[0].setOnClickListener(onWebClickListener);
                    homeAdImageViews[1].setOnClickListener(onWebClickListener);
                    homeAdImageViews[2].setOnClickListener(onWebClickListener);
                    homeAdImageViews[3].setOnClickListener(onWebClickListener);
                    homeAdImageViews[4].setOnClickListener(onWebClickListener);
                    homeAdImageViews[5].setOnClickListener(onWebClickListener);
                    homeAdImageViews[6].setOnClickListener(onWebClickListener);
                    dots_llView = convertView.findViewById(R.id.dots_llView);
                    // The pager gets vpAdapter, and page changes go to the listener that moves the
                    // dots.
                    vpAds.setAdapter(vpAdapter);
                    vpAds.setOnPageChangeListener(onPageChangeListener);
                    convertView.setTag(holder);
                } else {
                    holder1 = new ViewHolder1();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.ly_home_item, null);
                    holder1.lyLeftBox = convertView.findViewById(R.id.ly_left);
                    holder1.lyRightBox = convertView.findViewById(R.id.ly_right);
                    holder1.titleLeftTextView = convertView.findViewById(R.id.tvLeftTitle);
                    holder1.priceLeftTextView = convertView.findViewById(R.id.tvLeftPrice);
                    holder1.avatorLeftImageView = convertView.findViewById(R.id.imgLeftAvatar);
                    holder1.titleRightTextView = convertView.findViewById(R.id.tvRightTitle);
                    holder1.priceRightTextView = convertView.findViewById(R.id.tvRightPrice);
                    holder1.avatorRightImageView = convertView.findViewById(R.id.imgRightAvatar);

                    holder1.avatorLeftImageView.setLayoutParams(productLayoutParams);
                    holder1.avatorRightImageView.setLayoutParams(productLayoutParams);

                    // Both halves go to onProductClickListener, which reads the product Id stored
                    // as each half's tag during binding.
                    holder1.lyLeftBox.setOnClickListener(onProductClickListener);
                    holder1.lyRightBox.setOnClickListener(onProductClickListener);

                    convertView.setTag(holder1);
                }
            } else {
                // A recycled view comes from the same type, so position 0 always carries a
                // ViewHolder tag and every other row a ViewHolder1.
                if (position == 0) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }
            }
            if (position == 0) {
                // The pager's adapter is told to refresh each time the header row is bound.
                vpAdapter.notifyDataSetChanged();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.index_nav)
                        .showImageOnLoading(R.drawable.index_nav).showImageOnFail(R.drawable.index_nav)
                        .cacheOnDisc(true).build();

                for (int i = 0; i < navigates.size(); i++) {
                    if (i >= 4) {
                        break;
                    }
                    NavigateVo item = navigates.get(i);
                    // The URL is stored as the icon's tag, where onWebClickListener reads it on a
                    // tap.
                    homeNavigateImageViews[i].setTag(item.Url);
                    homeNavigateTextViews[i].setText(item.Name);
                    Log.e("===================", "=====1==============" + item.Picture);
                }
                DisplayImageOptions option1 = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
                Log.e("", "长度" + topics.size());
                for (int i = 0; i < topics.size(); i++) {
                    if (i >= 7) {
                        break;
                    }
                    IndexDataBean.DataBean.BannerBean bannerBean = topics.get(i);
                    // Each of up to seven topic banners loads into its tile from pic_index_url
                    // followed by the banner path.
                    imgageLoader.displayImage(app.getAppConfig().pic_index_url + bannerBean.getBanner(), homeAdImageViews[i], option1);

                }
            } else {
                // Product row k shows datas[2k] on the left and datas[2k + 1] on the right, e.g.
                // position 3 gives pos 2, so items 4 and 5.
                int pos = position - 1;
                DisplayImageOptions option1 = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.default_pic).showImageOnLoading(R.drawable.default_pic)
                        .showImageOnFail(R.drawable.default_pic).cacheOnDisc(true).build();
                ProductVo product = datas.get(pos * 2);
                if (product != null) {
                    holder1.titleLeftTextView.setText(product.Name);
                    holder1.lyLeftBox.setTag(product.Id);
                    holder1.priceLeftTextView.setText("¥" + product.Price);
                    imgageLoader.displayImage(product.getNormalPicture(), holder1.avatorLeftImageView, option1);
                }
                // The right half is shown only when a second product exists; otherwise it becomes
                // INVISIBLE, which keeps the left half at its width. With 5 products the last row
                // shows item 4 and hides the right half.
                if (datas.size() > pos * 2 + 1) {
                    holder1.lyRightBox.setVisibility(View.VISIBLE);
                    final ProductVo product1 = datas.get(pos * 2 + 1);
                    holder1.lyRightBox.setTag(product1.Id);
                    if (product1 != null) {
                        holder1.titleRightTextView.setText(product1.Name);
                        holder1.priceRightTextView.setText("¥" + product1.Price);
                        imgageLoader.displayImage(product1.getNormalPicture(), holder1.avatorRightImageView, option1);
                    }
                } else {
                    holder1.lyRightBox.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Set as the tag of the header row; the header's views are held in the fragment's fields, not
     * here.
     */
    protected static class ViewHolder {
        MyViewPager vpAds;
    }

    /**
     * Views of one two-product row, found once when the row is inflated and reused when the row is
     * recycled.
     */
    protected static class ViewHolder1 {
        View lyLeftBox;
        ImageView avatorLeftImageView;
        TextView titleLeftTextView;
        TextView priceLeftTextView;

        View lyRightBox;
        ImageView avatorRightImageView;
        TextView titleRightTextView;
        TextView priceRightTextView;

    }

    /**
     * Pager adapter with one ImageView per ad, keyed by position in mListViews, so a page that
     * comes back reuses the view built for it earlier. It uses the older container-as-View
     * overloads of PagerAdapter.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        public List<View> mListViews = new ArrayList<View>();


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {  //这个方法用来实例化页卡

            ImageView view;
            // The list is padded with nulls up to position before the new view is stored, e.g.
            // size 1 and position 3 adds slots 1, 2 and 3, and then slot 3 is set.
            if (position >= mListViews.size() || mListViews.get(position) == null) {
                view = new ImageView(getActivity());
                view.setAdjustViewBounds(true);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ((ViewPager) container).addView(view);//添加页卡
                while (mListViews.size() <= position) mListViews.add(null);
                mListViews.set(position, view);
            } else {
                view = (ImageView) mListViews.get(position);
                ((ViewPager) container).addView(view);//添加页卡
            }

            DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_pic).showImageOnLoading(R.drawable.default_pic)
                    .showImageOnFail(R.drawable.default_pic).cacheOnDisc(true).build();
            // No tag is set on the page here, and onWebClickListener does nothing for a view
            // without a tag.
            view.setOnClickListener(onWebClickListener);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so a key matches only when it is the same view.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the pager keeps no adapter state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private View.OnClickListener onWebClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                final String strUrl = v.getTag().toString();
                if (strUrl != null && !strUrl.isEmpty()) {
                    if (strUrl.startsWith("tel://")) {
                        final String phoneString = strUrl.replace("tel://", "");
                        final Dialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.dialog_title_dial))
                                .setMessage(phoneString)
                                .setPositiveButton(R.string.button_title_dial,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });

                                            }
                                        })
                                .setNegativeButton(R.string.button_title_cancel, null).create();
                        // The dialog cannot be dismissed with the back key or an outside tap; only
                        // its buttons close it.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else if (strUrl.startsWith("http")) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("webUrl", strUrl);
                        startActivity(intent);
                    }
                }
            }
        }
    };
    /**
     * Opens ProductDetailActivity for the product Id held in the tag of the tapped half, passed as
     * a string under INTENT_PARAM_ID.
     */
    private View.OnClickListener onProductClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                String strId = v.getTag().toString();
                if (strId != null && !strId.isEmpty()) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID, strId);
                    startActivity(intent);
                }
            }
        }
    };


    /**
     * Host activity, given to the constructor or filled in by onCreate, and passed on to each new
     * MyListViewAdapter.
     */
    MainActivity mainActivity;

    /**
     * Used when the host builds the tab itself and passes itself in.
     */
    public TabHomeFragMent(MainActivity mainActivity) {
        this.mainActivity = mainActivity;

    }

    /**
     * The system recreates the tab with this one; onCreate then takes the MainActivity it is in.
     */
    public TabHomeFragMent() {
    }

    /**
     * Dot views for the ad pages, indexed by page, which setCurDot switches between the normal and
     * highlight images.
     */
    private ImageView[] dots; // 圆点图标

    /**
     * 初始化圆点
     */
    private void initDots() {
        if (dots_llView != null) {
            dots = new ImageView[ads.size()]; // 存放圆点图标的数组
            dots_llView.removeAllViews(); // 清除所有圆点，以方便动态设置圆点数目
            for (int i = 0; i < ads.size(); i++) {
                new ImageView(getActivity());

                ImageView dot = new ImageView(getActivity());
                dot.setEnabled(true);
                dot.setTag(i);
                dot.setImageResource(R.drawable.point_normal); // 默认都设为灰色 point_normal
                dot.setPadding(5, 0, 5, 0);
                dots_llView.addView(dot);
                dots[i] = new ImageView(getActivity());
                dots[i].setEnabled(true);
                dots[i].setTag(i); // 设置位置tag，方便取出与当前位置对应
                dots[i].setImageResource(R.drawable.point_normal);
                dots[i].setPadding(5, 0, 5, 0);
                dots_llView.addView(dots[i]); // 添加到布局里面显示

            }

            // The highlight starts again at page 0 after each rebuild.
            currentIndex = 0;

            //第一个点高亮
            if (dots_llView.getChildCount() > 0) {
                // 获得子view并强制转化为ImageView对象
                ImageView imageView = (ImageView) dots_llView.getChildAt(currentIndex);
                imageView.setImageResource(R.drawable.point_highlight);
            }
            // Checked because there are no dots when ads is empty.
            if (dots.length > 0) {
                dots[currentIndex].setImageResource(R.drawable.point_highlight);
            }
        }
    }

    /****************
     * 功能 设置当前的引导页
     ****************/

    private void setCurDot(int positon) {
        if (positon < 0 || positon > ads.size() - 1 || currentIndex == positon) {
            return;
        }
        // Must run before currentIndex is changed at the end, because the old index is needed to
        // reset its dot.
        dots[positon].setImageResource(R.drawable.point_highlight); // 设置为白色，即选中状态
        dots[currentIndex].setImageResource(R.drawable.point_normal); // 设置为圆灰色


        // Child positon is that index in the interleaved order that initDots builds, which is not
        // always the view in dots[positon].
        if (dots_llView.getChildCount() > positon) {
            // 获得子view并强制转化为ImageView对象
            ImageView imageView1 = (ImageView) dots_llView
                    .getChildAt(positon);
            imageView1.setImageResource(R.drawable.point_highlight);
        }

        if (dots_llView.getChildCount() > currentIndex) {
            // 获得子view并强制转化为ImageView对象
            ImageView imageView2 = (ImageView) dots_llView.getChildAt(currentIndex);
            imageView2.setImageResource(R.drawable.point_normal);
        }

        currentIndex = positon;

    }

    /**
     * Banner widget found in the header row when it is inflated.
     */
    private Banner banners;

    /**
     * Results of activities started from this fragment are only logged and otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("", "我们拣来了");
    }

}
