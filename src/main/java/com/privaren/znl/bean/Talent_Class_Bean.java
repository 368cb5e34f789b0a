/*
 * Holds a status and a list of talent classes. Each class has a title, year, rank, image, id and
 * specId, all kept as strings. getClassList never returns null, and no type here has a setter.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Talent classes. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Talent_Class_Bean {
    private String resultStatu;
    private List<ClassListBean> classList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ClassListBean> getClassList() {
        return classList == null ? new ArrayList<>() : classList;
    }

    public static class ClassListBean {
        private String title;
        /**
         * year and rank are strings, so sorting them as text orders "10" before "9". An absent
         * value reads as "".
         */
        private String year;
        private String rank;
        private String image;
        private String id;
        private String specId;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getYear() {
            return year == null ? "" : year;
        }

        public String getRank() {
            return rank == null ? "" : rank;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getSpecId() {
            return specId == null ? "" : specId;
        }
    }
}
