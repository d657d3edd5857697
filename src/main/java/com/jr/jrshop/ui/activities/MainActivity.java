/*
 * MainActivity is the app's main screen: a five-button bottom bar that switches between tab
 * fragments, a badge with a cart-style count, and a quit prompt on Back. onCreate builds the
 * views, then initData sets up the waiting dialog, the icon and button tables, EventBus and the
 * push service, and registers a broadcast receiver. changeTabs is the one path for switching tabs,
 * reached from button clicks, from onResume (first tab or a pending index set by preChangeTabs)
 * and from search-key events. Push alias and tags are set from the stored member info at start and
 * on each login change, and retried after a timeout. onDestroy unregisters what onCreate
 * registered.
 */
package com.jr.jrshop.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jr.jrshop.R;
import com.jr.jrshop.app.ExitApplication;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.SerachKeyToMsg;
import com.jr.jrshop.entities.UserInfoVo;
import com.jr.jrshop.events.CertChangeEvent;
import com.jr.jrshop.events.LoginStatusChangedEvent;
import com.jr.jrshop.ui.activities.products.SerachKeyMsg;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.widgets.BadgeView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set true in onResume and false in onPause, so other code can read whether this activity is
     * in front.
     */
    public static boolean isForeground = false;
    /**
     * Fragment tags indexed by tab number 0 to 4, used to find a tab's fragment again in the
     * FragmentManager instead of creating a second one.
     */
    private static final String[] FRAGMENT_TAGS = new String[]{"page1", "page2", "page3", "page4", "page5"};
    public static final String MESSAGE_RECEIVED_ACTION = "com.hishop.mobile.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    public static final String TAG = "Main";
    protected ProgressDialog progressDialog;
    /**
     * Index of the tab now shown; -1 means no tab has been shown yet, which onResume uses to open
     * tab 0 the first time.
     */
    private int currentTabIndex = -1;
    private BadgeView certCountBadgeView;
    private Intent intent;
    private int[] tabImageRes;
    /**
     * Maps tab index to button id; the order is not the id order, e.g. index 2 is index_nav_btn_05
     * and index 3 is index_nav_btn_03, matching onClick.
     */
    private int[] tabButtons;
    private BaseFragMent mFragment;
    public static final String INTENT_INIT_TAB = "init_tab";
    private EventBus eventBus;
    private MessageReceiver mMessageReceiver;
    public static final int MSG_SEND_PUSH_ALIAS_AND_TAG = 1001;
    /**
     * Only the first entry, external storage write, is checked in onCreate and read back in
     * onRequestPermissionsResult; all three are requested together.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    private AlertDialog dialog;

    /**
     * Tab index to switch to at the next onResume, set by preChangeTabs; -1 means none pending.
     */
    private int preChangeIndex = -1;
    public final TagAliasCallback mAliasTagCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is success, 6002 is a timeout that is retried, and any other code is only
            // logged.
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (AppUtils.isConnected(getApplicationContext())) {
                        // Retries after 30,000 ms (1000 * 30) only while a network is connected;
                        // msgHandler then calls setAliasAndTag, which passes this same callback,
                        // so repeated timeouts keep retrying every 30 seconds until another code
                        // comes back or the network is gone.
                        msgHandler.sendMessageDelayed(msgHandler.obtainMessage(MSG_SEND_PUSH_ALIAS_AND_TAG), 1000 * 30);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i(TAG, logs);
            }
        }
    };
    /**
     * Runs on the thread that created the activity, so the delayed retry of setAliasAndTag comes
     * back on the main thread.
     */
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_PUSH_ALIAS_AND_TAG:
                    setAliasAndTag();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initViews();
        initData();

        registerMessageReceiver();

        // The runtime check runs only on Android 6.0 and up; if the storage write permission is
        // missing, a dialog explains why before any system request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (i != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserRequestPermission();
            }
        }
    }

    protected void initViews() {
        findViewById(R.id.index_nav_btn_01).setOnClickListener(this);
        findViewById(R.id.index_nav_btn_02).setOnClickListener(this);
        findViewById(R.id.index_nav_btn_03).setOnClickListener(this);
        findViewById(R.id.index_nav_btn_04).setOnClickListener(this);
        findViewById(R.id.index_nav_btn_05).setOnClickListener(this);
        certCountBadgeView = findViewById(R.id.certProductCountTextView);
        certCountBadgeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run after initViews, since it writes to certCountBadgeView, and before any
     * showProgressDlg call, since that method reads progressDialog without a null check.
     */
    protected void initData() {
        setAliasAndTag();
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // 等待对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(getString(R.string.dialog_title_waitting));
        progressDialog.setMessage(getString(R.string.dialog_content_waitting));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        JPushInterface.init(getApplicationContext()); // 初始化业务及加载预设配置
        ((HiApplication) getApplication()).setMain(this);

        // Ten icons: index i (0 to 4) is tab i's normal icon and i + 5 its selected icon, as read
        // by changeTabs.
        tabImageRes = new int[10];
        tabImageRes[0] = R.drawable.home_0;
        tabImageRes[1] = R.drawable.classify_0;
        tabImageRes[2] = R.drawable.nav_store0;
        tabImageRes[3] = R.drawable.coalition_0;
        tabImageRes[4] = R.drawable.setting_0;
        tabImageRes[5] = R.drawable.home_1;
        tabImageRes[6] = R.drawable.classify_1;
        tabImageRes[7] = R.drawable.nav_store1;
        tabImageRes[8] = R.drawable.coalition_1;
        tabImageRes[9] = R.drawable.setting_1;

        tabButtons = new int[5];
        tabButtons[0] = R.id.index_nav_btn_01;
        tabButtons[1] = R.id.index_nav_btn_02;
        tabButtons[2] = R.id.index_nav_btn_05;
        tabButtons[3] = R.id.index_nav_btn_03;
        tabButtons[4] = R.id.index_nav_btn_04;

        // The badge shows the stored count only when the access token is valid and the count is
        // above 0; otherwise it stays hidden from initViews.
        if (AppUtils.IsValidAccessToken()) {
            if (Preferences.getCertCount() > 0) {
                certCountBadgeView.setVisibility(View.VISIBLE);
                certCountBadgeView.setText(Preferences.getCertCount() + "");
            }
        }
    }

    /**
     * Shows the waiting dialog only if it is not already showing, so calling it twice shows one
     * dialog.
     */
    protected synchronized void showProgressDlg() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Returns quietly when the dialog was never created, and dismisses only a showing dialog.
     */
    protected synchronized void closeProgressDlg() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isEventHandled;

        // Only the key-down half of Back is caught, so one press opens one dialog; every other key
        // goes to the default dispatch.
        if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.dialog_content_quit))
                    .setPositiveButton(R.string.button_title_ok, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                            // The activity is finished first, then ExitApplication's exit runs.
                            ExitApplication.getInstance().exit();
                        }
                    }).setNegativeButton(R.string.button_title_cancel, null);
            Dialog exitDialog = builder.create();
            exitDialog.setCancelable(false);
            exitDialog.show();
            // Returning true for Back keeps the default handling from closing the activity without
            // the prompt.
            isEventHandled = true;
        } else {
            isEventHandled = super.dispatchKeyEvent(event);
        }
        return isEventHandled;
    }

    /**
     * Stores the index only; the switch happens at the next onResume.
     */
    public void preChangeTabs(int which) {
        preChangeIndex = which;
    }

    /**
     * index must be 0 to 4, as it indexes FRAGMENT_TAGS, tabButtons and tabImageRes[index + 5].
     * Calling with the current index does nothing beyond the lookup of mFragment.
     */
    public void changeTabs(int index) {
        String mTag = FRAGMENT_TAGS[index];
        mFragment = (BaseFragMent) getSupportFragmentManager().findFragmentByTag(mTag);

        if (index != currentTabIndex) {
            // 取消旧tab的select状态
            if (currentTabIndex >= 0) {
                ImageView img = findViewById(tabButtons[currentTabIndex]);
                img.setImageResource(tabImageRes[currentTabIndex]);
                img.invalidate();
            }
            // 设置新tab的select状态
            ImageView img = findViewById(tabButtons[index]);
            // The selected icon sits 5 places after the normal one; e.g. moving from tab 0 to tab
            // 3 resets tabButtons[0] to tabImageRes[0] and gives tabButtons[3] tabImageRes[8].
            img.setImageResource(tabImageRes[index + 5]);
            img.invalidate();
            currentTabIndex = index;

            // No fragment with this tab's tag exists yet, so one is created, the others are hidden
            // and it is added under its tag; later switches find it by tag and take the show
            // branch below.
            if (mFragment == null) {
                switch (index) {
                    case 0: // 首页
                        mFragment = new TabHomeFragMent(this);
                        break;
                    case 1: // 分类
                        mFragment = new TabCategoryFragMent();
                        break;
                    case 2: // 店铺
                        mFragment = new TabShopsFragMent();
                        break;
                    case 3:// 联盟
                        mFragment = new TabCoalitionFragMent();
                        break;
                    case 4:// 我
                        // An empty stored token creates the user-center fragment and also opens
                        // the login screen on top of it.
                        if (("").equals(Preferences.getAccessToken())) {
                            mFragment = new TabUserCenterFragMent();
                            intent = new Intent(this, UserLoginActivity.class);
                            startActivity(intent);
                        } else {
                            mFragment = new TabUserCenterFragMent();
                        }
                        break;
                }

                // Each other tab's fragment is hidden in the same transaction that adds the new
                // one, so only one tab is visible at a time.
                if (mFragment != null) {
                    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                    for (int i = 0; i < 5; i++) {
                        if (i != index) {
                            BaseFragMent fragment = (BaseFragMent) this.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAGS[i]);
                            if (fragment != null) {
                                ft.hide(fragment);
                            }
                        }
                    }
                    ft.add(R.id.fragments, mFragment, FRAGMENT_TAGS[index]);
                    // commitAllowingStateLoss lets the switch be committed even after the activity
                    // state has been saved, at the cost of that change being lost if the state is
                    // restored.
                    ft.commitAllowingStateLoss();
                }
            } else {
                // For an already created 我 tab, an empty token opens login over it, as when it is
                // first added.
                if (index == 4 && ("").equals(Preferences.getAccessToken())) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                }
                // Hides every other tab's fragment and shows the existing one in one transaction.
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < 5; i++) {
                    if (i != index) {
                        BaseFragMent fragment = (BaseFragMent) this.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAGS[i]);
                        if (fragment != null) {
                            ft.hide(fragment);
                        }
                    }
                }
                ft.show(mFragment);
                ft.commitAllowingStateLoss();
                // onShow is called only on this show path, not when the fragment is first added.
                mFragment.onShow();
            }
        }
    }

    private void goLogin() {
        String token = Preferences.getAccessToken();
        if (token.isEmpty()) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Button-to-index mapping follows tabButtons, so index_nav_btn_05 opens tab 2 and
        // index_nav_btn_03 opens tab 3.
        switch (v.getId()) {
            case R.id.index_nav_btn_01:
                changeTabs(0);
                break;
            case R.id.index_nav_btn_02:
                changeTabs(1);
                break;
            case R.id.index_nav_btn_05:
                changeTabs(2);
                break;
            case R.id.index_nav_btn_03:
                changeTabs(3);
                break;
            case R.id.index_nav_btn_04:
                changeTabs(4);
                break;
            default:
                break;
        }
    }

    /**
     * cookie
     */
    public void clearWebCookies() {
        // CookieSyncManager.getInstance throws unless createInstance was called first, so this
        // line must come before the sync below. Session cookies and then all cookies are removed,
        // and sync flushes the change.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        isForeground = true;

        // A pending index is applied once and then cleared; e.g. preChangeTabs(2) while tab 0 is
        // shown switches to tab 2 and resets preChangeIndex to -1. A pending index equal to the
        // current tab is left as it is.
        if (preChangeIndex >= 0 && preChangeIndex != currentTabIndex) {
            changeTabs(preChangeIndex);
            preChangeIndex = -1;
        } else if (currentTabIndex < 0) {
            changeTabs(0);
        }

        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity.
        setIntent(intent);
    }

    @Subscribe
    public void onEvent(CertChangeEvent event) {
        // A count of 0 or below hides the badge; any positive count is shown as its decimal text.
        if (event.getCount() > 0) {
            certCountBadgeView.setVisibility(View.VISIBLE);
            certCountBadgeView.setText(event.getCount() + "");
        } else {
            certCountBadgeView.setVisibility(View.INVISIBLE);
        }
    }

    //更新搜索的关键字
    @Subscribe
    public void onEventMainThread(SerachKeyMsg serachKeyMsg) {

        Log.e("", "1得得" + serachKeyMsg.getKey());
        final String key = serachKeyMsg.getKey();
        // A null key is ignored; otherwise the switch is posted to the UI thread.
        if (null != key){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeTabs(1);
                    // changeTabs(1) runs first so the category tab exists; posting the key as a
                    // sticky event keeps it for a subscriber that registers after the post.
                    EventBus.getDefault().postSticky(new SerachKeyToMsg(key));
                }
            });
        }


    }

    /*
     * 登录，更新极光别名
     */
    @Subscribe
    public void onEvent(LoginStatusChangedEvent event) {
        // The alias and tag are sent again on every login change, from whatever member info is
        // stored at that time.
        setAliasAndTag();
        if (event.IsLogined()) {
            if (Preferences.getCertCount() > 0) {
                certCountBadgeView.setVisibility(View.VISIBLE);
                certCountBadgeView.setText(Preferences.getCertCount() + "");
            }
        } else {
            // On logout the badge is hidden; on login it is shown only when the stored count is
            // above 0, and otherwise its visibility is left unchanged.
            certCountBadgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration from onCreate and the EventBus registration from
        // initData.
        unregisterReceiver(mMessageReceiver);
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * True for null, for "" and for text made only of whitespace, e.g. "  " trims to length 0.
     */
    public static boolean isEmpty(String s) {
        if (null == s) return true;
        if (s.length() == 0) return true;
        if (s.trim().length() == 0) return true;
        return false;
    }

    /**
     * 设置别名和Tag
     */
    public void setAliasAndTag() {
        // Nothing is sent when no member info is stored. The alias is the user's UID and the tag
        // set holds one entry, the grade id as text, e.g. GradeId 3 gives the tag "3".
        UserInfoVo user = Preferences.getMemberinfo();
        Set<String> tagSet = new LinkedHashSet<String>();
        if (user != null) {
            tagSet.add(user.GradeId + "");
            JPushInterface.setAliasAndTags(getApplicationContext(), user.UID, tagSet, mAliasTagCallback);
        }
    }

    /**
     * 初始化广播接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 is set on the filter for the single MESSAGE_RECEIVED_ACTION action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds "message : <text>" plus a newline, and adds an "extras : <text>" line only
            // when extras is not empty by isEmpty; the result goes to setCostomMsg.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!MainActivity.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String messge) {
    }

    /**
     * Not cancelable by touching outside or Back, so the user must pick one button; "Cancel" does
     * nothing and the request is not made.
     */
    private void showDialogTipUserRequestPermission() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name) + "需要获取一些权限")
                .setMessage("为了保障您正常使用我们的产品，需要向您获取部分手机权限，否则有些功能可能无法使用哦！")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startRequestPermission();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    // 开始提交请求权限
    private void startRequestPermission() {
        // Request code 12 is what onRequestPermissionsResult matches to recognise this request.
        ActivityCompat.requestPermissions(this, permissions, 12);
    }

    // 用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the result of the first permission (external storage write) decides what happens;
        // the other two results are not read.
        if (requestCode == 12 && grantResults.length > 0) {
            // 判断用户是否 点击了不再 提醒。(检测该权限是否还可以 申请)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    // A denial with no rationale to show means the system dialog will not appear
                    // again, so the user is sent toward the app's settings screen instead.
                    if (!shouldShowRequestPermissionRationale) {
                        showDialogTipUserGoToAppSettting();
                    }
                } else {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    // 提示用户去应用设置界面手动开启权限
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允使用权限来保证应用的使用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    // 跳转到当前应用的设置界面
    private void goToAppSetting() {
        // Opens the system details screen for this app's own package, where permissions can be
        // turned on by hand; request code 123 marks the result.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }
}
