/*
 * Holds a status and a list of supply posts, each with poster, text, counts, images, variety and
 * contact fields. Every field is a string or a list of strings, read through getters that never
 * return null. The outer list and each entry are read-only once filled in, because no type here
 * has a setter.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Seedling supply posts. Strings read as "" and lists as empty lists when the field is absent.
 */
public class MiaoMuGQBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Entries are Serializable so a single post can be written out or passed on by itself. Nothing
     * in the entry can be changed after it is filled in.
     */
    public static class ListBean implements Serializable {
        private String nickname;
        private String content;
        private String filetime;
        private String comments;
        private String hits;
        private String avatar;
        private String id;
        /**
         * imagesList and image fall back on their own, so an entry with only image set reads an
         * empty imagesList, and the reverse also holds.
         */
        private List<String> imagesList;
        private String image;
        private String createDate;
        private String pinzhong;
        private String nums;
        private String guige;
        private String phone;
        private String loginId;

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getFiletime() {
            return filetime == null ? "" : filetime;
        }

        /**
         * comments and hits are kept as strings. Code that needs a number must parse them and
         * handle the "" that an absent field gives.
         */
        public String getComments() {
            return comments == null ? "" : comments;
        }

        public String getHits() {
            return hits == null ? "" : hits;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        /**
         * Builds a new empty list on each call while imagesList is null. That list is not stored,
         * so additions to it do not reach the entry.
         */
        public List<String> getImagesList() {
            return imagesList == null ? new ArrayList<>() : imagesList;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getCreateDate() {
            return createDate == null ? "" : createDate;
        }

        public String getPinzhong() {
            return pinzhong == null ? "" : pinzhong;
        }

        public String getNums() {
            return nums == null ? "" : nums;
        }

        public String getGuige() {
            return guige == null ? "" : guige;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public String getLoginId() {
            return loginId == null ? "" : loginId;
        }
    }
}
