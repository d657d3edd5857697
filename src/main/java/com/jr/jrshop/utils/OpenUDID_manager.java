/*
 * Keeps a random device id in a static field. sync loads it from the openudid_prefs file, or
 * creates and stores one on first run, and getOpenUDID returns null until sync has run.
 */
package com.jr.jrshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once and kept in the app's preferences.
 */
public class OpenUDID_manager {

    private static String openUDID;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        openUDID = prefs.getString("openudid", null);
        if (openUDID == null) {
            // A random UUID without its dashes: 32 hex digits.
            openUDID = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openudid", openUDID).commit();
        }
    }

    public static boolean isInitialized() {
        return openUDID != null;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
