/*
 * Models a grading reply: a status and GradeListBean records, each with owner, login id, fruit
 * sort, box count, house address and cover. The getters return "" or a new, unstored empty list
 * for null fields, so nested reads never need a null check.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fruit grading records. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Hierachical_Bean {
    private String resultStatu;
    private List<GradeListBean> gradeList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<GradeListBean> getGradeList() {
        return gradeList == null ? new ArrayList<>() : gradeList;
    }

    public static class GradeListBean {
        private String owner;
        private String loginId;
        private String fruitSort;
        private String inboxNum;
        private String houseAddr;
        private String cover;

        public String getOwner() {
            return owner == null ? "" : owner;
        }

        public String getLoginId() {
            return loginId == null ? "" : loginId;
        }

        public String getFruitSort() {
            return fruitSort == null ? "" : fruitSort;
        }

        /**
         * inboxNum is a String. An absent value reads as "", which Integer.parseInt rejects, so an
         * isEmpty check has to come before parsing.
         */
        public String getInboxNum() {
            return inboxNum == null ? "" : inboxNum;
        }

        public String getHouseAddr() {
            return houseAddr == null ? "" : houseAddr;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }
    }
}
