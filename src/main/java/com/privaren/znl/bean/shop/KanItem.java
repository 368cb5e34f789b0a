package com.privaren.znl.bean.shop;

/**
 * One helper of a bargain; its text arrives URL-encoded and callers decode it.
 */
public class KanItem {
    private String avatar;
    private String nickname;
    private String knife_time;
    private String knife_amount;

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getKnife_time() {
        return knife_time == null ? "" : knife_time;
    }

    public String getKnife_amount() {
        return knife_amount == null ? "" : knife_amount;
    }
}
