/*
 * Process-wide Application whose onCreate starts the local database, the preferences store, the
 * image loader, push messaging and the chat SDK, in that order. It also holds state that screens
 * share: a one-shot login-closed flag, the main activity for tab jumps, a lazily fetched device id
 * and a lazily loaded AppConfig.
 */
package com.jr.jrshop.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.UserInfoVo;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.utils.OpenUDID_manager;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallBackOn;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedHashSet;
import java.util.Set;

public class HiApplication extends Application {

    private static AppConfig appConfig = null;
    private String udid = null;
    private static MainActivity main = null;

    /**
     * One-shot flag: setLoginStatus raises it, and getLoginStatus returns it and lowers it, so
     * only the first read after a set sees true.
     */
    private static boolean isLoginClose =false;

    public void setLoginStatus() {
        this.isLoginClose = true;
    }

    public boolean getLoginStatus() {
        boolean v = isLoginClose;
        isLoginClose = false; //清除
        return v;
    }

    public HiApplication() {
        super();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set up Active Android
        ActiveAndroid.initialize(this);
        // Preferences
        Preferences.init(this);
        // UIL
        initImageLoader(this);


        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Preferences.init above must already have run, because getMemberinfo reads the
        // preferences store.
        UserInfoVo user = Preferences.getMemberinfo();
        Set<String> tagSet=new LinkedHashSet<String>();
        Log.e("","我们在一起啊"+tagSet);

        // A saved member registers alias UID with one tag, its GradeId as text (grade 3 gives tag
        // "3"); with no member the alias is empty and the tag set stays empty.
        if (user != null) {
            tagSet.add(user.GradeId+"");
            JPushInterface.setAliasAndTags(getApplicationContext(), user.UID, tagSet, null);
        } else  { //免登录状态,
            JPushInterface.setAliasAndTags(getApplicationContext(), "", tagSet, null);
        }



        MQManager.init(getApplicationContext(), Contants.MEICHAT_APP_KEY, new OnInitCallBackOn() {
            @Override
            public void onSuccess() {
                Log.v("application", "init MQ success");
            }

            @Override
            public void onFailure(int code, String message) {
                Log.v("application", "init MQ failure");
            }
        });


    }

    /**
     * NORM_PRIORITY - 2 is priority 3. LIFO serves the newest request first. The disk cache is
     * capped at 50 * 1024 * 1024 = 52,428,800 bytes, with files named by MD5.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public void setMain(MainActivity m) {
        main = m;
    }

    /**
     * Runs ExitApplication's exit first, then switches tabs on the activity given to setMain, if
     * any.
     */
    public void goHome(int index) {
        ExitApplication.getInstance().exit();
        if (main != null)
            main.preChangeTabs(index);
    }

    /**
     * Returns the cached id if set. Otherwise it syncs OpenUDID_manager and caches the id only
     * when the manager reports initialized, so it can return null and sync again on the next call.
     */
    private String getUDID() {
        if (this.udid != null) {
            return this.udid;
        } else {
            OpenUDID_manager.sync(this);
            if (OpenUDID_manager.isInitialized()) {
                this.udid = OpenUDID_manager.getOpenUDID();
                Log.v("UDID", this.udid);
            }
            return this.udid;
        }
    }

    public String getVID() {
        return getUDID();
    }

    /**
     * 得到系统的配置参数
     *
     * @return 系统的配置参数
     */
    public AppConfig getAppConfig() {
        // Loaded on first use with the environment saved in Preferences; a null result is fetched
        // again on the next call.
        if (this.appConfig == null) {
            appConfig = AppConfigManager.getAppConfigByEnviorment(this, Preferences.getEnv());
        }
        return this.appConfig;
    }

}
