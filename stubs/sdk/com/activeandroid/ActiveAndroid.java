// Stand-in for the ActiveAndroid ORM (com.activeandroid): initialize/dispose over one SQLite database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        dispose();
        // Both hooks below are empty, so no tables are made with the database; Model.tableName
        // creates each one on first use, whereas ActiveAndroid creates the model tables when the
        // database is made.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (helper != null) helper.close();
        helper = null;
        Model.created.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("ActiveAndroid.initialize() was not called");
        return helper.getWritableDatabase();
    }
}
