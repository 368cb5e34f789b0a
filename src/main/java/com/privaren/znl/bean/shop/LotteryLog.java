/*
 * Holds one lottery record: the play date, pname and w_title, all stored URL-encoded and decoded
 * by URLDecoder with the default charset on each getter call.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;

public class LotteryLog implements Serializable {
    private String play_date;
    private String pname;
    private String w_title;

    /**
     * Expects a non-null value; '+' in the stored text comes back as a space.
     */
    public String getW_title() {
        return URLDecoder.decode(w_title);
    }

    public void setW_title(String w_title) {
        this.w_title = w_title;
    }

    public String getPname() {
        return URLDecoder.decode(pname);
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPlay_date() {
        return URLDecoder.decode(play_date);
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }
}
