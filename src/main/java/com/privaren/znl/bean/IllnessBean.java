/*
 * Holds one illness reply as four flat strings (status, image, content, message), each read as ""
 * when null. No setters exist, so values come only from reflection writing the fields.
 */
package com.privaren.znl.bean;

/**
 * Illness detail. Strings read as "" when absent.
 */
public class IllnessBean {
    private String resultStatu;
    private String image;
    private String content;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }
}
