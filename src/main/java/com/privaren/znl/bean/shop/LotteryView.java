/*
 * Describes a points-lottery wheel: wheel data, goods count, points, content text, and start and
 * end times.
 */
package com.privaren.znl.bean.shop;

/**
 * Lottery wheel of a points activity. Strings read as "" when absent.
 */
public class LotteryView {
    private String wheel;
    /**
     * This field is a primitive int, so an absent count reads as 0 rather than "", unlike every
     * other field here.
     */
    private int goods_count;
    private String pts;
    private String content;
    private String start_time;
    private String end_time;

    public String getWheel() {
        return wheel == null ? "" : wheel;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public String getPts() {
        return pts == null ? "" : pts;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getStart_time() {
        return start_time == null ? "" : start_time;
    }

    public String getEnd_time() {
        return end_time == null ? "" : end_time;
    }
}
