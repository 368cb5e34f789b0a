/*
 * Holds a status and a map whose data list holds specialty entries with a name, count, image and
 * id. Reading goes through two fallbacks. getMap builds a new MapBean when map is null, and that
 * MapBean's getData then gives an empty list. As a result getMap().getData() is never null, and an
 * absent map reads as no entries.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Online study specialties. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Online_Study_Bean {
    private String resultStatu;
    private MapBean map;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public MapBean getMap() {
        return map == null ? new MapBean() : map;
    }

    public static class MapBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data == null ? new ArrayList<>() : data;
        }

        public static class DataBean {
            private String name;
            /**
             * num is a string, so a caller that needs a count must parse it and handle "".
             */
            private String num;
            private String img;
            private String id;

            public String getName() {
                return name == null ? "" : name;
            }

            public String getNum() {
                return num == null ? "" : num;
            }

            public String getImg() {
                return img == null ? "" : img;
            }

            public String getId() {
                return id == null ? "" : id;
            }
        }
    }
}
