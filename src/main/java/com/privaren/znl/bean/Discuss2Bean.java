/*
 * Models one discussion reply, with the post's title, content, time, author name, avatar and image
 * list at the top level and its comments as ListBean items. ListBean repeats comName, content,
 * created and avatar for each comment and adds reply fields and ids. No setters exist, and every
 * getter replaces null with "" or with a fresh empty list that is not kept.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Discussion detail with its comments. Strings read as "" and lists as empty lists when the field
 * is absent.
 */
public class Discuss2Bean {
    private String resultStatu;
    private List<String> imageList;
    private String title;
    private String content;
    private String created;
    private String comName;
    private List<ListBean> list;
    private String avatar;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    /**
     * An absent image list gives a new ArrayList on each call, so adding to it does not change
     * this bean. A list that was set is returned as the live field.
     */
    public List<String> getImageList() {
        return imageList == null ? new ArrayList<>() : imageList;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreated() {
        return created == null ? "" : created;
    }

    public String getComName() {
        return comName == null ? "" : comName;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    /**
     * Besides its own content, each comment holds replyComment and replyName, plus three
     * identifiers, id, comLoginId and cid, each read as "" when absent.
     */
    public static class ListBean {
        private String comName;
        private String content;
        private String replyComment;
        private String replyName;
        private String created;
        private String comments;
        private String avatar;
        private String id;
        private String comLoginId;
        private String cid;

        public String getComName() {
            return comName == null ? "" : comName;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getReplyComment() {
            return replyComment == null ? "" : replyComment;
        }

        public String getReplyName() {
            return replyName == null ? "" : replyName;
        }

        public String getCreated() {
            return created == null ? "" : created;
        }

        /**
         * comments is a String here, not a list of comment objects.
         */
        public String getComments() {
            return comments == null ? "" : comments;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getComLoginId() {
            return comLoginId == null ? "" : comLoginId;
        }

        public String getCid() {
            return cid == null ? "" : cid;
        }
    }
}
