/*
 * Payment reply for a bargain order: message, payment type, order id and total amount, each as
 * text. The total amount stays a string, so no rounding happens in this class.
 */
package com.privaren.znl.bean.shop;

/**
 * Payment reply of a bargain order. Strings read as "" when absent.
 */
public class PayMoney {
    private String msg;
    private String pay_type;
    private String order_id;
    private String total_amount;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public String getPay_type() {
        return pay_type == null ? "" : pay_type;
    }

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public String getTotal_amount() {
        return total_amount == null ? "" : total_amount;
    }
}
