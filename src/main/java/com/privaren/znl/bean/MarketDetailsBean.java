/*
 * Carries one market post and exposes each field only through a getter that swaps null for a
 * default, so callers can read any field without a null check. SellFruitDetailsBean extends this
 * class to reuse these fields and getters.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Market post detail. Strings read as "" and lists as empty lists when the field is absent.
 */
public class MarketDetailsBean {
    private String resultStatu;
    private String nickname;
    private String created;
    private String avatar;
    private String content;
    private String resultMsg;
    private String vox;
    private String videoUrl;
    private List<String> imgsList;
    private String loginId;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getCreated() {
        return created == null ? "" : created;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public String getVox() {
        return vox == null ? "" : vox;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public List<String> getImgsList() {
        // While imgsList is null, each call builds a new empty ArrayList that is not stored. For
        // example, adding an image to the result of one call leaves the next call still returning
        // size 0.
        return imgsList == null ? new ArrayList<>() : imgsList;
    }

    public String getLoginId() {
        return loginId == null ? "" : loginId;
    }
}
