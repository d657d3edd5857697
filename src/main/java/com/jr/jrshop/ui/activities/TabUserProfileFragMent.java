/*
 * Shows the member center: a guest panel without a valid access token, or the member's name,
 * grade, points, balance, order counts, coupons and avatar fetched over HTTP. onCreateView binds
 * the views, creates the HttpUtil with httpListener and calls onShow. onShow fetches the profile
 * at most once per session, tracked by isLoaded, under a loading overlay, and httpListener fills
 * the views or clears the session. Buttons open order, favorite, coupon, message, address and
 * profile pages in WebViewActivity with URLs from the app config, only while logged in. Login runs
 * through an activity result that triggers a fetch, and logout is confirmed in a dialog and
 * cleared locally.
 */
package com.jr.jrshop.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.UserInfoExtraVo;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.activities.more.AboutActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.widgets.PullScrollListener;
import com.jr.jrshop.widgets.PullScrollView;
import com.jr.jrshop.widgets.WhorlView;
import com.jr.jrshop.widgets.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * 用户中心
 *
 */
@SuppressLint("NewApi")
public class TabUserProfileFragMent extends BaseFragMent {
    /**
     * Only used with startActivityForResult and onActivityResult, so it must stay distinct from
     * other request codes this fragment starts.
     */
    private static final int REQUEST_LOGIN = 1000;
    /**
     * The HTTP request codes go to http.get and come back as RequestCode in httpListener, where
     * OnSuccess matches them.
     */
    private static final int REQUEST_USER_INFO = 100;
    private static final int REQUEST_USER_LOGOUT = 101;
    /**
     * True once a profile response has filled the views. onShow skips the fetch while it is set.
     * Logout, a logout response and error code 107 reset it so the next onShow fetches again.
     */
    private boolean isLoaded = false;
    private Button exitButton;
    private ImageLoader imageLoader;
    private TextView userNameTextView;
    private TextView userPointsTextView;
    private TextView userBillsTextView;
    private TextView waitPayCountTextView;
    private TextView waitFinishCountTextView;
    private TextView userCouponsCountTextView;
    private RoundedImageView userPicture;
    private HttpUtil http;

    private PullScrollView scrollView;
    private View userInfoView, guestInfoView;
    private View lyLoading;
    private WhorlView whorlView;

    /**
     * One listener serves every button and switches on the view id. The WebViewActivity intent is
     * built up front, and the gated cases add a webTitle and a webUrl extra. Without a valid token
     * they show the login prompt toast and open nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            switch (v.getId()) {
                case R.id.loginButton:
                    // Started for a result so onActivityResult can load the profile right after a
                    // successful login.
                    intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                    break;
                case R.id.imgSearch:
                    Intent intent1 = new Intent(getActivity(), AboutActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.btnMyOrders:// 订单
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_wait_for_pay));
                        intent.putExtra("webUrl", app.getAppConfig().getUserOrder());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyOrders1://收货
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_wait_receive));
                        intent.putExtra("webUrl", app.getAppConfig().getUserOrder1());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyOrders2://所有订单
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_all_order));
                        intent.putExtra("webUrl", app.getAppConfig().getUserOrder2());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyFavorites:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_favorites));
                        intent.putExtra("webUrl", app.getAppConfig().getUserFavorites());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyCoupons:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_coupon));
                        intent.putExtra("webUrl", app.getAppConfig().getUserCoupons());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyMessages:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_consult));
                        intent.putExtra("webUrl", app.getAppConfig().getUserConsultations());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyAddress:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_address));
                        intent.putExtra("webUrl", app.getAppConfig().getUserAddress());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                case R.id.btnMyProfile:
                    if (AppUtils.IsValidAccessToken()) {
                        intent.putExtra("webTitle", getString(R.string.layout_profile_my_profile));
                        intent.putExtra("webUrl", app.getAppConfig().getUserProfile());
                        startActivity(intent);
                    } else {
                        showToast(R.string.toast_login_prompts);
                    }
                    break;
                // Asks for confirmation first; nothing is cleared until OK is pressed.
                case R.id.btnExitApp:
                    logout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every callback hides the loading overlay and calls onRefreshComplete, so neither a
     * button-triggered fetch nor a pull-to-refresh stays spinning after timeout, error or success.
     */
    private HttpUtil.HttpEventListener httpListener = new HttpUtil.HttpEventListener() {

        @Override
        public void OnTimeOut(int RequestCode) {
            closeProgressDlg();
            Toast.makeText(getActivity(), R.string.request_time_out, Toast.LENGTH_LONG).show();
            scrollView.onRefreshComplete();
        }

        @Override
        public void OnSuccess(int RequestCode, String content) {
            closeProgressDlg();
            try {
                switch (RequestCode) {
                    case REQUEST_USER_INFO:// 获取用户信息
                        // DataParser can throw HiDataException, which the first catch below
                        // handles before any view is touched.
                        UserInfoExtraVo data = DataParser.getUserInfoExtra(content);
                        // showUser's placeholders (no coupons, the default avatar) come first, so
                        // the member's values below replace them.
                        showUser();
                        // The name line joins RealName and GradeId, for example "Li(3)".
                        userNameTextView.setText(data.RealName + "(" + data.GradeId + ")");
                        userPointsTextView.setText(getString(R.string.layout_profile_points) + data.Points);
                        userBillsTextView.setText(getString(R.string.layout_profile_consume) + data.Balance);
                        waitFinishCountTextView.setText(data.WaitFinishCount);
                        waitPayCountTextView.setText(data.WaitPayCount);
                        userCouponsCountTextView.setText(data.couponsCount);

                        // The avatar URL is the server root joined with the picture path from the
                        // response.
                        imageLoader.displayImage(app.getAppConfig().RestfulServer + data.picture, userPicture);
                        isLoaded = true;
                        break;
                    case REQUEST_USER_LOGOUT:
                        // The logout response only resets the stored token and member info; the
                        // panels are not switched here.
                        Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                        Preferences.setMemberinfo(null);
                        isLoaded = false;
                        break;
                    default:
                        break;
                }
            } catch (HiDataException e) {
                Toast.makeText(getActivity(), e.Message, Toast.LENGTH_LONG).show();
                // Only for ErrorCode 107 is the stored session dropped and onShow run again, so
                // the panels follow the reset token. Any other code only shows the message.
                if (e.ErrorCode == 107) {
                    Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                    Preferences.setMemberinfo(null);
                    isLoaded = false;
                    onShow();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Runs after the success path and after both catches, so the pull header always
            // closes.
            scrollView.onRefreshComplete();
        }

        @Override
        public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
            closeProgressDlg();
            Toast.makeText(getActivity(), ErrorMsg, Toast.LENGTH_LONG).show();
            scrollView.onRefreshComplete();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called at the end of onCreateView. With a valid token it fetches only while isLoaded is
     * false, so repeated calls after a load neither refetch nor show the overlay.
     */
    @Override
    public void onShow() {
        if (!AppUtils.IsValidAccessToken()) {
            showGuest();
        } else {
            if (!isLoaded) {
                getData();
                showProgressDlg();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the login screen fetches the profile; a cancelled login leaves the
        // view as it was.
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    getData();
                    showProgressDlg();
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs lyLoading and whorlView from onCreateView, so it may only run after the view exists.
     */
    @Override
    protected synchronized void showProgressDlg() {
        lyLoading.setVisibility(View.VISIBLE);
        whorlView.start();
    }

    @Override
    protected synchronized void closeProgressDlg() {
        whorlView.stop();
        lyLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * The access token is sent as the sessionid query parameter of the getMember action. The
     * response reaches OnSuccess under REQUEST_USER_INFO.
     */
    private void getData() {
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=getMember&sessionid=" + Preferences.getAccessToken();
        http.get(url, REQUEST_USER_INFO, -1);
    }

    /**
     * Resets the coupon count and avatar to placeholders; OnSuccess calls this first and then
     * writes the real values over them.
     */
    private void showUser() {
        exitButton.setVisibility(View.VISIBLE);
        guestInfoView.setVisibility(View.GONE);
        userInfoView.setVisibility(View.VISIBLE);
        userCouponsCountTextView.setText("0");
        userPicture.setImageResource(R.drawable.default_avatar);
    }

    /**
     * Zeroes both order counters and hides the exit button with the member panel. Points, balance
     * and name keep their old text but sit inside the hidden panel.
     */
    private void showGuest() {
        waitFinishCountTextView.setText("0");
        waitPayCountTextView.setText("0");
        exitButton.setVisibility(View.GONE);
        userInfoView.setVisibility(View.GONE);
        guestInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * OK clears the token, member info, isLoaded and the web cookies, then shows the guest panel,
     * all without a server request. Cancel does nothing. The cast requires the host activity to be
     * MainActivity.
     */
    private void logout() {
        AlertDialog d = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(getString(R.string.dialog_content_sign_out))
                .setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                        Preferences.setMemberinfo(null);
                        isLoaded = false;
                        ((MainActivity) getActivity()).clearWebCookies();
                        showGuest();
                    }
                }).setNegativeButton(getString(R.string.button_title_cancel), null).create();
        // Back and outside touches cannot dismiss the dialog, so the user must choose OK or
        // Cancel.
        d.setCancelable(false);
        d.show();
    }

    /**
     * http is only created here, so getData can run only after this method, and the onShow call at
     * its end may fire the first request at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_profile, container, false);
        TextView tv = v.findViewById(R.id.titleTextView);
        tv.setText("个人中心");
        lyLoading = v.findViewById(R.id.lyLoading);
        userNameTextView = v.findViewById(R.id.tvUserName);
        userPointsTextView = v.findViewById(R.id.tv_integral);
        userBillsTextView = v.findViewById(R.id.tvBalance);
        waitPayCountTextView = v.findViewById(R.id.waitPayCountTextView);
        waitFinishCountTextView = v.findViewById(R.id.waitFinishCountTextView);
        userCouponsCountTextView = v.findViewById(R.id.userCouponsCountTextView);
        userPicture = v.findViewById(R.id.imgAvatar);
        v.findViewById(R.id.loginButton).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyAddress).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyProfile).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyOrders).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyOrders1).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyOrders2).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyFavorites).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyCoupons).setOnClickListener(onClickListener);
        v.findViewById(R.id.btnMyMessages).setOnClickListener(onClickListener);
        exitButton = v.findViewById(R.id.btnExitApp);
        exitButton.setOnClickListener(onClickListener);
        v.findViewById(R.id.imgSearch).setOnClickListener(onClickListener);
        guestInfoView = v.findViewById(R.id.guestInfoView);
        userInfoView = v.findViewById(R.id.userInfoView);
        // whorlView is looked up inside lyLoading only when that view is present in the layout.
        if (lyLoading != null)
            whorlView = lyLoading.findViewById(R.id.whorl2);
        http = new HttpUtil(getActivity(), httpListener);
        scrollView = v.findViewById(R.id.pull_refresh_scrollview);
        scrollView.setInfoVisible(View.VISIBLE);
        // The header shows the time this view was created, in the device's locale format; nothing
        // in this class updates it on refresh.
        scrollView.setInfo(getString(R.string.xlistview_header_last_time) + new Date().toLocaleString());
        // Only onRefresh does anything; the other scroll callbacks are left empty.
        scrollView.setScrollPullListener(new PullScrollListener() {

            @Override
            public void outTop(int t) {
            }

            @Override
            public void outBottom(int t) {
            }

            @Override
            public void onTop(int t) {
            }

            @Override
            public void onStop(int position) {
            }

            @Override
            public void onScroll(ViewGroup view, int l, int t, int oldl, int oldt) {
            }

            // With a token, completion comes later from httpListener. Without one, no request is
            // made, so the refresh must be ended here or the header would keep spinning.
            @Override
            public void onRefresh() {
                if (AppUtils.IsValidAccessToken()) {
                    getData();
                } else {
                    showToast(R.string.toast_login_prompts);
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onBottom(int t) {
            }
        });
        onShow();
        return v;
    }

}
