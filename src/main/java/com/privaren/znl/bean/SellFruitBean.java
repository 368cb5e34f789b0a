/*
 * Holds a status, a message and a list of sell-fruit posts. Each post carries poster, date, counts
 * and kind, amount and spec, all as strings. The list getter never returns null but hands back a
 * new unstored list when the field is absent. The same kind, amount and spec also appear on
 * SellFruitDetailsBean.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sell-fruit posts. Strings read as "" and lists as empty lists when the field is absent.
 */
public class SellFruitBean {
    private String resultStatu;
    private List<SellfruitListBean> sellfruitList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<SellfruitListBean> getSellfruitList() {
        return sellfruitList == null ? new ArrayList<>() : sellfruitList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * Entries have no setters, so a post is read-only once filled in.
     */
    public static class SellfruitListBean {
        private String avatar;
        private String kind;
        /**
         * amount, hits and comments are kept as strings. A caller that does arithmetic on them
         * must parse them and treat "" as a missing value.
         */
        private String amount;
        private String spec;
        private String nickname;
        private String created;
        private String hits;
        private String comments;
        private String id;

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getKind() {
            return kind == null ? "" : kind;
        }

        public String getAmount() {
            return amount == null ? "" : amount;
        }

        public String getSpec() {
            return spec == null ? "" : spec;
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

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
