package com.ixrovik.liriklagu.papink;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite helper. Its one table, db_bookmark, holds each bookmarked song's title (ijudul)
 * and extracted chord HTML (iisi) under an id that the table assigns.
 */
public class db_bookmark extends SQLiteOpenHelper {
    
    public db_bookmark(Context context) {
        super(context, "bookmark.db", null, 1);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE db_bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, ijudul TEXT, iisi TEXT)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
