/*
 * Holds the full detail of one activity: descriptive text, prices, timing, purchase limits, range
 * values and the list of products it covers. Only imgs, content and the two times are URL-decoded
 * on read; title and every numeric-looking field come back exactly as stored, as strings, except
 * moq, which is an int. The product list is an ArrayList of ActivitiesProductItem, whose own
 * getters decode their text fields. The times map null to "", while imgs and content expect a
 * value.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 农种类活动详情
 */
public class NongzActivitiesDetail implements Serializable {
    /**
     * Fixed serialization version; the nested ActivitiesProductItem list is serialized with it and
     * is Serializable too.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String content;
    private String imgs;
    /**
     * total_price and new_total_price are kept as separate strings; nothing here derives one from
     * the other.
     */
    private String total_price;
    private String new_total_price;
    private String atype;
    private String start_time;
    private String end_time;
    private String buy_count;
    private String give_count;
    /**
     * order_limit, count_limit and my_order_count are strings, so callers compare them only after
     * parsing, e.g. "3" and "2" to check whether another order fits.
     */
    private String order_limit;
    private String count_limit;
    private String my_order_count;
    private String knife_user_limit;
    /**
     * knife_amount_start and knife_amount_end are stored as a pair of raw strings; this class does
     * not check that start is not above end.
     */
    private String knife_amount_start;
    private String knife_amount_end;
    private String less_by_bond;

    /**
     * moq is a primitive int, so it reads 0 when the source never sets it.
     */
    private int moq;
    /**
     * Stays null until setNzlist is called.
     */
    private ArrayList<ActivitiesProductItem> nzlist;

    public int getMoq() {
        return moq;
    }

    public void setMoq(int moq) {
        this.moq = moq;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Title is returned without URL-decoding, unlike the title getters of the list-level activity
     * beans.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgs() {
        // The whole imgs string is decoded in one call; splitting it into several values, if
        // needed, is left to the caller.
        return URLDecoder.decode(imgs);
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getContent() {
        return URLDecoder.decode(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getNew_total_price() {
        return new_total_price;
    }

    public void setNew_total_price(String new_total_price) {
        this.new_total_price = new_total_price;
    }

    /**
     * Returns the same list object held here, so changes made by the caller show up in this
     * detail.
     */
    public ArrayList<ActivitiesProductItem> getNzlist() {
        return nzlist;
    }

    public void setNzlist(ArrayList<ActivitiesProductItem> nzlist) {
        this.nzlist = nzlist;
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

    public String getOrder_limit() {
        return order_limit;
    }

    public void setOrder_limit(String order_limit) {
        this.order_limit = order_limit;
    }

    public String getCount_limit() {
        return count_limit;
    }

    public void setCount_limit(String count_limit) {
        this.count_limit = count_limit;
    }

    public String getMy_order_count() {
        return my_order_count;
    }

    public void setMy_order_count(String my_order_count) {
        this.my_order_count = my_order_count;
    }

    /**
     * A null start_time becomes "" so views can render an unset time without a special case.
     */
    public String getStart_time() {
        if (start_time != null) {
            return URLDecoder.decode(start_time);
        } else {
            return "";
        }
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        if (end_time != null) {
            return URLDecoder.decode(end_time);
        } else {
            return "";
        }
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getKnife_user_limit() {
        return knife_user_limit;
    }

    public void setKnife_user_limit(String knife_user_limit) {
        this.knife_user_limit = knife_user_limit;
    }

    public String getKnife_amount_start() {
        return knife_amount_start;
    }

    public void setKnife_amount_start(String knife_amount_start) {
        this.knife_amount_start = knife_amount_start;
    }

    public String getKnife_amount_end() {
        return knife_amount_end;
    }

    public void setKnife_amount_end(String knife_amount_end) {
        this.knife_amount_end = knife_amount_end;
    }

    public String getLess_by_bond() {
        return less_by_bond;
    }

    public void setLess_by_bond(String less_by_bond) {
        this.less_by_bond = less_by_bond;
    }
}
