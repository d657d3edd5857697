/*
 * Drives the user-center tab. It shows either a guest panel or a member panel, depending on
 * whether AppUtils reports a valid access token, and fills the member panel from two server
 * replies. Both requests go through one HttpUtil with a single listener, which ends every
 * pull-to-refresh and the loading overlay, then dispatches on the request code to parse member
 * data with DataParser or the settings page with Gson. Login changes travel over the default
 * EventBus; this fragment both posts and receives LoginStatusChangedEvent, so its own posts swap
 * its own panels. Unread messages are read from the local tMessage table, and a Handler paces a
 * short heartbeat animation on the gift icon. onCreate and then onCreateView must run before any
 * event or HTTP callback, since those use the views and the http object they assign.
 */
package com.jr.jrshop.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.SettingAdapterL;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.database.tMessage;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.SettingDataBean;
import com.jr.jrshop.entities.UserInfoExtraVo;
import com.jr.jrshop.entities.UserInfoVo;
import com.jr.jrshop.events.LoginStatusChangedEvent;
import com.jr.jrshop.events.ReceiveMessageEvent;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.activities.more.AboutActivity;
import com.jr.jrshop.ui.activities.more.HiMessageActivity;
import com.jr.jrshop.ui.activities.more.LotteryActivity;
import com.jr.jrshop.ui.activities.products.ProductOrdersActivity;
import com.jr.jrshop.ui.activities.user.AccountManagerActivity;
import com.jr.jrshop.ui.activities.user.AdressManagerActivity;
import com.jr.jrshop.ui.activities.user.MyFavoritesActivity;
import com.jr.jrshop.ui.activities.user.MyImprestActivity;
import com.jr.jrshop.ui.activities.user.MyPointsActivity;
import com.jr.jrshop.ui.activities.user.OpenImprestActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.widgets.MyListView;
import com.jr.jrshop.widgets.PullScrollListener;
import com.jr.jrshop.widgets.WhorlView;
import com.jr.jrshop.widgets.ZoomHeaderScrollView;
import com.jr.jrshop.widgets.roundedImageView.RoundedImageView;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener only for the two guest-panel buttons, login_in and regist_in;
 * the other clickable views are wired to the separate onClickListener field. The instance stays
 * subscribed to EventBus from onCreate until onDestroy.
 */
@SuppressLint("NewApi")
public class TabUserCenterFragMent extends BaseFragMent implements View.OnClickListener {
    /**
     * HTTP request codes are handed to http and matched in httpListener.OnSuccess: 100 for member
     * data, 101 for a logout reply and SETTINGSHOW (123) for the settings page. REQUEST_LOGIN
     * (1000) is an activity request code, matched only in onActivityResult.
     */
    private static final int REQUEST_USER_INFO = 100;
    private static final int REQUEST_USER_LOGOUT = 101;
    private static final int REQUEST_LOGIN = 1000;
    private static final int SETTINGSHOW = 123;

    /**
     * The default bus is shared. A LoginStatusChangedEvent posted here, on logout or on error 107,
     * also reaches this fragment's own onEvent, which then shows the guest panel.
     */
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Built in onCreateView with httpListener and null until then, so every caller depends on
     * onCreateView having run.
     */
    private HttpUtil http;
    private Button exitButton;
    private TextView userNameTextView;
    private TextView userImprestTextView;
    private TextView waitForCommentCountTextView;
    private RoundedImageView userPicture;
    private ImageView messageImageView;
    private ImageView giftImageView;
    private ImageLoader imageLoader;
    private TextView pointsTextView;
    private ZoomHeaderScrollView scrollView;
    private TextView gradeTextView;
    private TextView userCouponsCountTextView;
    /**
     * Holds the last member data parsed from a REQUEST_USER_INFO reply and stays null until the
     * first successful load. The imprest, canvasser, gift and customer-service handlers, and the
     * gift block in onShow, check it before use.
     */
    private UserInfoExtraVo data = null;

    /**
     * Set to true once member data is parsed. onShow fetches again only while it is false. The
     * logout dialog, the logout reply and error 107 each set it back to false, so the next login
     * reloads.
     */
    private boolean isLoaded = false;
    private RelativeLayout online_custome, help;
    private View lyLoading;
    private WhorlView whorlView;
    private MyListView setting_lv;
    /**
     * Holds four lists in a fixed order: manage titles, manage icons, info titles, info icons.
     * They are filled in onCreateView and handed to SettingAdapterL whenever a settings reply
     * succeeds.
     */
    private ArrayList<List> list_data;
    private LinearLayout unlogin_ui, logined_ui;
    private TextView login_in, regist_in;

    private TextView username_num, level;
    public static final String TAG = "userprofile";
    /**
     * Payload of the last settings reply whose code was 200; it is passed to the adapter together
     * with list_data.
     */
    private SettingDataBean.DataBean settingData;


    /**
     * Registers with EventBus before any view exists. The onEvent handlers write to views from
     * onCreateView, so they rely on events arriving after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        this.imageLoader = ImageLoader.getInstance();

        eventBus.register(this);
    }

    /**
     * Logged in: show the member panel and dashboard, fetch the member data and the settings page
     * for the current uid. Logged out: swap the panels right away and show the guest state. This
     * uses http and both panels from onCreateView, so it expects the view to have been created.
     */
    @Subscribe
    public void onEvent(LoginStatusChangedEvent event) {
        if (event.IsLogined()) {
            logined_ui.setVisibility(View.VISIBLE);
            unlogin_ui.setVisibility(View.GONE);
            setting_lv.setVisibility(View.VISIBLE);
            // getData runs here even if isLoaded is already true, so every login event refetches
            // the member data.
            getData();
            LoginBean.DataBean userInfo = Preferences.getUserInfo();
            if (userInfo!=null){
                // The base from getRestfulServer_new is joined with no separator added, so it must
                // end with one. For uid 42 the request path ends in Setup/index?uid=42, and the
                // reply is handled under SETTINGSHOW.
                String setting_show_url = new AppConfig(getActivity()).getRestfulServer_new() + "Setup/index?uid=" + userInfo.getUid();
                http.get(setting_show_url, SETTINGSHOW, 10);
            }
        } else {
            // GONE removes the panel from the layout. onCreateView and the pull-refresh handler
            // use INVISIBLE instead, which keeps the hidden panel's space.
            logined_ui.setVisibility(View.GONE);
            unlogin_ui.setVisibility(View.VISIBLE);
            showGuest();
        }
    }

    @Subscribe
    public void onEvent(ReceiveMessageEvent e) {
        updateMessageImageView();
    }

    /**
     * Picks the envelope icon from the local tMessage table. A member matches rows with status 0
     * that are addressed to everyone (userId 0) or to its UID; a guest matches only the userId 0
     * rows. Any match shows message_unread and none shows set_notice. For example, UID 7 with one
     * row having userId 7 and status 0 gives the unread icon. The query runs on the calling
     * thread.
     */
    public void updateMessageImageView() {
        UserInfoVo user = Preferences.getMemberinfo();
        List<tMessage> ret = null;
        if (user != null) {
            // ActiveAndroid binds user.UID to the ? placeholder.
            ret = new Select().from(tMessage.class).where("status = 0 and (userId = 0 or userId = ?)", user.UID).execute();
        } else {
            // Only the row count is used, so the ordering here has no effect on the chosen icon.
            ret = new Select().from(tMessage.class).where("userId = 0 and status = 0").orderBy("Id desc").execute();
        }

        messageImageView.setImageResource(ret.size() > 0 ? R.drawable.message_unread : R.drawable.set_notice);
    }

    /**
     * Runs at the end of onCreateView and after error 107. An invalid token resets the panel to
     * guest values. A valid one fetches member data only until isLoaded is set, so showing the tab
     * again does not refetch. The gift block then uses whatever data holds, which may come from an
     * earlier load.
     */
    @Override
    public void onShow() {
        if (!AppUtils.IsValidAccessToken()) {
            showGuest();
        } else if (!this.isLoaded) {
            getData();
        }


        // Resetting the counter before sending message 1 starts a fresh run of five beats; the
        // counts are traced at myHandler.
        showTime = 0;
        if (data != null && data.EnableAppShake) {
            giftImageView.setVisibility(View.VISIBLE);
            myHandler.sendEmptyMessage(1);
        } else {
            giftImageView.clearAnimation();
            // clearAnimation drops any beat or slide still held on the icon before it is hidden.
            giftImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles only a successful REQUEST_LOGIN result, which comes from the name or avatar tap. It
     * clears web cookies, shows a progress dialog and fetches member data. Any other request code
     * goes straight to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    ((MainActivity) getActivity()).clearWebCookies();
                    // The host must be MainActivity, or the cast above throws ClassCastException.
                    showProgressDlg();
                    // The member data's reply closes the dialog.
                    getData();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed fragment and keep delivering events to it.
        eventBus.unregister(this);

        super.onDestroy();
    }

    /**
     * Every callback ends the pull-to-refresh on scrollView and on setting_lv (MyListView's own)
     * first, whatever the request code, so neither header stays stuck in its refreshing state.
     */
    private HttpUtil.HttpEventListener httpListener = new HttpUtil.HttpEventListener() {
        @Override
        public void OnTimeOut(int RequestCode) {
            // A timeout on any request closes the dialog, ends both refreshes, hides the overlay
            // and shows the timeout toast. Neither data nor isLoaded changes.
            closeProgressDlg();
            scrollView.onRefreshComplete();
            setting_lv.onRefreshComplete();
            lyLoading.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.request_time_out, Toast.LENGTH_LONG).show();
        }

        @Override
        public void OnSuccess(int RequestCode, String content) {
            closeProgressDlg();
            scrollView.onRefreshComplete();
            setting_lv.onRefreshComplete();
            lyLoading.setVisibility(View.GONE);
            // Dispatches on the request code after the shared cleanup; an unlisted code does
            // nothing more.
            switch (RequestCode) {
                case REQUEST_USER_INFO:
                    try {
                        // getUserInfoExtra throws HiDataException for errors the server reports;
                        // it is handled below by its ErrorCode.
                        data = DataParser.getUserInfoExtra(content);
                        userNameTextView.setText(data.RealName);
                        gradeTextView.setText(data.GradeName);
                        // The text is the 积分： label followed by the points value, for example
                        // 积分：120.
                        pointsTextView.setText("积分："+data.Points);
                        // WaitPayCount is a string. A value such as "3" shows the badge with 3. An
                        // empty string or "0" leaves the badge as it already was, because only
                        // showGuest hides it.
                        if (data.WaitPayCount.length() > 0 && !"0".equals(data.WaitPayCount)) {
                            waitForCommentCountTextView.setText(data.WaitPayCount);
                            waitForCommentCountTextView.setVisibility(View.VISIBLE);
                        }
                        // The coupon line reads 你有N张优惠劵可用, with N taken from couponsCount.
                        userCouponsCountTextView.setText("你有" + data.couponsCount + "张优惠劵可用");

                        // IsOpenBalance chooses between the balance with a ￥ prefix and the
                        // not-opened message that showGuest also uses.
                        if (data.IsOpenBalance) {
                            userImprestTextView.setText("￥" + data.Balance);
                        } else {
                            userImprestTextView.setText("您还未开启预付款账号");
                        }

                        // The default avatar is used for an empty URI, while loading and on
                        // failure, and disc caching is enabled.
                        DisplayImageOptions option = new DisplayImageOptions.Builder().
                                showImageForEmptyUri(
                                        R.drawable.default_avatar1).
                                showImageOnLoading(
                                        R.drawable.default_avatar1).
                                showImageOnFail(
                                        R.drawable.default_avatar1).
                                cacheOnDisc(true)
                                .build();
                        // Same gift logic as onShow, except that showTime is not reset here. After
                        // a finished run it is still 4, so message 1 plays one beat and then
                        // schedules the hide.
                        if (data.EnableAppShake) {
                            giftImageView.setVisibility(View.VISIBLE);
                            myHandler.sendEmptyMessage(1);
                        } else {
                            giftImageView.clearAnimation();
                            giftImageView.setVisibility(View.GONE);
                        }
                        // The avatar loads asynchronously into userPicture with the options built
                        // above.
                        imageLoader.displayImage(data.picture, userPicture, option);

                        // Stops onShow from refetching while the member stays logged in.
                        isLoaded = true;
                        showUser();
                    } catch (HiDataException e) {
                        closeProgressDlg();
                        Toast.makeText(getActivity(), e.Message, Toast.LENGTH_LONG).show();
                        // For ErrorCode 107 the session is dropped. The token goes back to
                        // AppUtils.DEFAULT_ACCESS_TOKEN, member info is cleared, a logged-out
                        // event is posted and isLoaded is reset. onShow then re-checks the token.
                        // Other codes only show the message.
                        if (e.ErrorCode == 107) {
                            Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                            Preferences.setMemberinfo(null);
                            eventBus.post(new LoginStatusChangedEvent(false));
                            isLoaded = false;
                            onShow();
                        }
                    } catch (Exception e) {
                        // Any other exception thrown while the views are filled only shows a
                        // toast. data already points to the new object if the throw came after the
                        // parse.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                    break;
                case REQUEST_USER_LOGOUT:
                    try {
                        // A logout reply clears local state without reading content: default
                        // token, no member info, a logged-out event and isLoaded reset.
                        Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                        Preferences.setMemberinfo(null);
                        eventBus.post(new LoginStatusChangedEvent(false));

                        isLoaded = false;
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    break;
                case SETTINGSHOW:
                    try{
                        // Logs the whole settings reply at error level.
                        Log.e("", "==========展示设置主页数据" + content);
                        Gson gson = new Gson();
                        SettingDataBean settingDataBean = gson.fromJson(content, SettingDataBean.class);
                        // Only code 200 replaces the adapter. A new SettingAdapterL is built from
                        // list_data, the stored user info and the new payload, so the list rows
                        // appear only after the first successful reply. Any other code shows the
                        // server's msg and keeps the previous adapter.
                        if (settingDataBean.getCode() == 200) {

                            settingData = settingDataBean.getData();
                            LoginBean.DataBean userInfo = Preferences.getUserInfo();
                            SettingAdapterL settingAdapterL = new SettingAdapterL(getActivity(), list_data, userInfo, settingData);
                            setting_lv.setAdapter(settingAdapterL);
                        } else {
                            Toast.makeText(getActivity(), settingDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }


                    break;
            }
        }


        @Override
        public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
            // Same cleanup as a timeout, with the server-supplied ErrorMsg as the toast.
            scrollView.onRefreshComplete();
            setting_lv.onRefreshComplete();
            lyLoading.setVisibility(View.GONE);
            closeProgressDlg();
            Toast.makeText(getActivity(), ErrorMsg, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Posts with no body; the current access token goes in the query string as sessionid. The
     * reply reaches OnSuccess under REQUEST_USER_INFO, which parses it into data. The verbose log
     * line leaves out the sessionid parameter.
     */
    private void getData() {
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=getMember&sessionid=" + Preferences.getAccessToken();
        http.post(url, REQUEST_USER_INFO, null);
        Log.v(TAG, app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=getMember");
    }

    private void openAccountManager() {
        Intent i = new Intent(getActivity(), AccountManagerActivity.class);
        startActivity(i);
    }

    /**
     * With member data loaded, it sends name, avatar and grade (under the key 会员) to MQManager.
     * Either callback then opens MQConversationActivity with clientId set to data.UID, so the chat
     * opens whether or not the info was accepted. Without data the chat opens with no clientId.
     * The callbacks read data when they run, not when setClientInfo was called.
     */
    private void openCustomerService() {

        if (data != null) {
            Map<String, String> info = new HashMap<>();
            info.put("name", data.RealName);
            info.put("avatar", data.picture);
            info.put("会员", data.GradeName);
            MQManager.getInstance(getActivity()).setClientInfo(info, new OnClientInfoCallback() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(getActivity(), MQConversationActivity.class);
                    intent.putExtra("clientId", data.UID);
                    startActivity(intent);
                }

                @Override
                public void onFailure(int code, String message) {
                    Intent intent = new Intent(getActivity(), MQConversationActivity.class);
                    intent.putExtra("clientId", data.UID);
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(getActivity(), MQConversationActivity.class);
            startActivity(intent);
        }
    }


    /**
     * One listener serves most tappable views. A WebViewActivity intent is made up front for the
     * web-page cases, which add webTitle and webUrl extras; the other cases build their own
     * intents. Most cases check the access token first and show the login prompt toast if it
     * fails. my_order, my_address, my_certification, aboutView, both message icons, the exit
     * button and the two customer-service views skip that check.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            switch (v.getId()) {
                case R.id.pointsTextView:
                    if (AppUtils.IsValidAccessToken()) {
                        Intent intentPoint = new Intent(getActivity(),MyPointsActivity.class);
                        startActivity(intentPoint);
                    }else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.nameTextView :
                // The name and the avatar open login for a result only while logged out, so
                // onActivityResult can reload afterwards. While logged in, the tap does nothing.
                case R.id.imgAvatar:
                    if (!AppUtils.IsValidAccessToken()){
                        Intent tologin = new Intent(getActivity(),UserLoginActivity.class);
                        startActivityForResult(tologin,REQUEST_LOGIN);
                    }
                    break;
                case R.id.myConsultView:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_consult));
                        intent.putExtra("webUrl", app.getAppConfig().getUserConsultations());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.btnExitApp:
                    // Shows a confirmation dialog; nothing is cleared until the user presses OK.
                    logout();
                    break;

                case R.id.my_order:
                    Intent my_order = new Intent(getActivity(),ProductOrdersActivity.class);
                    // Order status extras used here: "0" for my_order, "1" for pay, "2" for send,
                    // "3" for receive, "4" for waittingForCommentView.
                    my_order.putExtra(ProductOrdersActivity.INTENT_PARAM_STATUS, "0");
                    startActivity(my_order);
                    break;
                case R.id.my_address:
                    Intent adress_intent = new Intent(getActivity(), AdressManagerActivity.class);
                    startActivity(adress_intent);
                    break;
                case R.id.my_certification:
                    Intent my_certification = new Intent(getActivity(), CertificationActivity.class);
                    // Started through the activity rather than the fragment, so no result comes
                    // back here.
                    getActivity().startActivity(my_certification);
                    break;
                case R.id.waittingForPayView:
                    if (AppUtils.IsValidAccessToken()) {
                        Intent intent1 = new Intent(getActivity(), ProductOrdersActivity.class);
                        intent1.putExtra(ProductOrdersActivity.INTENT_PARAM_STATUS, "1");
                        startActivity(intent1);
                    }
                    else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.waittingForSendView:
                    if (AppUtils.IsValidAccessToken()) {
                        Intent intent2= new Intent(getActivity(), ProductOrdersActivity.class);
                        intent2.putExtra(ProductOrdersActivity.INTENT_PARAM_STATUS, "2");
                        startActivity(intent2);
                    }
                    else {
                        showToast(R.string.toast_login_prompts);
                    }

                    break;
                case R.id.waittingForReceiveView:
                    if (AppUtils.IsValidAccessToken()) {
                        Intent intent3= new Intent(getActivity(), ProductOrdersActivity.class);
                        intent3.putExtra(ProductOrdersActivity.INTENT_PARAM_STATUS, "3");
                        startActivity(intent3);
                    }
                    else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.waittingForCommentView:
                    if (AppUtils.IsValidAccessToken()) {
                        Intent intent4= new Intent(getActivity(), ProductOrdersActivity.class);
                        intent4.putExtra(ProductOrdersActivity.INTENT_PARAM_STATUS, "4");
                        startActivity(intent4);
                    }
                    else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.online_customer:
                    openCustomerService();
                    break;
                case R.id.myReturnApplyView:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_return_apply));
                        intent.putExtra("webUrl", app.getAppConfig().getMyReturnApply());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.myRefundApplyView:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", "我的售后");
                        intent.putExtra("webUrl", app.getAppConfig().getMyRefundApply());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.myFavoriteView:
                    if (AppUtils.IsValidAccessToken()) {
                        intent = new Intent(getActivity(),MyFavoritesActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.myCustomerServiceView:
                    openCustomerService();
                    break;

                case R.id.myProfileView:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_profile));
                        intent.putExtra("webUrl", app.getAppConfig().getUserProfile());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.myImprestAccountView:

                    // Needs both a valid token and loaded data, so a valid token with data still
                    // null also shows the login prompt. IsOpenBalance then chooses between the
                    // imprest screen and the screen that opens an imprest account.
                    if (AppUtils.IsValidAccessToken() && data != null) {
                        if (data.IsOpenBalance) {
                            Intent intent1 = new Intent(getActivity(), MyImprestActivity.class);
                            startActivity(intent1);
                        } else {
                            intent = new Intent(getActivity(), OpenImprestActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.myCanvasserView:
                    // With a valid token but no data yet, the tap does nothing.
                    if (AppUtils.IsValidAccessToken()) {
                        if (data != null) {
                            intent.putExtra("webTitle", getString(R.string.layout_profile_my_canvasser));
                            intent.putExtra("webUrl", app.getAppConfig().getMyReferral());
                            startActivity(intent);
                        }
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;

                case R.id.myAddressView:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_address));
                        intent.putExtra("webUrl", app.getAppConfig().getUserAddress());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.myAccountView:
                    if (AppUtils.IsValidAccessToken()) {
                        Intent intent1 = new Intent(getActivity(), AccountManagerActivity.class);
                        startActivity(intent1);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.aboutView: {
                    Intent intent1 = new Intent(getActivity(), AboutActivity.class);
                    startActivity(intent1);
                    break;
                }
                case R.id.giftImageView:
                    if (AppUtils.IsValidAccessToken()) {
                        if (data != null) {
                            Intent intent1 = new Intent(getActivity(), LotteryActivity.class);
                            // The member's points go to LotteryActivity as the "points" extra.
                            intent1.putExtra("points", data.Points);
                            startActivity(intent1);
                        }
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.messageImageView2:
                    // messageImageView2 opens SettingActivity. messageImageView1, the icon that
                    // updateMessageImageView swaps, opens HiMessageActivity.
                    Intent intent2 = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.messageImageView1:
                    Intent intent3 = new Intent(getActivity(), HiMessageActivity.class);
                    startActivity(intent3);
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. http is built before the first settings request, and every view is
        // looked up before the closing onShow and updateMessageImageView calls, which write to
        // those views. Each call rebuilds list_data and all listeners.
        View v = inflater.inflate(R.layout.tab_user_center, container, false);


        setting_lv = v.findViewById(R.id.setting_lv);
        lyLoading = v.findViewById(R.id.lyLoading);
        lyLoading.setVisibility(View.GONE);

        list_data = new ArrayList<>();

        http = new HttpUtil(getActivity(),httpListener);

        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        // With stored user info and a valid token, the loading overlay is shown and the settings
        // page is requested. Any httpListener callback hides the overlay again.
        if (userInfo!=null && AppUtils.IsValidAccessToken()){
            lyLoading.setVisibility(View.VISIBLE);
            String setting_show_url = new AppConfig(getActivity()).getRestfulServer_new()  + "Setup/index?uid="+ userInfo.getUid();
            http.get(setting_show_url, SETTINGSHOW, 10);

        }





        // The title array and the icon list below have 11 entries each, in matching order. The
        // info group after them has 4 of each, also aligned.
        String[] arr_manner_title = {"订单", "钱包明细", "金润宝明细", "余额提现", "我的人脉", "密码管理", "地址管理", "银行卡管理", "绑定积分", "清除缓存", "退出"};
        List list_manner_title = Arrays.asList(arr_manner_title);

        List list_manner_ico = Arrays.asList(R.drawable.set_order,R.drawable.set_package,R.drawable.set_jrb,R.drawable.set_cash,R.drawable.set_connection
                ,R.drawable.set_password,R.drawable.set_address,R.drawable.set_bank,R.drawable.set_integral,R.drawable.set_cookie,R.drawable.set_logoff);


        String[] arr_newsr_title = {"帮助中心", "平台公告", "推荐码", "关于"};
        List list_news_title = Arrays.asList(arr_newsr_title);

        List list_news_ico = Arrays.asList(R.drawable.set_help,R.drawable.set_notice,R.drawable.set_recommend_code,R.drawable.set_about);

        //设置列表的数据
        list_data.add(list_manner_title);
        list_data.add(list_manner_ico);
        list_data.add(list_news_title);
        list_data.add(list_news_ico);
        setting_lv.setVerticalScrollBarEnabled(false);
        // Pulling the list requests the settings page again. The 刷新成功 toast appears as soon as the
        // request is sent, before any reply, and httpListener ends the refresh when the reply or
        // an error arrives. Without stored user info, nothing is sent.
        setting_lv.setonRefreshListener(new MyListView.OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh() {
                LoginBean.DataBean userInfo = Preferences.getUserInfo();
                if (userInfo!=null){

                    String setting_show_url = new AppConfig(getActivity()).getRestfulServer_new()  + "Setup/index?uid="+ userInfo.getUid();
                    http.get(setting_show_url, SETTINGSHOW, 10);

                    Toast.makeText(getActivity(),"刷新成功",Toast.LENGTH_SHORT).show();
                }
            }
        });

        setting_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reports the first visible row to MyListView on every scroll.
                setting_lv.setFirstItemIndex(firstVisibleItem);

            }
        });


        this.userNameTextView = v.findViewById(R.id.nameTextView);
        this.userNameTextView.setOnClickListener(this.onClickListener);

        this.waitForCommentCountTextView = v.findViewById(R.id.waittingForCommentCountTextView);
        this.userImprestTextView = v.findViewById(R.id.userImprestTextView);
        this.gradeTextView = v.findViewById(R.id.gradeTextView);
        //未登录界面视图
        unlogin_ui = v.findViewById(R.id.unlogin_ui);
        //登录成功界面视图
        logined_ui = v.findViewById(R.id.logined_ui);
        //未登录界面，登录注册按键
        login_in = v.findViewById(R.id.login_in);
        regist_in = v.findViewById(R.id.regist_in);
        //登录成功界面。用户名称，级别
        username_num = v.findViewById(R.id.username_num);
        //用户级别
        level = v.findViewById(R.id.level);
        // These two buttons go to the fragment's own onClick at the bottom, not to
        // onClickListener.
        login_in.setOnClickListener(this);
        regist_in.setOnClickListener(this);

        this.pointsTextView = v.findViewById(R.id.pointsTextView);
        this.pointsTextView.setOnClickListener(this.onClickListener);

        this.userPicture = v.findViewById(R.id.imgAvatar);
        // messageImageView is the messageImageView1 view: updateMessageImageView swaps its icon
        // and a tap opens HiMessageActivity.
        this.messageImageView = v.findViewById(R.id.messageImageView1);
        this.messageImageView.setOnClickListener(this.onClickListener);

        this.userPicture.setOnClickListener(this.onClickListener);

        this.userCouponsCountTextView = v.findViewById(R.id.userCouponsCountTextView);

        this.giftImageView = v.findViewById(R.id.giftImageView);
        giftImageView.setOnClickListener(onClickListener);

        online_custome = v.findViewById(R.id.online_customer);
        online_custome.setOnClickListener(onClickListener);

        help = v.findViewById(R.id.help);
        help.setOnClickListener(onClickListener);

        v.findViewById(R.id.waittingForPayView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.waittingForSendView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.waittingForReceiveView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.waittingForCommentView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.my_order).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.my_address).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.my_certification).setOnClickListener(this.onClickListener);

        v.findViewById(R.id.myRefundApplyView).setOnClickListener(this.onClickListener);//退款
        v.findViewById(R.id.myReturnApplyView).setOnClickListener(this.onClickListener);//退货
        v.findViewById(R.id.myFavoriteView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myConsultView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myProfileView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myImprestAccountView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myCanvasserView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myAddressView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.aboutView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myCustomerServiceView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.myAccountView).setOnClickListener(this.onClickListener);
        v.findViewById(R.id.messageImageView2).setOnClickListener(this.onClickListener);

        this.exitButton = v.findViewById(R.id.btnExitApp);
        this.exitButton.setOnClickListener(this.onClickListener);


        // The starting panel follows the token as it is at creation time.
        if (!AppUtils.IsValidAccessToken()) {
            unlogin_ui.setVisibility(View.VISIBLE);
            logined_ui.setVisibility(View.INVISIBLE);
        } else {
            logined_ui.setVisibility(View.VISIBLE);
            unlogin_ui.setVisibility(View.INVISIBLE);
        }


        if (this.lyLoading != null) {
            this.whorlView = this.lyLoading.findViewById(R.id.whorl2);
        }

        scrollView = v.findViewById(R.id.pull_refresh_scrollview);

        // Only onRefresh does work; the other scroll callbacks are empty.
        scrollView.setScrollPullListener(new PullScrollListener() {
            @Override
            public void onScroll(ViewGroup view, int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onRefresh() {
                // Pulling scrollView only re-reads local messages and swaps panels. No network
                // request is made here, so the refresh is ended right away.
                updateMessageImageView();
                scrollView.onRefreshComplete();
                // Re-checks the token on each pull and shows the matching panel; a guest also gets
                // the login prompt toast.
                if (!AppUtils.IsValidAccessToken()) {
                    showToast(R.string.toast_login_prompts);
                    unlogin_ui.setVisibility(View.VISIBLE);
                    logined_ui.setVisibility(View.INVISIBLE);
                } else {
                    logined_ui.setVisibility(View.VISIBLE);
                    unlogin_ui.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTop(int t) {

            }

            @Override
            public void outTop(int t) {
            }

            @Override
            public void onBottom(int t) {

            }

            @Override
            public void outBottom(int t) {

            }

            @Override
            public void onStop(int position) {
            }
        });

        // onShow loads member data or guest values, then the envelope icon is refreshed; both
        // write to views assigned above.
        onShow();

        updateMessageImageView();
        return v;
    }


    @SuppressWarnings("deprecation")
    private void showUser() {

    }

    /**
     * Resets every member field to its placeholder and hides the member's dashboard. This is the
     * only place in this class that hides the waiting-for-comment badge.
     */
    private void showGuest() {
        setting_lv.setVisibility(View.GONE);
        this.userPicture.setImageResource(R.drawable.default_avatar);
        this.userNameTextView.setText("点击登录");
        this.gradeTextView.setText("未知");
        this.pointsTextView.setText("积分：0");
        this.userImprestTextView.setText("您还未开启预付款账号");
        this.waitForCommentCountTextView.setText("0");
        this.waitForCommentCountTextView.setVisibility(View.INVISIBLE);
        this.userCouponsCountTextView.setText("你有0张优惠劵可用");
    }

    private void logout() {
        // On OK it clears the token, member info, isLoaded, web cookies and the cert count, then
        // posts the logged-out event. Cancel has a null listener, so it only closes the dialog.
        Dialog alertDialog = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.app_name).
                setMessage(getString(R.string.dialog_content_sign_out)).
                setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                        Preferences.setMemberinfo(null);

                        isLoaded = false;

                        ((MainActivity) getActivity()).clearWebCookies();
                        Preferences.setCertCount(0);
                        // Posting last means every subscriber, this fragment included, already
                        // sees the cleared token and member info; onEvent then shows the guest
                        // panel.
                        eventBus.post(new LoginStatusChangedEvent(false));


                    }

                }).setNegativeButton(getString(R.string.button_title_cancel), null).create();

        // Back and outside taps cannot dismiss the dialog, so one of its two buttons must be
        // chosen.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Counts the beats already played in the current gift run; onShow resets it to 0.
     */
    private int showTime = 0;
    /**
     * Message 1 plays one beat. While showTime is below 4, it reschedules itself 1000 ms later and
     * counts up; at 4 it schedules message 2, which slides the icon aside. From showTime 0 that
     * gives five beats one second apart (counts 0 to 4), then the hide one second after the fifth.
     * The no-argument constructor ties it to the Looper of the thread that created the fragment.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://展示心跳动画
                    playHeartbeatAnimation();
                    if (showTime < 4) {
                        myHandler.sendEmptyMessageDelayed(1, 1000);
                        showTime++;
                    } else {
                        myHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 2://隐藏礼品
                    hideAnimation();

                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * One beat is a 200 ms accelerating grow to 1.5x about the icon's center while fading to 0.4
     * alpha, held at its end by fillAfter. When it ends, a 600 ms decelerating return to 1x and
     * full alpha starts, without fillAfter, so the icon comes to rest in its normal state. The 800
     * ms total fits inside the 1000 ms spacing, so beats do not overlap.
     */
    private void playHeartbeatAnimation() {
        AnimationSet as1 = new AnimationSet(true);
        ScaleAnimation sa1 = new ScaleAnimation(1, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa1 = new AlphaAnimation(1.0f, 0.4f);
        as1.addAnimation(sa1);
        as1.addAnimation(aa1);
        as1.setDuration(200);
        as1.setInterpolator(new AccelerateInterpolator());
        as1.setFillAfter(true);
        as1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet as2 = new AnimationSet(true);
                ScaleAnimation sa2 = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation aa2 = new AlphaAnimation(0.4f, 1.0f);
                as2.addAnimation(sa2);
                as2.addAnimation(aa2);
                as2.setDuration(600);
                as2.setInterpolator(new DecelerateInterpolator());
                as2.setFillAfter(false);
                giftImageView.startAnimation(as2);
            }
        });
        giftImageView.startAnimation(as1);

    }

    /**
     * Slides the icon right by 0.6 of its own width over 500 ms. fillAfter holds it there until
     * another animation starts or clearAnimation is called; its visibility does not change.
     */
    private void hideAnimation() {

        TranslateAnimation tlTA = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        tlTA.setDuration(500);
        tlTA.setFillAfter(true);
        tlTA.setInterpolator(new DecelerateInterpolator());

        giftImageView.startAnimation(tlTA);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again through show or hide, the envelope icon is re-read
        // from the database, since messages may have arrived while it was hidden.
        if (!hidden) {
            updateMessageImageView();
        }
        super.onHiddenChanged(hidden);
    }

    //点击登录跳转登录界面
    @Override
    public void onClick(View v) {
        // Both buttons open UserLoginActivity with startActivity rather than for a result, so
        // onActivityResult's REQUEST_LOGIN path does not run for them.
        switch (v.getId()) {
            case R.id.login_in:
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.regist_in:
                Intent intent1 = new Intent(getActivity(), UserLoginActivity.class);
                startActivity(intent1);
                break;

        }

    }
}
