/*
 * Stores viewing history entries in the t_history_detail SQLite table, opened through
 * HistoryDBOpenHelper. Each method gets a database from the helper and keeps it in the shared db
 * field. add closes that database at once, while getAll and the delete methods leave it open until
 * closeDB is called. Reads list entries newest first by _id and drop repeated PackIDs, so one item
 * viewed several times can be stored as many rows yet shown once.
 */
package com.evnedor.dtvideo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnedor.dtvideo.model.HistoryDetailBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录数据库存取
 */
public class HistoryDetailDao {

    private HistoryDBOpenHelper h_helper;
    /* 定义操作对象 */
    private SQLiteDatabase db;
    /* 构造方法 */
    public HistoryDetailDao(Context context) {
        h_helper = new HistoryDBOpenHelper(context);
    }
    /* 关闭数据库 */
    public void closeDB()
    {
        // Covers closeDB being called before any query has run, and the case where add has already
        // closed the handle.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public List<HistoryDetailBeen> getAll()
    {
        List<HistoryDetailBeen> list=new ArrayList<HistoryDetailBeen>();
        Cursor c = null;
        db=h_helper.getReadableDatabase();
        try
        {
	    /* 通过查询方法得到一个Cursor对象 */
            c = db.query("t_history_detail", new String[]
                            {"PackID","ImgUrl","Title","Time"}, null,
                    null, null, null, "_id desc");
            while(c.moveToNext())
            {
                HistoryDetailBeen hdb=new HistoryDetailBeen();
                // The PackID is kept in a local for the duplicate check below; if the column is
                // null, the equals call throws and the catch makes the whole result null.
                String PackID=c.getString(c.getColumnIndex("PackID"));
                hdb.setPackID(PackID);
                hdb.setImgUrl(c.getString(c.getColumnIndex("ImgUrl")));
                hdb.setTitle(c.getString(c.getColumnIndex("Title")));
                hdb.setTime(c.getString(c.getColumnIndex("Time")));
                // Rows arrive newest first, so the first row seen for a PackID is kept; for
                // example, rows with _id 3 as A, 2 as B and 1 as A give the list [A from 3, B].
                Boolean iscunzai=false;
                for(HistoryDetailBeen h:list){
                    if(PackID.equals(h.getPackID())){
                        iscunzai=true;
                    }
                }
                if(!iscunzai)
                    list.add(hdb);
            }
        }
        catch (Exception ex)
        {
            // When reading fails, callers get null rather than a partial list, so they must check
            // for it.
            list=null;
            ex.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return list;
    }

    /* 添加记录，返回值固定为-1 */
    public long add(HistoryDetailBeen Item)
    {
        db=h_helper.getWritableDatabase();
/* ContentValues */
        ContentValues values = new ContentValues();
/* 向ContentValues中put键值对 */
        values.put("PackID", Item.getPackID());
        values.put("ImgUrl", Item.getImgUrl());
        values.put("Title", Item.getTitle());
        values.put("Time", Item.getTime());
/* 调用insert()方法添加数据 */
        db.insert("t_history_detail", null, values);
        // After this, the shared db field holds a closed handle; the next method call reopens the
        // database through the helper.
        db.close();
        return -1;
    }

    public boolean DeleteAll()
    {
        boolean isDelete = false;
        db=h_helper.getWritableDatabase();
        // A null where clause removes every row and returns how many were removed, so an already
        // empty table yields false.
        if (db.delete("t_history_detail", null, null) > 0)
        {
            isDelete = true;
        }
        return isDelete;
    }
    public boolean DelateById(String PackID)
    {
        boolean isDelete = false;
        db=h_helper.getWritableDatabase();
        // This removes every row with that PackID, so all of its duplicates go at once; the result
        // is true only if at least one row matched.
        if (db.delete("t_history_detail", "PackID=?", new String[]{String.valueOf(PackID)}) > 0)
        {
            isDelete = true;
        }
        return isDelete;
    }
}
