/*
 * Static facade over one private SharedPreferences file named my_pref, holding login state,
 * location, run flags, timestamps and cached objects. init must be called with the Application
 * before any other method, because every getter and setter goes through the static prefs field.
 * Simple values go through put, which picks the typed editor call from the value's runtime class
 * and commits synchronously. Objects are written with Java serialization and encoded to a Base64
 * string, and they are read back by the reverse path. A null object is stored as an empty string,
 * which the readers treat as nothing saved.
 */
package com.jr.jrshop.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;
import android.util.Log;

import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.AppInformationVo;
import com.jr.jrshop.entities.IndexDataNewsBean;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.UserInfoVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Preferences {

    /**
     * Set only by init; null until then, so any earlier call throws NullPointerException.
     */
    private static SharedPreferences prefs;
    private Editor editor;

    /**
     * Keys for stored values. Each key must always be written and read with the same type, because
     * SharedPreferences throws ClassCastException when a key holds another type.
     */
    public static final String PREF_ACCESS_TOKEN = "access_token";
    public static final String PREF_CERT_CODE = "certification_code";
    public static final String PREF_CERT_CODE1 = "certification_code1";
    /**
     * Short keys are used as they stand; getGread, getCompanyId and getRemenberPwd read them with
     * defaults 1, 0 and empty.
     */
    private static final String PREF_CERT_CODE18 = "erw";
    private static final String PREF_COMPANY_ID = "rtfd";
    private static final String PREF_REMENBER_PWD = "sssx";

    public static final String PREF_ACCOUNT_NAME = "account_name";
    public static final String PREF_ENV_VALUE = "env";
    public static final String PREF_FIRST_RUN = "run";
    public static final String PREF_SPLASH_IMAGE = "splash_img";
    public static final String PREF_LAST_UPDATE_TIME = "last_update_time";
    public static final String PREF_LAST_VERSION_DIALOG = "last_version_dialog";
    public static final String PREF_CERT_COUNT = "cert_count";
    public static final String PREF_UPDATE_PARAM1 = "new_version";
    public static final String PREF_MEMBERINFO = "memberinfo";
    public static final String DEFAULTADDRESS = "DefaultAddress";
    public static final String PREF_MASK_SHOW = "mask_show";
    public static final String INDEX_INFO = "index_info";
    public static final String USERINFO = "userinfo";
    public static final String PREF_NEW_CONTENT_UPDATED_AT = "newContentUpdatedAt";
    public static final String PREF_QQ_LOGIN_JSON = "qq_login_json";
    public static final String PREF_lOCATION_PROVINCE = "location_province";
    public static final String PREF_LOCATION_CITY = "location_city";
    public static final String PREF_LOCATION_LAT = "location_lat";
    public static final String PREF_LOCATION_LONG = "location_long";


    /**
     * MODE_PRIVATE keeps the file to this app; calling init again rebinds prefs to the same file.
     */
    public static void init(Application app) {
        prefs = app.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
    }

    public static void setLocationProvince(String name) {
        put(PREF_lOCATION_PROVINCE, name);
    }

    /**
     * String getters here return an empty string for a key never written, except where another
     * default is given.
     */
    public static String getLocationProvince() {
        return prefs.getString(PREF_lOCATION_PROVINCE, "");
    }

    public static void setLocationCity(String name) {
        put(PREF_LOCATION_CITY, name);
    }

    public static String getLocationCity() {
        return prefs.getString(PREF_LOCATION_CITY, "");
    }

    public static void setLocationLat(String name) {
        put(PREF_LOCATION_LAT, name);
    }

    public static String getLocationLat() {
        return prefs.getString(PREF_LOCATION_LAT, "");
    }

    public static void setLocationLong(String name) {
        put(PREF_LOCATION_LONG, name);
    }

    public static String getLocationLong() {
        return prefs.getString(PREF_LOCATION_LONG, "");
    }

    public static void setAccountName(String name) {
        put(PREF_ACCOUNT_NAME, name);
    }

    public static String getAccountName() {
        return prefs.getString(PREF_ACCOUNT_NAME, "");
    }

    public static void setAccessToken(String token) {
        put(PREF_ACCESS_TOKEN, token);
    }

    public static String getAccessToken() {
        return prefs.getString(PREF_ACCESS_TOKEN, "");
    }

    //密码编码
    public static void setCertCode(String token) {
        put(PREF_CERT_CODE, token);
    }

    public static String getCertCode() {
        return prefs.getString(PREF_CERT_CODE, "");
    }

    public static void setGread(int token) {
        // Boxed to Integer, so put stores it with putInt and getGread must read it with getInt;
        // before any write it reads 1.
        put(PREF_CERT_CODE18, token);
    }
    public static void setCompanyId(int companyId) {
        put(PREF_COMPANY_ID, companyId);
    }
    public static int getCompanyId() {
        return prefs.getInt(PREF_COMPANY_ID, 0);
    }

    //判断是否登录过
    public static String getRemenberPwd() {
        return prefs.getString(PREF_REMENBER_PWD, "");
    }

    public static void setRemenberPwd(String token) {
        put(PREF_REMENBER_PWD, token);
    }


    public static int getGread() {
        return prefs.getInt(PREF_CERT_CODE18, 1);
    }


    //运行环境
    public static void setEnv(String env) {
        put(PREF_ENV_VALUE, env);
    }

    public static String getEnv() {
        // Defaults to PROD when no environment was saved; HiApplication.getAppConfig passes this
        // name to AppConfigManager.
        return prefs.getString(PREF_ENV_VALUE, "PROD");
    }

    public static void setFirstRun(boolean v) {
        put(PREF_FIRST_RUN, v);
    }

    public static boolean getFirstRun() {
        // Reads true until false is saved, so a fresh install counts as a first run.
        return prefs.getBoolean(PREF_FIRST_RUN, true);
    }

    //最后一次更新时间
    public static void setLastUpdateTime(long t) {
        // Stored as a long; the last-update, last-version-dialog and mask-page values all use long
        // with default 0.
        put(PREF_LAST_UPDATE_TIME, t);
    }

    public static long getLastUpdateTime() {
        return prefs.getLong(PREF_LAST_UPDATE_TIME, 0);
    }

    //最后一次弹版本号提示
    public static void setLastVersionDialog(long t) {
        put(PREF_LAST_VERSION_DIALOG, t);
    }

    public static long getLastVersionDialog() {
        return prefs.getLong(PREF_LAST_VERSION_DIALOG, 0);
    }

    //新手指导页
    public static void setMaskPageStatus(long v) {
        put(PREF_MASK_SHOW, v);
    }

    public static long getMaskPageStatus() {
        return prefs.getLong(PREF_MASK_SHOW, 0);
    }

    public static void setNewContentUpdatedAt(String time) {
        put(PREF_NEW_CONTENT_UPDATED_AT, time);
    }

    public static String getNewContentUpdatedAt() {
        // Defaults to the string "0" rather than empty.
        return prefs.getString(PREF_NEW_CONTENT_UPDATED_AT, "0");
    }

    //QQ 登陆返回的json
    public static String getQqLoginJson() {
        return prefs.getString(PREF_QQ_LOGIN_JSON, "");
    }

    public static void setQqLoginJson(String qqjson) {
        put(PREF_QQ_LOGIN_JSON, qqjson);
    }

    //启动页
    public static void setSplashImage(String image) {
        put(PREF_SPLASH_IMAGE, image);
    }

    public static String getSplashImage() {
        return prefs.getString(PREF_SPLASH_IMAGE, "");
    }

    //订单评价记录
    public static void setCertCount(int count) {
        put(PREF_CERT_COUNT, count);
    }

    public static int getCertCount() {
        return prefs.getInt(PREF_CERT_COUNT, 0);
    }

    //存储最新的版本号参数
    public static void setUpdateParam(AppInformationVo v) {
        // Serializes v with ObjectOutputStream, Base64-encodes the bytes and stores the string. A
        // class that is not Serializable makes writeObject throw an IOException, which is printed,
        // and the old value is kept because put never runs.
        try {
            if (v != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(v);
                String memberBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                put(PREF_UPDATE_PARAM1, memberBase64);

            } else {
                put(PREF_UPDATE_PARAM1, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, and also when decoding, deserializing or the cast
     * fails; such exceptions are printed and swallowed.
     */
    public static AppInformationVo getUpdateParam() {
        String memberBase64 = prefs.getString(PREF_UPDATE_PARAM1, "");
        AppInformationVo app = null;
        try {
            if (!memberBase64.equals("")) {
                byte[] base64Bytes = Base64.decode(memberBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                app = (AppInformationVo) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    //存储会员信息
    public static void setMemberinfo(UserInfoVo user) {
        // Same encoding and null handling as setUpdateParam under the memberinfo key;
        // HiApplication reads it back at startup to choose the push alias.
        try {
            if (user != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(user);
                String memberBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                put(PREF_MEMBERINFO, memberBase64);

            } else {
                put(PREF_MEMBERINFO, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //存储首页数据
    public static void setIndexInfo(IndexDataNewsBean.DataBean indexDataBean) {
        // Caches the home page data object with the same encoding; null clears it.
        try {
            if (indexDataBean != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(indexDataBean);
                String memberBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                put(INDEX_INFO, memberBase64);

            } else {
                put(INDEX_INFO, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is cached or the stored bytes no longer deserialize, for example
     * after the class changed incompatibly.
     */
    public static IndexDataNewsBean.DataBean getIndexInfo() {
        String memberBase64 = prefs.getString(INDEX_INFO, "");
        IndexDataNewsBean.DataBean indexDataBean = null;
        try {
            if (!memberBase64.equals("")) {
                byte[] base64Bytes = Base64.decode(memberBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                indexDataBean = (IndexDataNewsBean.DataBean) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexDataBean;
    }


    //存储默认收货地址
    public static void setDefaultAddress(AddressManagerBean.DataBean indexDataBean) {
        // Saves the default delivery address the same way; passing null clears it, so
        // getDefaultAddress then returns null.
        try {
            if (indexDataBean != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(indexDataBean);
                String memberBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                put(DEFAULTADDRESS, memberBase64);

            } else {
                put(DEFAULTADDRESS, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AddressManagerBean.DataBean getDefaultAddress() {
        String memberBase64 = prefs.getString(DEFAULTADDRESS, "");
        AddressManagerBean.DataBean indexDataBean = null;
        try {
            if (!memberBase64.equals("")) {
                byte[] base64Bytes = Base64.decode(memberBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                indexDataBean = (AddressManagerBean.DataBean) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexDataBean;
    }


    //用户信息
    public static void setUserInfo(LoginBean.DataBean info) {
        // A serialization error is printed and logged, and the previously saved user info stays in
        // place.
        try {
            if (info != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(info);
                String memberBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                put(USERINFO, memberBase64);

            } else {
                put(USERINFO, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("","怎么了"+e);
        }
    }


    //用户信息
    private static LoginBean.DataBean userinfo;
    /**
     * Null when nothing is saved (never logged in, or logged out); when the saved value fails to
     * read, the last object read successfully in this process.
     */
    public static LoginBean.DataBean getUserInfo() {
        // The decoded object goes into the static userinfo field before it is returned, so each
        // call re-reads the store and replaces that field.
        String memberBase64 = prefs.getString(USERINFO, "");
        try {
            if (!memberBase64.equals("")) {
                byte[] base64Bytes = Base64.decode(memberBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                userinfo = (LoginBean.DataBean) ois.readObject();
            } else {
                userinfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userinfo;
    }

    /**
     * Returns null when no member is saved; HiApplication treats that as the not-logged-in case
     * for push registration.
     */
    public static UserInfoVo getMemberinfo() {
        String memberBase64 = prefs.getString(PREF_MEMBERINFO, "");
        UserInfoVo user = null;
        try {
            if (!memberBase64.equals("")) {
                byte[] base64Bytes = Base64.decode(memberBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                user = (UserInfoVo) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }


    /**
     * Chooses the editor call by exact runtime class, so only Boolean, String, Integer, Float and
     * Long are written; a value of any other class leaves the key unchanged, though commit still
     * runs. A null value throws NullPointerException at getClass, so a setter given a null String
     * throws instead of clearing the key.
     */
    private static void put(String name, Object value) {
        Editor editor = prefs.edit();

        if (value.getClass() == Boolean.class) {
            editor.putBoolean(name, (Boolean) value);
        }

        if (value.getClass() == String.class) {
            editor.putString(name, (String) value);
        }

        if (value.getClass() == Integer.class) {
            editor.putInt(name, (Integer) value);
        }

        if (value.getClass() == Float.class) {
            editor.putFloat(name, ((Float) value).intValue());
        }

        if (value.getClass() == Long.class) {
            editor.putLong(name, (Long) value);
        }

        // commit writes synchronously on the calling thread before put returns.
        editor.commit();
    }

}
