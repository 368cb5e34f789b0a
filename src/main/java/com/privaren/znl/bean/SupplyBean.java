/*
 * Holds a status, a message and a list of supply posts in sellganjiList. Each post carries a
 * title, poster name, avatar, date, hit and comment counts and an id, all as strings. The list
 * getter returns a new empty list while the field is null, so a caller can loop over it directly
 * but cannot fill it in place.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Market supply posts. Strings read as "" and lists as empty lists when the field is absent.
 */
public class SupplyBean {
    private String resultStatu;
    private List<SellganjiListBean> sellganjiList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<SellganjiListBean> getSellganjiList() {
        return sellganjiList == null ? new ArrayList<>() : sellganjiList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * Entries are read-only. An absent count reads as "", so code that sorts or sums hits or
     * comments must parse them first.
     */
    public static class SellganjiListBean {
        private String title;
        private String nickname;
        private String created;
        private String hits;
        private String comments;
        private String avatar;
        private String id;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public String getCreated() {
            return created == null ? "" : created;
        }

        public String getHits() {
            return hits == null ? "" : hits;
        }

        public String getComments() {
            return comments == null ? "" : comments;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
