/*
 * One bond top-up record: order id, amount and order time, each kept as the text received, with no
 * parsing of amount or time here.
 */
package com.privaren.znl.bean.shop;

/**
 * Bond top-up record. Strings read as "" when absent.
 */
public class BondTopup {
    private String order_id;
    private String amount;
    private String order_time;

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getOrder_time() {
        return order_time == null ? "" : order_time;
    }
}
