/*
 * Opens databases through a JunkDbHelper bound to the whitelist.db file.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrilor.mind.mc.clean.jk.scan.JunkDbHelper;

/**
 * The app's whitelist database (user-ignored packages and junk whitelist).
 */
public class DatabaseManager {
    private final JunkDbHelper helper;

    private DatabaseManager(Context context) {
        helper = new JunkDbHelper(context, "whitelist.db");
    }

    /**
     * Not cached: each call builds a new manager with its own JunkDbHelper on the same file, using
     * the application context.
     */
    public static DatabaseManager getInstance(Context context) {
        return new DatabaseManager(context.getApplicationContext());
    }

    public SQLiteDatabase openDatabase(String name) {
        return helper.openDatabase(name);
    }
}
