/*
 * Holds a village list response: a result status and message plus entries that pair a village id
 * and name with a town id. String accessors return "" for null or empty values, and the list
 * getter returns an empty list when none is set.
 */
package com.privaren.znl.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VillageBean {

    private String resultStatu;
    private String resultMsg;
    private List<VillageListBean> villageList;

    public String getResultStatu() {
        return TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = TextUtils.isEmpty(resultStatu) ? "" : resultStatu;
    }

    public String getResultMsg() {
        return TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = TextUtils.isEmpty(resultMsg) ? "" : resultMsg;
    }

    /**
     * A null list gives a fresh empty ArrayList on each call, which is not stored on the bean.
     */
    public List<VillageListBean> getVillageList() {
        return villageList == null ? new ArrayList<>() : villageList;
    }

    /**
     * Stores the reference as given, null included, with no copy.
     */
    public void setVillageList(List<VillageListBean> villageList) {
        this.villageList = villageList;
    }

    /**
     * One village entry. Its townId ties it to a town, and each id or name reads as "" when
     * missing.
     */
    public static class VillageListBean {

        private String townId;
        private String villageName;
        private String villageId;

        public String getTownId() {
            return TextUtils.isEmpty(townId) ? "" : townId;
        }

        public void setTownId(String townId) {
            this.townId = TextUtils.isEmpty(townId) ? "" : townId;
        }

        public String getVillageName() {
            return TextUtils.isEmpty(villageName) ? "" : villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = TextUtils.isEmpty(villageName) ? "" : villageName;
        }

        public String getVillageId() {
            return TextUtils.isEmpty(villageId) ? "" : villageId;
        }

        public void setVillageId(String villageId) {
            this.villageId = TextUtils.isEmpty(villageId) ? "" : villageId;
        }
    }
}
