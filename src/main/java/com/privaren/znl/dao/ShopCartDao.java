/*
 * Stores and reads shopping-cart rows in the shop_cart table through a DataBaseManager, matching
 * rows by the pair of login id and product id. Each write and each single-row read wraps the
 * manager call, prints any failure and then rethrows a new bare Exception. The list read instead
 * swallows errors and returns null.
 */
package com.privaren.znl.dao;

import android.content.Context;
import android.database.Cursor;

import com.privaren.znl.bean.shop.ShopCart;

import java.util.ArrayList;

public class ShopCartDao {
    private DataBaseManager dbManager;

    public ShopCartDao(Context context) {
        this.dbManager = DataBaseManager.getInstance(context);
    }

    public long addShopCart(ShopCart shopCart) throws Exception{
        long id = -1;
        try {
            // The quantity becomes text with + "" because the bind array holds only strings; for
            // example, num 3 binds as "3", which SQLite stores as an integer in the num column.
            id = dbManager.insertDataBySql("insert into shop_cart(login_id,product_id,num) values(?,?,?)",
                    new String[]{
                            shopCart.getLoginId(),
                            shopCart.getProductId(),
                            shopCart.getNum() + ""
                    });
        }catch (Exception e){
            e.printStackTrace();
            // The new Exception has no message or cause, so callers only learn that the insert
            // failed; the details appear only in the printed stack trace.
            throw new Exception();
        }
        return id;
    }

    public void updateShopCart(ShopCart shopCart) throws Exception{
        try {
            // If no row matches the pair, nothing is updated and no error is raised, so a new item
            // must first be added through addShopCart.
            dbManager.updateDataBySql("update shop_cart set num=? where login_id =? and product_id=?"
                    , new String[]{shopCart.getNum() + "", shopCart.getLoginId(), shopCart.getProductId()});
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception();
        }
    }

    public ShopCart getNumByLoginIdAndProductId(String loginId, String productId) throws Exception {
        ShopCart shopCart = null;
        try {
            Cursor cursor = dbManager.queryData2Cursor("select login_id, product_id, num from shop_cart where login_id = ? and product_id=?", new String[]{loginId, productId});
            // Returns null when no row matches; if several rows share the pair, only the first one
            // the cursor yields is read.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    shopCart = new ShopCart();
                    shopCart.setLoginId(cursor.getString(cursor.getColumnIndex("login_id")));
                    shopCart.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                    shopCart.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                }
                // The cursor is closed on both the found and not-found paths.
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception();
        }
        return shopCart;
    }

    public ArrayList<ShopCart> getShopCarts(String loginId) {
        // list stays null rather than empty when the login has no rows or the query fails, so
        // callers must check for null.
        ArrayList<ShopCart> list = null;
        try {
            Cursor cursor = dbManager.queryData2Cursor("select login_id, product_id, num from shop_cart where login_id = ?", new String[]{loginId});
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                ShopCart shopCart;
                // The cursor starts before the first row, so each moveToNext visits the next row
                // until all have been read.
                while (cursor.moveToNext()) {
                    shopCart = new ShopCart();
                    shopCart.setLoginId(cursor.getString(cursor.getColumnIndex("login_id")));
                    shopCart.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
                    shopCart.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    list.add(shopCart);
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }catch (Exception e){
            // Unlike the other methods, a failure here is only printed, and whatever list was
            // built so far, or null, is returned.
            e.printStackTrace();
        }
        return list;
    }

    public void delete(String loginId, String productId) throws Exception {
        try {
            // Deleting a pair that has no row removes nothing and raises no error.
            dbManager.deleteDataBySql("delete from shop_cart where login_id =? and product_id=?", new String[]{loginId, productId});
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception();
        }
    }

    public void close() {
        dbManager.close();
    }
}
