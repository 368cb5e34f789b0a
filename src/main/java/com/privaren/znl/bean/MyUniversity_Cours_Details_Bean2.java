/*
 * Holds a course's progress with its article list and video list. Each item in either list extends
 * an existing entry type only with an isRead string. Both list getters never return null, and
 * every type here is read-only once filled in.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles and videos of a course with its progress. Strings read as "" and lists as empty lists
 * when the field is absent.
 */
public class MyUniversity_Cours_Details_Bean2 {
    private String resultStatu;
    private int progress;
    private List<AlistBean> alist;
    private List<VlistBean> vlist;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    /**
     * progress is a primitive, so an absent value reads as 0.
     */
    public int getProgress() {
        return progress;
    }

    public List<AlistBean> getAlist() {
        return alist == null ? new ArrayList<>() : alist;
    }

    public List<VlistBean> getVlist() {
        return vlist == null ? new ArrayList<>() : vlist;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * Keeps every field of Unreadvideobean.VideoListBean and adds isRead. Because an absent isRead
     * reads as "", a caller cannot tell a missing flag from an empty one.
     */
    public static class VlistBean extends Unreadvideobean.VideoListBean {
        private String isRead;

        public String getIsRead() {
            return isRead == null ? "" : isRead;
        }
    }

    public static class AlistBean extends Unreadbean.ArticleListBean {
        private String isRead;

        public String getIsRead() {
            return isRead == null ? "" : isRead;
        }
    }
}
