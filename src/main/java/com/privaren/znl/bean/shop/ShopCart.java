/*
 * One row of the local cart table, linking a login id and a product id to a quantity; its setters
 * let the caller fill it field by field.
 */
package com.privaren.znl.bean.shop;

/**
 * Row of the local cart table: who, which product and how many.
 */
public class ShopCart {
    private int num;
    private String loginId;
    private String productId;

    public int getNum() {
        return num;
    }

    /**
     * Stores any int as given; zero and negative values are not checked here.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getLoginId() {
        return loginId == null ? "" : loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getProductId() {
        return productId == null ? "" : productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
