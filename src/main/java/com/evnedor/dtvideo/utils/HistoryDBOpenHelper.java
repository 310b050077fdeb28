package com.evnedor.dtvideo.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The watch-history database that HistoryDetailDao reads and writes: one table,
 * t_history_detail(_id, PackID, ImgUrl, Title, Time).
 */
public class HistoryDBOpenHelper extends SQLiteOpenHelper {

    public HistoryDBOpenHelper(Context context) {
        super(context, "video_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_history_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " PackID TEXT, ImgUrl TEXT, Title TEXT, Time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
