package com.privaren.znl.bean;

/**
 * Detail of a favourite seedling or tao article; fileTime is a Unix time in milliseconds. Strings
 * read as "" when the field is absent.
 */
public class CollectMiaomu {
    private String resultStatu;
    private String video;
    private String content;
    private String fileTime;
    private String hits;
    private String resultMsg;
    private String comments;
    private String title;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getVideo() {
        return video == null ? "" : video;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getFileTime() {
        return fileTime == null ? "" : fileTime;
    }

    public String getHits() {
        return hits == null ? "" : hits;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public String getComments() {
        return comments == null ? "" : comments;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
