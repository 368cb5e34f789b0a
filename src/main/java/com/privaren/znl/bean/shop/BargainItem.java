/*
 * Holds one bargain listing: product name, end time, helper count, addressee, original and latest
 * price, avatar and id, all as text.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;

/**
 * Bargain entry; its text arrives URL-encoded and callers decode it. Strings read as "" when
 * absent.
 */
public class BargainItem implements Serializable {
    private String end_time;
    /**
     * The helper count is kept as text, so callers parse it if they need a number.
     */
    private String knife_user_count;
    private String addr_man;
    private String p_name;
    private String nz_total_price;
    private String last_price;
    private String avatar;
    private String id;

    /**
     * Getters do no decoding: they hand back the received text as it is, or "" for null.
     */
    public String getEnd_time() {
        return end_time == null ? "" : end_time;
    }

    public String getKnife_user_count() {
        return knife_user_count == null ? "" : knife_user_count;
    }

    public String getAddr_man() {
        return addr_man == null ? "" : addr_man;
    }

    public String getP_name() {
        return p_name == null ? "" : p_name;
    }

    public String getNz_total_price() {
        return nz_total_price == null ? "" : nz_total_price;
    }

    public String getLast_price() {
        return last_price == null ? "" : last_price;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
