/*
 * One order line with name, type name, specification, price, count, image and id. It has both
 * getters and setters, so code can build or edit a line as well as receive one. ProductShopCart
 * extends it, so cart lines carry these same fields.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;

/**
 * Order line shown on the order confirmation screens. Strings read as "" when absent.
 */
public class ProductOrder implements Serializable {
    private String p_name;
    private String type_name;
    private String spec;
    private String price;
    /**
     * The quantity is a string, so callers parse it before doing arithmetic and format it back
     * when setting it.
     */
    private String count;
    private String img;
    private String id;

    public String getP_name() {
        return p_name == null ? "" : p_name;
    }

    /**
     * Setters store the value as given, null included; a later get then turns that null into "".
     */
    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getType_name() {
        return type_name == null ? "" : type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSpec() {
        return spec == null ? "" : spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
