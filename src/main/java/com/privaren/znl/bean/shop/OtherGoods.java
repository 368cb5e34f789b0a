/*
 * One shop entry for other goods: name, image, intro, price and id, all as text. The price is not
 * parsed here, so callers convert it if they need a number.
 */
package com.privaren.znl.bean.shop;

/**
 * Shop "other goods" list item. Strings read as "" when absent.
 */
public class OtherGoods {
    private String p_name;
    private String img;
    private String intro;
    private String price;
    private String id;

    public String getP_name() {
        return p_name == null ? "" : p_name;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
