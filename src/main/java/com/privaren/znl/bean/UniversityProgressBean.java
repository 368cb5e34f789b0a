/*
 * Holds a progress response: a result status and message, progress, title, two status values and a
 * list of catalog entries, each with its own ids, type, title and status. Every String accessor
 * turns null or "" into "", so callers can use the text without null checks. The list getter gives
 * an empty list when none is set.
 */
package com.privaren.znl.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversityProgressBean {

    /**
     * Each String setter stores "" for null or empty input, and the matching getter repeats the
     * check. A field that was never set, or was filled without going through its setter, still
     * reads as "" and not null.
     */
    private String resultStatu;
    private String progress;
    private String resultMsg;
    private String title;
    private String status;
    private String studyStatus;
    private List<CateLogListBean> cateLogList;

    public String getResultStatu() {
        return TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public String getProgress() {
        return TextUtils.isEmpty(progress) ? "" : progress;
    }

    public void setProgress(String progress) {
        this.progress = TextUtils.isEmpty(progress) ? "" : progress;
    }

    public String getResultMsg() {
        return TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }

    public String getStatus() {
        return TextUtils.isEmpty(status) ? "" : status;
    }

    public void setStatus(String status) {
        this.status = TextUtils.isEmpty(status) ? "" : status;
    }

    public String getStudyStatus() {
        return TextUtils.isEmpty(studyStatus) ? "" : studyStatus;
    }

    public void setStudyStatus(String studyStatus) {
        this.studyStatus = TextUtils.isEmpty(studyStatus) ? "" : studyStatus;
    }

    /**
     * When no list is held, this returns a fresh ArrayList on each call that is not stored, so
     * items added to it are not kept on the bean; call setCateLogList to keep a list.
     */
    public List<CateLogListBean> getCateLogList() {
        return cateLogList == null ? new ArrayList<>() : cateLogList;
    }

    /**
     * Stores the given reference as is, null included, so later changes to that list show through
     * the getter.
     */
    public void setCateLogList(List<CateLogListBean> cateLogList) {
        this.cateLogList = cateLogList;
    }

    /**
     * One catalog entry. Its fields follow the same null-or-empty to "" rule as the outer bean, so
     * an entry with no id yields "" from getId.
     */
    public static class CateLogListBean {

        private String id;
        private String type;
        private String title;
        private String avid;
        private String courseid;
        private String status;

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = TextUtils.isEmpty(id) ? "" : id;
        }

        public String getType() {
            return TextUtils.isEmpty(type) ? "" : type;
        }

        public void setType(String type) {
            this.type = TextUtils.isEmpty(type) ? "" : type;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = TextUtils.isEmpty(title) ? "" : title;
        }

        public String getAvid() {
            return TextUtils.isEmpty(avid) ? "" : avid;
        }

        public void setAvid(String avid) {
            this.avid = TextUtils.isEmpty(avid) ? "" : avid;
        }

        public String getCourseid() {
            return TextUtils.isEmpty(courseid) ? "" : courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = TextUtils.isEmpty(courseid) ? "" : courseid;
        }

        public String getStatus() {
            return TextUtils.isEmpty(status) ? "" : status;
        }

        public void setStatus(String status) {
            this.status = TextUtils.isEmpty(status) ? "" : status;
        }
    }
}
