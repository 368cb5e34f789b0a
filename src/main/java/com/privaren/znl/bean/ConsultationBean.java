/*
 * Holds a consultation list reply: status, message, and MessListBean entries with author name,
 * avatar, time, text, comments, id and image addresses. Getters give "" for missing strings and a
 * new empty list for missing lists, so each entry can be bound without null checks.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultation list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class ConsultationBean {
    private String resultStatu;
    private List<MessListBean> messList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<MessListBean> getMessList() {
        return messList == null ? new ArrayList<>() : messList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public static class MessListBean {
        private String adderName;
        private String addTime;
        private String content;
        private String comments;
        private String avatar;
        private String id;
        private List<String> imgList;

        public String getAdderName() {
            return adderName == null ? "" : adderName;
        }

        public String getAddTime() {
            return addTime == null ? "" : addTime;
        }

        public String getContent() {
            return content == null ? "" : content;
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

        public List<String> getImgList() {
            // An entry without imgList yields a new empty list, so callers can loop over it or
            // read its size directly.
            return imgList == null ? new ArrayList<>() : imgList;
        }
    }
}
