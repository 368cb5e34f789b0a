/*
 * Describes one activity tied to an amount and a gift, with start and end times, image, title and
 * content text. Text fields are stored URL-encoded and decoded when read: the times and content
 * map null to "", title and gift_name decode with the platform default charset without a null
 * check, and img decodes with an explicit UTF-8 charset. Id, amount and gift_count are returned as
 * stored.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NonglBondActivitiesItem implements Serializable {
    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String start_time;
    private String end_time;
    private String img;
    private String title;

    private String amount;
    private String gift_name;
    private String gift_count;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart_time() {
        // Null maps to "" so a missing start time never reaches the decoder.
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

    /**
     * Decodes with an explicit UTF-8 charset, so the result does not depend on the platform
     * default. Every Java platform must support UTF-8, so the catch branch is not taken in
     * practice; if it were, the stack trace is printed and null is returned.
     */
    public String getImg() {
        try {
            return URLDecoder.decode(img, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Uses the one-argument decoder, so multi-byte escapes follow the platform default charset
     * rather than UTF-8 as in getImg.
     */
    public String getTitle() {
        return URLDecoder.decode(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * gift_name must be non-null before this is read.
     */
    public String getGift_name() {
        return URLDecoder.decode(gift_name);
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    /**
     * gift_count stays raw text; callers parse it if they need a number.
     */
    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    /**
     * Content may be absent; null gives "" and any other value is URL-decoded.
     */
    public String getContent() {
        if (content != null) {
            return URLDecoder.decode(content);
        } else {
            return "";
        }
    }

    public void setContent(String content) {
        this.content = content;
    }
}
