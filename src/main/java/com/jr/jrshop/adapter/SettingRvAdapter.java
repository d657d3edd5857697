/*
 * Binds the rows of the settings screen from two parallel string lists, titles and right-hand
 * contents, and turns taps into actions: picking an avatar image, opening address management,
 * clearing cached data, showing a hotline dialog and logging out. Every row is bound as
 * MySetHolder, and each row's styling and action are chosen purely by position, so the order of
 * the lists SettingActivity supplies must match the positions used here. Clearing the cache calls
 * back into SettingActivity to rebuild its lists and refresh this adapter. Logging out wipes
 * stored credentials and cookies, broadcasts the change over EventBus and hands over to the login
 * screen.
 */
package com.jr.jrshop.adapter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.events.LoginStatusChangedEvent;
import com.jr.jrshop.ui.activities.SettingActivity;
import com.jr.jrshop.ui.activities.user.AdressManagerActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.DataCleanManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int position;
    /**
     * Row titles indexed by adapter position; must have at least as many entries as
     * setcontentList, whose size sets the row count.
     */
    private List<String> settitleList;
    /**
     * Right-hand texts per row; entry 0 is never shown as text but is used as the avatar image
     * address, with "0" meaning there is no image to load.
     */
    private List<String> setcontentList;

    /**
     * Default EventBus, used to post LoginStatusChangedEvent when the user logs out.
     */
    protected EventBus eventBus;
    protected HiApplication app;
    private SettingActivity settingActivity;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it from their listeners.
     */
    private AlertDialog logoutDialog;
    private AlertDialog callDialog;

    public SettingRvAdapter(List<String> settitleList, List<String> setcontentList, SettingActivity settingActivity) {
        this.settitleList = settitleList;
        this.setcontentList = setcontentList;
        this.settingActivity = settingActivity;
        this.eventBus = EventBus.getDefault();
        this.app = (HiApplication) settingActivity.getApplication();
    }

    /**
     * Maps view type 100 to the regular settings row and 200 to the exit-button row; any other
     * type leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 100) {
            holder = new MySetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mymall_setting_item2, parent, false));
        } else if (viewType == 200) {
            holder = new MyExitHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mymall_setting_exit_item1, parent, false));
        }
        return holder;
    }

    /**
     * Every position reports type 100, which is why onBindViewHolder can cast every holder to
     * MySetHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 100;
    }

    /**
     * Styles each row by position: rows 2 and 6 show the divider view_heng, row 0 shows the
     * circular avatar and hides its text, while other rows show text and hide the avatar. Rows 5
     * to 7 draw their content in the highlight colour, and row 7 also colours its title. Each
     * branch sets both states because a recycled holder keeps whatever the previous row left, and
     * the saved colors restore the default. Row 10 skips the visibility and text updates.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //分份线处理
        if (position == 2 || position == 6) {
            ((MySetHolder) holder).view_heng.setVisibility(View.VISIBLE);
        } else {
            ((MySetHolder) holder).view_heng.setVisibility(View.GONE);
        }
        //展示部分处理
        if (position == 0) {
            ((MySetHolder) holder).set_content.setText("");
            ((MySetHolder) holder).set_content.setVisibility(View.INVISIBLE);
            ((MySetHolder) holder).set_icon.setVisibility(View.VISIBLE);
        } else if (position == 10) {

        } else {
            ((MySetHolder) holder).set_content.setVisibility(View.VISIBLE);
            ((MySetHolder) holder).set_icon.setVisibility(View.INVISIBLE);
        }
        //TextView颜色切换
        if (position == 5 || position == 6 || position == 7) {
            ((MySetHolder) holder).set_content.setTextColor(Color.parseColor("#FFCC25"));
        } else {
            ((MySetHolder) holder).set_content.setTextColor(((MySetHolder) holder).colors);
        }

        //数据处理
        if (position != 10) {
            ((MySetHolder) holder).set_title.setText(settitleList.get(position));
            ((MySetHolder) holder).set_content.setText(setcontentList.get(position));
        }

        // Row 0's content is cleared again after the data step, because setcontentList.get(0)
        // holds the avatar address and would otherwise appear as text.
        if (position == 0) {
            ((MySetHolder) holder).set_content.setText("");
        }

        //退出颜色切换
        if (position == 7) {
            ((MySetHolder) holder).set_title.setTextColor(Color.parseColor("#24AADC"));
        } else {
            ((MySetHolder) holder).set_title.setTextColor(((MySetHolder) holder).colors);
        }

        //点击事件跳转处理
        this.position = position;
        // Row 10 gets no data, no avatar loading and no click listener.
        if (position != 10) {
            // The avatar address is loaded into whichever row is being bound, but only row 0 makes
            // that icon visible; the value "0" skips loading.
            if (!"0".equals(setcontentList.get(0))) {
                ImageLoader.getInstance().displayImage(setcontentList.get(0), ((MySetHolder) holder).set_icon);
            }
            ((MySetHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches on the position this row was bound with, captured as an effectively
                    // final parameter, so each listener acts for its own row; positions without a
                    // case do nothing.
                    switch (position) {
                        case 0:
                            //头像
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //判断是否已经赋予权限
                                int permissionResult = ContextCompat.checkSelfPermission(settingActivity, permissions[0]);
                                // On Android 6.0 and later, storage access is a runtime
                                // permission, so without it the user sees an explanation dialog
                                // instead of the picker; a later tap after granting passes this
                                // check and opens the picker.
                                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                                    showDialogTipUserRequestPermission();
                                } else {
                                    // ACTION_GET_CONTENT with the openable category lets any app
                                    // that can return an image answer the request.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    intent.putExtra("return-data", true);
                                    // PICK_PHOTO sends the chosen image back to
                                    // settingActivity's onActivityResult.
                                    settingActivity.startActivityForResult(intent, SettingActivity.PICK_PHOTO);
                                }
                            } else {
                                // Before Android 6.0 the permission is granted at install, so the
                                // same picker intent is sent directly.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                intent.putExtra("return-data", true);
                                settingActivity.startActivityForResult(intent, SettingActivity.PICK_PHOTO);
                            }
                            break;
                        case 1:
                            //地址
                            settingActivity.startActivity(new Intent(settingActivity, AdressManagerActivity.class));
                            break;
                        case 2:
                            //清缓存
                            DataCleanManager cleanManager = new DataCleanManager();
                            cleanManager.cleanApplicationData(settingActivity);
                            //外面数据源会变  adapter里面的数据要更新
                            settingActivity.initData();
                            // initData must run before refreAdapter so the refreshed rows read the
                            // rebuilt data, for example the new cache size.
                            settingActivity.refreAdapter();
                            break;
                        // The hotline number is fixed here and is shown in the dialog text before
                        // the user dials.
                        case 6:
                            //客服热线
                            showCallPhoneDialog("10086");
                            break;
                        case 7:
                            //退出登录
                            logout();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        //退出登录
        if (holder instanceof MyExitHolder) {
            ((MyExitHolder) holder).exit_login.setOnClickListener(new View.OnClickListener() {
                // Reached only for a MyExitHolder, which onCreateViewHolder builds for view type
                // 200; its button opens the same confirmation as row 7.
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog built from logout_dialog; nothing is cleared until its logout
     * button is tapped, and close only dismisses it.
     */
    private void logout() {
        View dialogView = View.inflate(settingActivity, R.layout.logout_dialog, null);
        TextView logout = dialogView.findViewById(R.id.logout);
        TextView close = dialogView.findViewById(R.id.close);
        AlertDialog.Builder b = new AlertDialog.Builder(settingActivity);
        b.setView(dialogView);
        // logoutDialog is assigned before the buttons get their listeners, so close can always
        // dismiss it.
        logoutDialog = b.show();

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出登录
                Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                // Member info is cleared and, below, the cert count is reset alongside the token,
                // so no per-user value is kept after logout.
                Preferences.setMemberinfo(null);
                // createInstance must run before CookieSyncManager.getInstance() is used for the
                // final sync, or getInstance throws IllegalStateException.
                CookieSyncManager.createInstance(settingActivity.getApplicationContext());  //Create a singleton CookieSyncManager within a context
                CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
                cookieManager.removeSessionCookie();// 移除
                // Both session and persistent WebView cookies are removed, so web pages opened
                // later no longer carry the old login.
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync(); // 立即同步
                Preferences.setCertCount(0);

                // Listeners on the default EventBus learn that the user is logged out before this
                // screen closes.
                eventBus.post(new LoginStatusChangedEvent(false));
                logoutDialog.dismiss();
                settingActivity.finish();

                // After the settings screen finishes, the login screen is started with request
                // code 107.
                Intent intent = new Intent(settingActivity, UserLoginActivity.class);
                settingActivity.startActivityForResult(intent, 107);

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
    }

    /**
     * 打电话
     *
     * @param number 电话
     */
    private void showCallPhoneDialog(final String number) {
        // The positive button only dismisses the dialog; the negative one starts dialing.
        AlertDialog.Builder dialog = new AlertDialog.Builder(settingActivity);
        dialog.setTitle("客服热线")
                .setMessage("遇到不满或紧急事项均可拨打此电话，" + number)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callDialog is assigned at the end of this method, before any button can be
                        // tapped, so it is set here.
                        callDialog.dismiss();
                    }
                });
        dialog.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                settingActivity.startActivity(intent);
            }
        });
        callDialog = dialog.show();
    }

    @Override
    public int getItemCount() {
        // Row count follows setcontentList, so a shorter settitleList makes binding throw
        // IndexOutOfBoundsException.
        return setcontentList.size();
    }

    //申请权限
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Explains why storage access is needed before the system prompt appears; the dialog cannot be
     * dismissed with back or an outside tap, and its cancel button does nothing, so the picker
     * stays closed.
     */
    private void showDialogTipUserRequestPermission() {

        new android.app.AlertDialog.Builder(settingActivity)
                .setTitle(settingActivity.getString(R.string.app_name) + "需要获取存储权限")
                .setMessage("为了保障您正常使用头像切换功能，需要向您获取手机存储权限！")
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
                })
                .setCancelable(false).show();
    }

    //开始提交请求权限
    private void startRequestPermission() {
        // The outcome is delivered to SettingActivity's onRequestPermissionsResult with request
        // code 321, not to this adapter.
        ActivityCompat.requestPermissions(settingActivity, permissions, 321);
    }

    //引导到设置中去
    private void showDialogTipUserGoToAppSettting() {

        // A second prompt that points the user to the system settings page for this app; its
        // positive button calls goToAppSetting.
        new android.app.AlertDialog.Builder(settingActivity)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI carrying this app's own package name makes the settings screen open this
        // app's details page; the result returns to SettingActivity under request code 123.
        Uri uri = Uri.fromParts("package", settingActivity.getPackageName(), null);
        intent.setData(uri);
        settingActivity.startActivityForResult(intent, 123);
    }

    /**
     * Holder for the mymall_setting_exit_item1 row, exposing only its exit_login button.
     */
    class MyExitHolder extends RecyclerView.ViewHolder {
        private final TextView exit_login;

        public MyExitHolder(View itemView) {
            super(itemView);
            exit_login = itemView.findViewById(R.id.exit_login);
        }
    }

    /**
     * Caches the views of one settings row; view is the whole row and serves as the click target.
     */
    class MySetHolder extends RecyclerView.ViewHolder {
        private final TextView set_title;
        private final TextView set_content;
        private final CircleImageView set_icon;
        private final View view_heng;
        private final View view;
        // The layout's text colours, given back to a recycled row that is not highlighted.
        private final ColorStateList colors;

        public MySetHolder(View itemView) {
            super(itemView);
            set_title = itemView.findViewById(R.id.set_title);
            set_content = itemView.findViewById(R.id.set_content);
            set_icon = itemView.findViewById(R.id.set_icon);
            view_heng = itemView.findViewById(R.id.view_heng);
            view = itemView;
            // Taken from the title only, but also used to reset the content text colour.
            colors = set_title.getTextColors();
        }
    }
}
