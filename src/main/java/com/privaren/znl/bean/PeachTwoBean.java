/*
 * Holds a status reply with a list of log entries. Each entry carries its text, its image and
 * video lists and a list of replies. Reading follows the nesting, getList then an entry's
 * getReplyList then each reply's getters, and none of these returns null. After the data is filled
 * in, only an entry's reply list and a reply's fields other than id can be changed.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tao log list, each entry with its images, videos and replies. Strings read as "" and lists as
 * empty lists when the field is absent.
 */
public class PeachTwoBean {
    private String resultStatu;
    private String resultMsg;
    private List<ListBean> list;
    /**
     * identity is a string beside the list, so an absent value reads as "".
     */
    private String identity;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public static class ListBean {
        private String dateStr;
        private String content;
        private List<String> imgsList;
        private String owner;
        private String resone;
        private String audit;
        private List<String> videoList;
        private String id;
        private List<ReplyListBean> replyList;
        private String loginId;
        private String oid;
        private String img;

        public String getDateStr() {
            return dateStr == null ? "" : dateStr;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        /**
         * imgsList and videoList fall back on their own, so an entry may show images and no videos
         * or the reverse.
         */
        public List<String> getImgsList() {
            return imgsList == null ? new ArrayList<>() : imgsList;
        }

        public String getOwner() {
            return owner == null ? "" : owner;
        }

        public String getResone() {
            return resone == null ? "" : resone;
        }

        public String getAudit() {
            return audit == null ? "" : audit;
        }

        public List<String> getVideoList() {
            return videoList == null ? new ArrayList<>() : videoList;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        /**
         * While replyList is null, each call returns a new empty list that is not stored. For
         * example, getReplyList().add(r) on an entry without replies leaves the next
         * getReplyList() at size 0, so new replies must go in through setReplyList.
         */
        public List<ReplyListBean> getReplyList() {
            return replyList == null ? new ArrayList<>() : replyList;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getReplyList. Passing null brings back the empty-list fallback.
         */
        public void setReplyList(List<ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        public String getLoginId() {
            return loginId == null ? "" : loginId;
        }

        public String getOid() {
            return oid == null ? "" : oid;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        /**
         * A reply holds text plus two pairs, cloginId with cname and rloginId with rname. Every
         * field except id has a setter, so a reply can be built or edited in code.
         */
        public static class ReplyListBean {
            private String content;
            private String cloginId;
            private String cname;
            private String id;
            private String rloginId;
            private String rname;

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCloginId() {
                return cloginId == null ? "" : cloginId;
            }

            public void setCloginId(String cloginId) {
                this.cloginId = cloginId;
            }

            public String getCname() {
                return cname == null ? "" : cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            /**
             * id has no setter, so a reply made with new ReplyListBean() always reads id as "".
             */
            public String getId() {
                return id == null ? "" : id;
            }

            public String getRloginId() {
                return rloginId == null ? "" : rloginId;
            }

            public void setRloginId(String rloginId) {
                this.rloginId = rloginId;
            }

            public String getRname() {
                return rname == null ? "" : rname;
            }

            public void setRname(String rname) {
                this.rname = rname;
            }
        }
    }
}
