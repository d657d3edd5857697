package com.jr.jrshop.entities;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统配置: the values of res/xml/appconfig.xml for the environment Preferences.getEnv() names.
 */
public class AppConfig {

    private static final Map<String, Map<String, String>> cache = new HashMap<String, Map<String, String>>();

    public String AppName;
    public String AppVersion;
    public String ReleaseDate;
    public String RestfulServer;
    public String RestfuAppKey;
    public String pic_index_url;
    public String RestfulServer_new;

    public AppConfig(Context ctx) {
        Map<String, String> v = values(ctx, Preferences.getEnv());
        AppName = get(v, "AppName");
        AppVersion = get(v, "AppVersion");
        ReleaseDate = get(v, "ReleaseDate");
        RestfulServer = get(v, "RestfulServerIP");
        RestfuAppKey = get(v, "RestfuAppKey");
        pic_index_url = get(v, "PicIndexUrl");
        RestfulServer_new = get(v, "RestfulServerNew");
    }

    private static String get(Map<String, String> v, String name) {
        String s = v.get(name.toLowerCase());
        return s == null ? "" : s;
    }

    /** Reads each environment's nodes once. */
    private static synchronized Map<String, String> values(Context ctx, String env) {
        Map<String, String> v = cache.get(env);
        if (v != null) return v;
        v = new HashMap<String, String>();
        XmlResourceParser parser = ctx.getResources().getXml(R.xml.appconfig);
        try {
            boolean inEnv = false;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("Enviorment")) {
                        inEnv = env.equalsIgnoreCase(parser.getAttributeValue(null, "value"));
                    } else if (inEnv) {
                        v.put(parser.getName().toLowerCase(), parser.nextText().replace("\n", "").trim());
                    }
                } else if (e == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Enviorment")) {
                    inEnv = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            parser.close();
        }
        cache.put(env, v);
        return v;
    }

    public String getRestfulServer_new() {
        return RestfulServer_new;
    }

    public String getProListData() {
        return RestfulServer_new + "goods/";
    }

    public String getSpeciesData() {
        return RestfulServer_new + "goods/";
    }

    public String getOrderData() {
        return RestfulServer_new + "order/";
    }

    private String page(String name) {
        return RestfulServer + "/AppShop/" + name + ".aspx?sessionid=" + Preferences.getAccessToken();
    }

    public String getMyPointMall() { return page("PointMall"); }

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
