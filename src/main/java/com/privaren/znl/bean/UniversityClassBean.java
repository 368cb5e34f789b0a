/*
 * Holds a specialty list reply: a result status and entries that each give a name, an image
 * reference and an id.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialty list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class UniversityClassBean {
    private String resultStatu;
    private List<SpecializedListBean> specializedList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    /**
     * A missing list yields a new empty ArrayList on each call, and it is not stored, so items
     * added to it are lost and the next call sees an empty list again.
     */
    public List<SpecializedListBean> getSpecializedList() {
        return specializedList == null ? new ArrayList<>() : specializedList;
    }

    public static class SpecializedListBean {
        private String name;
        private String img;
        private String id;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
