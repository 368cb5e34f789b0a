/*
 * Models a comment-list reply: a status, a message and comments, where each comment carries its
 * own list of follow-up replies. Each comment type extends Video_Detail_Bean.CommentListBean and
 * adds a type, a parent id, a voice field and the nested replies. Nothing has a setter, and
 * getters return "" or a new, unstored empty list when a field is null.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list of a detail page, each comment with its replies. Strings read as "" and lists as
 * empty lists when the field is absent.
 */
public class DetailsReplyBean {
    private String resultStatu;
    private List<CommentListBean> commentList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<CommentListBean> getCommentList() {
        return commentList == null ? new ArrayList<>() : commentList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public static class CommentListBean extends Video_Detail_Bean.CommentListBean {
        private String mtype;
        private List<FcommentListBean> fcommentList;
        private String fid;
        private String voice;

        public String getMtype() {
            return mtype == null ? "" : mtype;
        }

        /**
         * A missing reply list gives an empty list built per call, so a loop over the replies runs
         * zero times instead of failing.
         */
        public List<FcommentListBean> getFcommentList() {
            return fcommentList == null ? new ArrayList<>() : fcommentList;
        }

        public String getFid() {
            return fid == null ? "" : fid;
        }

        public String getVoice() {
            return voice == null ? "" : voice;
        }

        /**
         * Holds two name and id pairs, nickname with loginId and fnickname with floginId, plus
         * content and voice; all six getters map null to "".
         */
        public static class FcommentListBean {
            private String nickname;
            private String loginId;
            private String fnickname;
            private String floginId;
            private String ccontent;
            private String voice;

            public String getNickname() {
                return nickname == null ? "" : nickname;
            }

            public String getLoginId() {
                return loginId == null ? "" : loginId;
            }

            public String getFnickname() {
                return fnickname == null ? "" : fnickname;
            }

            public String getFloginId() {
                return floginId == null ? "" : floginId;
            }

            public String getCcontent() {
                return ccontent == null ? "" : ccontent;
            }

            public String getVoice() {
                return voice == null ? "" : voice;
            }
        }
    }
}
