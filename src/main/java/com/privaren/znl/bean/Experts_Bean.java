/*
 * Models an expert-category reply: a status and CategoryBean entries, each with name, title, two
 * counters, image and id. Getters give the stored value or, when it is null, "" or a fresh empty
 * list.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Expert categories. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Experts_Bean {
    private String resultStatu;
    private List<CategoryBean> category;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<CategoryBean> getCategory() {
        return category == null ? new ArrayList<>() : category;
    }

    public static class CategoryBean {
        private String name;
        private String proTitle;
        private String vrNum;
        private String arNum;
        private String image;
        private String id;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getProTitle() {
            return proTitle == null ? "" : proTitle;
        }

        /**
         * vrNum and arNum are Strings, so an absent count reads as "" and has to be parsed before
         * any arithmetic; Integer.parseInt("") throws NumberFormatException.
         */
        public String getVrNum() {
            return vrNum == null ? "" : vrNum;
        }

        public String getArNum() {
            return arNum == null ? "" : arNum;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
