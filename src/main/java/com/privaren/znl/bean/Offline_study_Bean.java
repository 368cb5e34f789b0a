/*
 * Holds a status and a list of specialty entries, each with a name, image, id and grade kept as
 * strings. The outer getList returns a new empty list while list is null, so items added to it are
 * not kept.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline study specialties. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Offline_study_Bean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Each entry is read-only. An absent grade reads as "", not 0, so a caller comparing grades
     * must handle the empty string.
     */
    public static class ListBean {
        private String specName;
        private String img;
        private String id;
        private String grade;

        public String getSpecName() {
            return specName == null ? "" : specName;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getGrade() {
            return grade == null ? "" : grade;
        }
    }
}
