/*
 * Stores a list under a key of a named private preferences file by Java-serializing it and
 * Base64-encoding the bytes into a string; getDataList reverses the steps.
 */
package com.jr.jrshop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把列表序列化后存进 SharedPreferences，没有时返回 null
 */
public class SpUtils {
    private final SharedPreferences prefs;

    public SpUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> list) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // Copied into an ArrayList so the stored object is the type getDataList casts back to.
            // Elements must be Serializable, or writeObject throws, the error is printed and
            // nothing is saved.
            oos.writeObject(new ArrayList<T>(list));
            prefs.edit().putString(tag, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getDataList(String tag) {
        String data = prefs.getString(tag, "");
        // A key never written gives null, while a stored empty list is a non-empty string and
        // comes back as an empty list.
        if (data.equals("")) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            return (ArrayList<T>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
