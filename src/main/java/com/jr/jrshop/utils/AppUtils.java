/*
 * Static helpers for login state, network state and screen size.
 */
package com.jr.jrshop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jr.jrshop.app.Preferences;

public class AppUtils {

    /** The token stored while logged out. */
    public static final String DEFAULT_ACCESS_TOKEN = "";

    public static boolean IsValidAccessToken() {
        String token = Preferences.getAccessToken();
        // Logged in only when a token is stored and differs from DEFAULT_ACCESS_TOKEN; a null
        // token counts as logged out.
        return token != null && !token.equals(DEFAULT_ACCESS_TOKEN);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, or no active network, counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Point getScreenWidth(Activity activity) {
        Point size = new Point();
        // Fills the Point with the display's width (x) and height (y) in pixels.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
