/*
 * Describes one order row in a mix of types: ids, quantity and goods_status as ints, the two
 * status flags as booleans, and prices, times and payment fields as strings. Only p_name, img,
 * flow_1 and flow_2 are URL-decoded on read; every other getter returns the stored value as is.
 * The class is not Serializable, unlike most beans in this package.
 */
package com.privaren.znl.bean.shop;

import java.net.URLDecoder;

public class MyOrderItem {
    private  int id;
    private  int nz_id;
    private int nz_count;
    private String p_name;
    private String img;
    /**
     * price and nz_total_price stay strings; the total is stored, not computed from price and
     * nz_count here.
     */
    private String price;
    private String nz_total_price;
    private String buy_time;
    private String pay_type;
    private String prepay_id;
    /**
     * Primitive flags default to false and goods_status to 0 when never set, so an unset order
     * reads as unpaid with status 0.
     */
    private boolean pay_status;
    private boolean status;
    private int goods_status;
    private String flow_1;
    private String flow_2;

    private String order_id;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public int getNz_id() {
        return nz_id;
    }

    public void setNz_id(int nz_id) {
        this.nz_id = nz_id;
    }

    public int getNz_count() {
        return nz_count;
    }

    public void setNz_count(int nz_count) {
        this.nz_count = nz_count;
    }

    /**
     * Decoded with the platform default charset on every call; p_name must be non-null.
     */
    public String getP_name() {
        return URLDecoder.decode(p_name);
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getImg() {
        return URLDecoder.decode(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNz_total_price() {
        return nz_total_price;
    }

    public void setNz_total_price(String nz_total_price) {
        this.nz_total_price = nz_total_price;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public boolean isPay_status() {
        return pay_status;
    }

    public void setPay_status(boolean pay_status) {
        this.pay_status = pay_status;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * A null flow_1 becomes "" rather than being decoded; a stored "a%2Fb" reads as "a/b".
     */
    public String getFlow_1() {
        if (flow_1 != null) {
            return URLDecoder.decode(flow_1);
        } else {
            return "";
        }
    }

    public void setFlow_1(String flow_1) {
        this.flow_1 = flow_1;
    }

    /**
     * Same null-to-empty rule as getFlow_1, applied to flow_2.
     */
    public String getFlow_2() {
        if (flow_2 != null) {
            return URLDecoder.decode(flow_2);
        } else {
            return "";
        }
    }

    public void setFlow_2(String flow_2) {
        this.flow_2 = flow_2;
    }

    /**
     * Returned without decoding, unlike the flow and name fields.
     */
    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }
}
