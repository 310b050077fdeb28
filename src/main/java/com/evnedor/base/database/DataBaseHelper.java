package com.evnedor.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite helper of the app's local database. A table is created the first time its model is
 * asked for; a new VERSION drops the old tables so that they are created again.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "huaihua.db";
    /** Set by the app before the helper is first opened. */
    public static int VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (String table : tables(database)) {
            database.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
    }

    /**
     * The DAO of a model class, its table created when missing.
     */
    public <T> RuntimeExceptionDao<T, String> getMode(Class<T> clazz) {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return getRuntimeExceptionDao(clazz);
    }

    /**
     * Empties every table of the database (the tables stay).
     */
    public void clearDataBase() {
        SQLiteDatabase database = getWritableDatabase();
        for (String table : tables(database)) {
            database.execSQL("DELETE FROM \"" + table + "\"");
        }
    }

    /** The app's tables: all but SQLite's own and Android's metadata. */
    private static List<String> tables(SQLiteDatabase database) {
        List<String> tables = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            String table = cursor.getString(0);
            if (!table.startsWith("sqlite_") && !table.equals("android_metadata")) {
                tables.add(table);
            }
        }
        cursor.close();
        return tables;
    }

    /**
     * Empties the table of a model class, if it exists.
     */
    public void clearTable(Class<?> clazz) {
        try {
            TableUtils.clearTable(getConnectionSource(), clazz);
        } catch (SQLException e) {
            // no such table yet: nothing to clear
        }
    }
}
