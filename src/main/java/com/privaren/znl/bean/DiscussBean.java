/*
 * Models a discussion-list reply: a status and ListBean summaries, each with title, content, time,
 * comment field, author name and id. Getters return the stored value, or "" or a new unstored
 * empty list when it is null, so iterating getList() on a reply without a list runs zero times.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Discussion list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class DiscussBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListBean {
        private String title;
        private String content;
        private String created;
        private String comments;
        private String comName;
        private String id;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getCreated() {
            return created == null ? "" : created;
        }

        /**
         * Held as a String, so an absent value reads as "" rather than 0.
         */
        public String getComments() {
            return comments == null ? "" : comments;
        }

        public String getComName() {
            return comName == null ? "" : comName;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
