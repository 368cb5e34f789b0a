/*
 * A serializable data holder for one list entry: thirteen private String fields, each exposed
 * through a plain getter and setter with no validation, conversion or defaults.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written by Java serialization; every field is a
 * String, so no extra handling is needed for them.
 */
public class TuanListItem implements Serializable {
    private String id;
    private String tuan_id;
    private String a_id;
    /**
     * price and last_price are kept as text exactly as set; callers must parse them before any
     * arithmetic and handle null or non-numeric values themselves.
     */
    private String price;
    private String login_id;
    private String nickname;
    private String avatar;
    private String a_title;
    private String tuan_time;
    /**
     * is_head and tuan_over are plain strings rather than booleans, so their meaning rests
     * entirely on the values callers store and compare against.
     */
    private String is_head;
    private String tuan_users;
    private String tuan_over;
    private String last_price;

    /**
     * Getters return the stored reference unchanged, so any field that was never set reads as
     * null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTuan_id() {
        return tuan_id;
    }

    public void setTuan_id(String tuan_id) {
        this.tuan_id = tuan_id;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getA_title() {
        return a_title;
    }

    public void setA_title(String a_title) {
        this.a_title = a_title;
    }

    public String getTuan_time() {
        return tuan_time;
    }

    public void setTuan_time(String tuan_time) {
        this.tuan_time = tuan_time;
    }

    public String getIs_head() {
        return is_head;
    }

    public void setIs_head(String is_head) {
        this.is_head = is_head;
    }

    public String getTuan_users() {
        return tuan_users;
    }

    public void setTuan_users(String tuan_users) {
        this.tuan_users = tuan_users;
    }

    public String getTuan_over() {
        return tuan_over;
    }

    public void setTuan_over(String tuan_over) {
        this.tuan_over = tuan_over;
    }

    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }
}
