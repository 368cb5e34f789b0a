/*
 * One shop product in a list: name, activity, unit, specification, price, image and id, all held
 * as text.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;

/**
 * Shop product list item. Strings read as "" when absent.
 */
public class Product implements Serializable {
    private String p_name;
    /**
     * Kept as text with no structure given to it here, so getActivity returns whatever the reply
     * sent, or "" for null.
     */
    private String activity;
    private String unit;
    private String spec;
    private String price;
    private String img;
    private String id;

    public String getP_name() {
        return p_name == null ? "" : p_name;
    }

    public String getActivity() {
        return activity == null ? "" : activity;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public String getSpec() {
        return spec == null ? "" : spec;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
