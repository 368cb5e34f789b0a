package com.privaren.znl.bean;

import java.io.Serializable;

/**
 * Holds the catalogue item type of a course introduction.
 */
public class Myuniversity_introduce_Bean {
    public static class CateLogListBean implements Serializable {
        private String title;

        public String getTitle() {
            return title == null ? "" : title;
        }
    }
}
