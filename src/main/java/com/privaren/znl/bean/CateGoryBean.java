/*
 * Models a category tree three levels deep: CateGoryBean holds ChildListBeanX entries, which hold
 * ChildListBean leaves, and every level carries a name, id and module. Getters replace missing
 * strings with "" and missing lists with a new empty list.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-level category tree; the reply is a list of these. Strings read as "" and lists as empty
 * lists when the field is absent.
 */
public class CateGoryBean {
    private String name;
    private List<ChildListBeanX> childList;
    private String module;
    private String id;

    public String getName() {
        return name == null ? "" : name;
    }

    public List<ChildListBeanX> getChildList() {
        // The empty list is created on each call and not stored. When childList is null,
        // getChildList().add(x) is therefore lost, and the bean stays unchanged.
        return childList == null ? new ArrayList<>() : childList;
    }

    public String getModule() {
        return module == null ? "" : module;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public static class ChildListBeanX {
        private List<ChildListBean> childList;
        private String name;
        private String id;
        private String module;

        public List<ChildListBean> getChildList() {
            return childList == null ? new ArrayList<>() : childList;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getModule() {
            return module == null ? "" : module;
        }

        /**
         * The innermost level has no childList, so the tree ends here.
         */
        public static class ChildListBean {
            private String name;
            private String id;
            private String module;

            public String getName() {
                return name == null ? "" : name;
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public String getModule() {
                return module == null ? "" : module;
            }
        }
    }
}
