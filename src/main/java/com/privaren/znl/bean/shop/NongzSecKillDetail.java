/*
 * Holds the detail of one timed sale: text, images, two prices, stock, start and end times and the
 * list of SecKillProductItem entries it sells. Content and imgs are URL-decoded without a null
 * check, the times decode with null mapped to "", title and prices come back as stored, and stock
 * is defaulted to "0" in place the first time it is read while null.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

public class NongzSecKillDetail  implements Serializable {
    /**
     * Fixed serialization version; the SecKillProductItem list is serialized along with the rest
     * of the object.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String imgs;
    private String total_price;
    private String new_total_price;
    private String stock;
    private String start_time;
    private String end_time;
    /**
     * Stays null until setNzlist is called; getNzlist hands out this same list object.
     */
    private ArrayList<SecKillProductItem> nzlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgs() {
        return URLDecoder.decode(imgs);
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    /**
     * Returned undecoded, while content and imgs are decoded.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public ArrayList<SecKillProductItem> getNzlist() {
        return nzlist;
    }

    public void setNzlist(ArrayList<SecKillProductItem> nzlist) {
        this.nzlist = nzlist;
    }

    /**
     * A null stock is replaced by "0" and stored, so after one read the field is no longer null
     * and a serialized copy carries "0".
     */
    public String getStock() {
        if (stock == null)
            stock = "0";
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * A null start_time gives "" rather than reaching the decoder.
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
}
