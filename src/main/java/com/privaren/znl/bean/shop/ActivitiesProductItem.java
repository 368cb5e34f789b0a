/*
 * Holds one product line of an activity as string fields filled through the setters. Name, unit,
 * spec and image are kept URL-encoded and decoded with URLDecoder on every read, so the setters
 * must receive encoded text. Id, price, gift flag, type and the two counts come back exactly as
 * stored. NongzActivitiesDetail keeps a list of these in its nzlist field.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class ActivitiesProductItem implements Serializable {
    /**
     * Fixed stream version, so Java serialization matches instances by this value instead of one
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String nongz_id;
    private String nongz_name;
    private String nongz_unit;
    private String nongz_price;
    private String nongz_spec;
    private String is_gift;

    private String nongz_img;

    private String atype;
    private String buy_count;
    private String give_count;

    public String getNongz_id() {
        return nongz_id;
    }

    public void setNongz_id(String nongz_id) {
        this.nongz_id = nongz_id;
    }

    /**
     * Decodes on each call with the platform default charset: '+' turns into a space and %XX
     * escapes into bytes, so a stored "green+tea%2C" reads back as "green tea,". The field must be
     * non-null when this is called.
     */
    public String getNongz_name() {
        return URLDecoder.decode(nongz_name);
    }

    public void setNongz_name(String nongz_name) {
        this.nongz_name = nongz_name;
    }

    public String getNongz_unit() {
        return URLDecoder.decode(nongz_unit);
    }

    public void setNongz_unit(String nongz_unit) {
        this.nongz_unit = nongz_unit;
    }

    /**
     * Returned as raw text with no decoding or number parsing; callers convert it themselves.
     */
    public String getNongz_price() {
        return nongz_price;
    }

    public void setNongz_price(String nongz_price) {
        this.nongz_price = nongz_price;
    }

    public String getNongz_spec() {
        return URLDecoder.decode(nongz_spec);
    }

    public void setNongz_spec(String nongz_spec) {
        this.nongz_spec = nongz_spec;
    }

    public String getIs_gift() {
        return is_gift;
    }

    public void setIs_gift(String is_gift) {
        this.is_gift = is_gift;
    }

    public String getNongz_img() {
        return URLDecoder.decode(nongz_img);
    }

    public void setNongz_img(String nongz_img) {
        this.nongz_img = nongz_img;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getGive_count() {
        return give_count;
    }

    public void setGive_count(String give_count) {
        this.give_count = give_count;
    }
}
