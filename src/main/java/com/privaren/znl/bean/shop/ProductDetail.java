package com.privaren.znl.bean.shop;

import java.net.URLDecoder;

/**
 * Extends Product with type name, content, images, less_by_bond and moq. Type name, content and
 * imgs are URL-decoded on each read without a null check; less_by_bond is returned as stored, and
 * moq is an int that reads 0 when never set.
 */
public class ProductDetail extends Product {
    private String type_name;
    private String content;
    private String imgs;
    private String less_by_bond;
    private int moq;

    public int getMoq() {
        return moq;
    }

    public void setMoq(int moq) {
        this.moq = moq;
    }

    public String getImgs() {
        return URLDecoder.decode(imgs);
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getType_name() {
        return URLDecoder.decode(type_name);
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getContent() {
        return URLDecoder.decode(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLess_by_bond() {
        // Returned as raw text; no decoding or number parsing happens here.
        return less_by_bond;
    }

    public void setLess_by_bond(String less_by_bond) {
        this.less_by_bond = less_by_bond;
    }
}
