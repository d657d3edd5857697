/*
 * Measures and empties the internal and external cache directories. Both walks recurse into
 * subdirectories and treat a missing or unreadable directory as empty.
 */
package com.jr.jrshop.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存（内部与外部缓存目录，含图片缓存）的大小与清除。
 */
public class DataCleanManager {

    public void cleanApplicationData(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    /** 缓存大小，如 "1.25MB"。 */
    public static String getCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Under 1 KB the count is shown in bytes, and above that with two decimals, e.g. 1536
        // gives 1.50KB and 1310720 gives 1.25MB.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format("%.2fKB", size / 1024.0);
        return String.format("%.2fMB", size / 1024.0 / 1024.0);
    }

    private static long size(File f) {
        if (f == null || !f.exists()) return 0;
        if (!f.isDirectory()) return f.length();
        long n = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) n += size(c);
        return n;
    }

    /** 删除目录下的内容，保留目录本身。 */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            // Children are emptied first because File.delete fails on a directory that still holds
            // files.
            delete(c);
            c.delete();
        }
    }
}
