/*
 * Gives the app one shared entry to a SQLite database through a helper, running caller-written SQL
 * with string arguments for inserts, updates, deletes and queries.
 */
package com.privaren.znl.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * 数据库操作管理类（单例），执行带参数的 SQL。
 */
public class DataBaseManager {
    private static DataBaseManager instance;
    private DBHelper dbHelper;

    private DataBaseManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // Activity that first asked for it; contexts passed on later calls are ignored.
        dbHelper = new DBHelper(context.getApplicationContext());
    }

    public static synchronized DataBaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseManager(context);
        }
        return instance;
    }

    /**
     * 插入数据，返回新行的 id
     */
    public long insertDataBySql(String sql, String[] bindArgs) {
        SQLiteStatement statement = dbHelper.getWritableDatabase().compileStatement(sql);
        try {
            if (bindArgs != null) {
                // Binds the args to the ? placeholders in order; a null array leaves the statement
                // without bindings.
                statement.bindAllArgsAsStrings(bindArgs);
            }
            // executeInsert returns the new row id, or -1 when nothing was inserted; the finally
            // block closes the statement even when a step throws.
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public void updateDataBySql(String sql, String[] bindArgs) {
        // execSQL rejects a null bindArgs array, so null is replaced with an empty one.
        dbHelper.getWritableDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
    }

    public void deleteDataBySql(String sql, String[] bindArgs) {
        dbHelper.getWritableDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
    }

    /**
     * 查询数据，游标由调用者关闭
     */
    public Cursor queryData2Cursor(String sql, String[] selectionArgs) {
        return dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public void close() {
        dbHelper.close();
    }
}
