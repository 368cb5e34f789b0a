/*
 * Models an exam-paper list reply: a status and PaperListBean entries, each with status, title and
 * level. Getters map null to "" or to a new empty list.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam papers of a specialty. Strings read as "" and lists as empty lists when the field is absent.
 */
public class ExaminationPaperBean {
    private String resultStatu;
    private List<PaperListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<PaperListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class PaperListBean {
        private String status;
        private String title;
        private String level;

        public String getStatus() {
            return status == null ? "" : status;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        /**
         * The only setter in this file, so title can be changed after the object is filled;
         * setting it to null makes getTitle() return "" again.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getLevel() {
            return level == null ? "" : level;
        }
    }
}
