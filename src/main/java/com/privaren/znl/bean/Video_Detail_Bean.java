/*
 * Models a video detail response: file and image references, description, content, title, likes
 * and hits held as strings, a file time, result status and message, and a list of comments. Each
 * String field is read and written through a guard that turns null or "" into "". The comment list
 * getter supplies an empty list when none is held, so a screen can bind every field without null
 * checks. Nested comment entries apply the same rule to their own fields.
 */
package com.privaren.znl.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Video_Detail_Bean {

    private String resultStatu;
    private String file;
    private String image;
    private String description;
    private String content;
    private String title;
    /**
     * Likes and hits are held as text. A caller that needs a number must parse them and should
     * expect "" when the value is absent.
     */
    private String likes;
    private String resultMsg;
    private String fileTime;
    private String hits;
    private List<CommentListBean> commentList;

    /**
     * Returns "" for both a missing and an empty value, so a caller cannot tell the two apart.
     */
    public String getHits() {
        return TextUtils.isEmpty(hits) ? "" : hits;
    }

    public void setHits(String hits) {
        this.hits = TextUtils.isEmpty(hits) ? "" : hits;
    }

    public String getFileTime() {
        return TextUtils.isEmpty(fileTime) ? "" : fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = TextUtils.isEmpty(fileTime) ? "" : fileTime;
    }

    public String getImage() {
        return TextUtils.isEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
        this.image = TextUtils.isEmpty(image) ? "" : image;
    }

    public String getFile() {
        return TextUtils.isEmpty(file) ? "" : file;
    }

    public void setFile(String file) {
        this.file = TextUtils.isEmpty(file) ? "" : file;
    }

    public String getResultStatu() {
        return TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = TextUtils.isEmpty(description) ? "" : description;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }

    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = TextUtils.isEmpty(content) ? "" : content;
    }

    public String getLikes() {
        return TextUtils.isEmpty(likes) ? "" : likes;
    }

    public void setLikes(String likes) {
        this.likes = TextUtils.isEmpty(likes) ? "" : likes;
    }

    public String getResultMsg() {
        return TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    /**
     * An unset list yields a new empty ArrayList that is not kept. It can be iterated, but adding
     * to it has no effect on the bean.
     */
    public List<CommentListBean> getCommentList() {
        return commentList == null ? new ArrayList<>() : commentList;
    }

    /**
     * Keeps the caller's list reference without copying and accepts null, which the getter then
     * hides behind an empty list.
     */
    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * One comment in the list, with author id, nickname and avatar, a time, the text and its
     * likes. All are strings set to "" when null or empty.
     */
    public static class CommentListBean {

        private String id;
        private String nickname;
        private String avatar;
        private String loginId;
        private String ctime;
        private String ccontent;
        private String likes;

        public String getLoginId() {
            return TextUtils.isEmpty(loginId) ? "" : loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = TextUtils.isEmpty(loginId) ? "" : loginId;
        }

        public String getNickname() {
            return TextUtils.isEmpty(nickname) ? "" : nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        }

        public String getCtime() {
            return TextUtils.isEmpty(ctime) ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = TextUtils.isEmpty(ctime) ? "" : ctime;
        }

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = TextUtils.isEmpty(id) ? "" : id;
        }

        public String getAvatar() {
            return TextUtils.isEmpty(avatar) ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = TextUtils.isEmpty(avatar) ? "" : avatar;
        }

        public String getCcontent() {
            return TextUtils.isEmpty(ccontent) ? "" : ccontent;
        }

        public void setCcontent(String ccontent) {
            this.ccontent = TextUtils.isEmpty(ccontent) ? "" : ccontent;
        }

        public String getLikes() {
            return TextUtils.isEmpty(likes) ? "" : likes;
        }

        public void setLikes(String likes) {
            this.likes = TextUtils.isEmpty(likes) ? "" : likes;
        }
    }
}
