/*
 * Keeps a status and a list of offline classes in public fields with no getters, so an absent
 * value stays null.
 */
package com.privaren.znl.bean;

import java.util.List;

/**
 * Offline classes, read through public fields.
 */
public class Offline_Study_address_item_Bean {
    public String resultStatu;
    public List<ClasssBean> classs;

    public static class ClasssBean {
        public String title;
        public String image;
        public String id;
        public String specializedId;
        public String grade;
    }
}
