/*
 * Reads seven settings for the current environment in the constructor, each through a static cache
 * keyed by environment and node. The instance then builds request URLs from them. getProListData,
 * getSpeciesData and getOrderData append a path to RestfulServer_new. page() builds an .aspx
 * address on RestfulServer that carries the current access token.
 */
package com.jr.jrshop.entities;

import android.content.Context;

import com.jr.jrshop.app.AppConfigManager;
import com.jr.jrshop.app.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统配置: the values of res/xml/appconfig.xml, read through AppConfigManager, for the environment
 * Preferences.getEnv() names.
 */
public class AppConfig {

    /** Each environment's node is read once: AppConfigManager scans the whole XML for every node. */
    private static final Map<String, String> cache = new HashMap<String, String>();

    public String AppName;
    public String AppVersion;
    public String ReleaseDate;
    public String RestfulServer;
    public String RestfuAppKey;
    public String pic_index_url;
    public String RestfulServer_new;

    /**
     * Each instance rereads Preferences.getEnv(), so one made after the environment changes gets
     * the other environment's values while older instances keep theirs.
     */
    public AppConfig(Context ctx) {
        String env = Preferences.getEnv();
        AppName = value(ctx, env, "AppName");
        AppVersion = value(ctx, env, "AppVersion");
        ReleaseDate = value(ctx, env, "ReleaseDate");
        // The field RestfulServer comes from the node RestfulServerIP; the field and node names
        // differ.
        RestfulServer = value(ctx, env, "RestfulServerIP");
        RestfuAppKey = value(ctx, env, "RestfuAppKey");
        pic_index_url = value(ctx, env, "PicIndexUrl");
        RestfulServer_new = value(ctx, env, "RestfulServerNew");
    }

    /**
     * synchronized because the static HashMap is shared by every instance on any thread.
     */
    private static synchronized String value(Context ctx, String env, String node) {
        String key = env + "/" + node;
        String v = cache.get(key);
        // A null from AppConfigManager is stored, but get still returns null, so that node is
        // reread on every call.
        if (v == null) {
            v = AppConfigManager.getNodeValue(ctx, env, node);
            cache.put(key, v);
        }
        return v;
    }

    public String getRestfulServer_new() {
        return RestfulServer_new;
    }

    public String getProListData() {
        // getProListData and getSpeciesData return the same goods/ base.
        return RestfulServer_new + "goods/";
    }

    public String getSpeciesData() {
        return RestfulServer_new + "goods/";
    }

    public String getOrderData() {
        return RestfulServer_new + "order/";
    }

    private String page(String name) {
        // The token is read on each call, so the URL carries whatever token is current at that
        // moment.
        return RestfulServer + "/AppShop/" + name + ".aspx?sessionid=" + Preferences.getAccessToken();
    }

    public String getMyPointMall() { return page("PointMall"); }

    /**
     * The three order URLs differ only in their status query: 1, 3, or none.
     */
    public String getUserOrder() { return page("MemberOrders") + "&status=1"; }

    public String getUserOrder1() { return page("MemberOrders") + "&status=3"; }

    public String getUserOrder2() { return page("MemberOrders"); }

    public String getUserFavorites() { return page("MemberFavorites"); }

    public String getUserCoupons() { return page("MemberCoupons"); }

    public String getUserConsultations() { return page("MemberConsultations"); }

    public String getUserAddress() { return page("MemberAddress"); }

    public String getUserProfile() { return page("MemberProfile"); }

    public String getMyReturnApply() { return page("MyReturnApply"); }

    public String getMyRefundApply() { return page("MyRefundApply"); }

    public String getMyReferral() { return page("MyReferral"); }
}
