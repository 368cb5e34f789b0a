/*
 * Holds one article reply as string fields, even hits and updateDate. Each getter turns a missing
 * field into an empty string, so callers can show or compare values without null checks.
 */
package com.privaren.znl.bean;

/**
 * Article detail reply. Strings read as "" when the field is absent.
 */
public class Artclebean {
    private String resultStatu;
    private String image;
    private String content;
    private String updateDate;
    private String hits;
    private String resultMsg;
    private String title;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getUpdateDate() {
        return updateDate == null ? "" : updateDate;
    }

    /**
     * Hits arrive as text, and Integer.parseInt("") throws NumberFormatException, so check for
     * empty before parsing.
     */
    public String getHits() {
        return hits == null ? "" : hits;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
