/*
 * Holds a result status and message and a list of ListBean town entries. Each entry has countyId,
 * townId, townName and tager strings, the first three matching the fields of
 * TownBean.TownListBean. Strings never read as null because getters and setters swap null for "".
 * getList gives a new, unstored empty list while list is null.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class TownOldBean {

    private String resultStatu;
    private String resultMsg;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu==null?"":resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu==null?"":resultStatu;
    }

    public String getResultMsg() {
        return resultMsg==null?"":resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg==null?"":resultMsg;
    }

    public List<ListBean> getList() {
        return list==null?new ArrayList<ListBean>():list;
    }

    /**
     * Null is kept as null here, unlike in the string setters; only getList hides it.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String countyId;
        private String townId;
        private String townName;
        /**
         * This is kept as an opaque string; no code here reads or interprets it.
         */
        private String tager;

        public String getCountyId() {
            return countyId==null?"":countyId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId==null?"":countyId;
        }

        public String getTownId() {
            return townId==null?"":townId;
        }

        public void setTownId(String townId) {
            this.townId = townId==null?"":townId;
        }

        public String getTownName() {
            return townName==null?"":townName;
        }

        public void setTownName(String townName) {
            this.townName = townName==null?"":townName;
        }

        public String getTager() {
            return tager==null?"":tager;
        }

        public void setTager(String tager) {
            this.tager = tager==null?"":tager;
        }
    }
}
