package com.dalrilor.mind.mc.clean.jk.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a junk database and creates the tables the whitelist code queries: userigorelist and junkwhitelist.
 */
public class JunkDbHelper extends SQLiteOpenHelper {
    static final String JUNK_DB = "junk.db";

    public JunkDbHelper(Context context) {
        this(context, JUNK_DB);
    }

    public JunkDbHelper(Context context, String fileName) {
        super(context, fileName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists userigorelist(pkgname text primary key, state integer)");
        db.execSQL("create table if not exists junkwhitelist(patch text, package text, descript text, type integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The callers' database names are hidden: each helper opens its own file
    public SQLiteDatabase openDatabase(String name) {
        return getWritableDatabase();
    }
}
