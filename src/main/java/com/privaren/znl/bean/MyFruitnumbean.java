/*
 * Carries a status string, a message string and a list of nested PerOrchardBean records, each
 * record holding six strings. At both levels, setters turn a null string into an empty one, and
 * getters never return a null string or list. The list is the exception on the way in:
 * setPerOrchard stores whatever it gets, null included, and the getter covers that case. The outer
 * and nested types both implement Serializable, so Java serialization writes the whole tree, and
 * the list set here must be serializable too.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFruitnumbean implements Serializable {

    private String resultStatu;
    private String resultMsg;
    private List<PerOrchardBean> perOrchard;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg == null ? "" : resultMsg;
    }

    /**
     * A null field yields a fresh empty ArrayList on every call, and that list is not kept in the
     * field, so items added to it are lost; call setPerOrchard to keep a list.
     */
    public List<PerOrchardBean> getPerOrchard() {
        return perOrchard == null ? new ArrayList<PerOrchardBean>() : perOrchard;
    }

    public void setPerOrchard(List<PerOrchardBean> perOrchard) {
        this.perOrchard = perOrchard;
    }

    @Override
    public String toString() {
        return "MyFruitnumbean{" +
                "resultStatu='" + resultStatu + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", perOrchard=" + perOrchard +
                '}';
    }

    /**
     * Static nested type, so it can be built without an outer instance; its getters and setters
     * apply the same null-to-empty rule to each field.
     */
    public static class PerOrchardBean implements Serializable{

        private String oname;
        private String cover;
        private String fruitSort;
        private String id;
        private String type;
        private String ntype;

        /**
         * Prints the raw fields, so unset ones show as null, and ntype is left out of the string.
         */
        @Override
        public String toString() {
            return "PerOrchardBean{" +
                    "oname='" + oname + '\'' +
                    ", cover='" + cover + '\'' +
                    ", fruitSort='" + fruitSort + '\'' +
                    ", id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        public String getOname() {
            return oname == null ? "" : oname;
        }

        public void setOname(String oname) {
            this.oname = oname == null ? "" : oname;
        }

        public String getCover() {
            return cover==null?"":cover;
        }

        public void setCover(String cover) {
            this.cover = cover == null ? "" : cover;
        }

        public String getFruitSort() {
            return fruitSort == null ? "" : fruitSort;
        }

        public void setFruitSort(String fruitSort) {
            this.fruitSort = fruitSort == null ? "" : fruitSort;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id == null ? "" : id;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type == null ? "" : type;
        }

        public String getNtype() {
            return ntype == null ? "" : ntype;
        }

        public void setNtype(String ntype) {
            this.ntype = ntype == null ? "" : ntype;
        }
    }
}
