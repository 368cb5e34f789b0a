/*
 * Holds the detail of one consultation: loginId, adderName, avatar, mtype, time and text, optional
 * voice and video addresses, and a list of image addresses, plus the reply's status and message.
 * Missing strings read as "" and a missing image list as a new empty list, so callers test for
 * emptiness rather than null.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultation detail. Strings read as "" and lists as empty lists when the field is absent.
 */
public class ConsultationDetailsBean {
    private String resultStatu;
    private String loginId;
    private String adderName;
    private String avatar;
    private String mtype;
    private String addTime;
    private String content;
    private String resultMsg;
    private String voice;
    private String videoUrl;
    private List<String> imageList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getLoginId() {
        return loginId == null ? "" : loginId;
    }

    public String getAdderName() {
        return adderName == null ? "" : adderName;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getMtype() {
        return mtype == null ? "" : mtype;
    }

    public String getAddTime() {
        return addTime == null ? "" : addTime;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * Voice is "" when the reply has none, so isEmpty() tells whether there is a voice clip;
     * videoUrl works the same way.
     */
    public String getVoice() {
        return voice == null ? "" : voice;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public List<String> getImageList() {
        return imageList == null ? new ArrayList<>() : imageList;
    }
}
