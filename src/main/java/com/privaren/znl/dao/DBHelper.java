/*
 * Opens the app's SQLite database at version 1 and, when the file is first created, builds the
 * shop_cart table, whose rows hold a login id, a product id and a quantity.
 */
package com.privaren.znl.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private final static String dbName = "znl_app.db";// 数据库名
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing databases,
     * and that method changes nothing.
     */
    private static int dbVersion = 1;// 版本

    public DBHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("===========","数据库初始化");
        db.execSQL("create table if not exists shop_cart(id integer primary key autoincrement,login_id varchar(50),product_id varchar(20), num integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
