/*
 * Opens the area database and, on the first open, fills it by running the raw SQL resource inside
 * one transaction.
 */
package com.jr.jrshop.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jr.jrshop.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省市区数据库：表 pst_area 随应用发布（res/raw/pst_area.sql），第一次打开时建库
 */
public class SQLdm {
    private static final String DB_NAME = "pst_area.db";

    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null);
        // A new database has version 0. The version is set to 1 in the same transaction as the
        // script, so an aborted load leaves version 0 and the next open runs the script again.
        if (db.getVersion() == 0) {
            db.beginTransaction();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.pst_area), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each non-blank line must be one whole statement, since execSQL runs a single
                    // statement.
                    if (!line.trim().isEmpty()) {
                        db.execSQL(line);
                    }
                }
                reader.close();
                db.setVersion(1);
                db.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return db;
    }
}
