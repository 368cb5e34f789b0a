/*
 * Holds a result status and message and a list of TownListBean entries, each pairing a town id and
 * name with a county id. Strings read and write null as "". getTownList returns a new empty list,
 * which is not stored, while townList is null.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class TownBean {
    private String resultMsg;
    private String resultStatu;
    private List<TownListBean> townList;

    public String getResultStatu() {
        return resultStatu==null?"":resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu==null?"":resultStatu;
    }

    public List<TownListBean> getTownList() {
        return townList==null?new ArrayList<TownListBean>():townList;
    }

    public void setTownList(List<TownListBean> townList) {
        this.townList = townList;
    }

    public String getResultMsg() {
        return resultMsg==null?"":resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg==null?"":resultMsg;
    }

    /**
     * The ids and the name are plain strings. Nothing checks that countyId or townId are
     * non-empty, so an unset id reads as "".
     */
    public static class TownListBean {

        private String townName;
        private String countyId;
        private String townId;

        public String getTownName() {
            return townName==null?"":townName;
        }

        public void setTownName(String townName) {
            this.townName = townName==null?"":townName;
        }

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
    }
}
