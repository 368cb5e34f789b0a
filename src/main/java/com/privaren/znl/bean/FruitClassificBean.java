package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fruit types. Strings read as "" and lists as empty lists when the field is absent.
 */
public class FruitClassificBean {
    private String resultStatu;
    private List<ListEntity> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListEntity> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListEntity {
        private String type;
        private String id;

        public String getType() {
            return type == null ? "" : type;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
