/*
 * Holds a status string, a message string and a list of nested FruitgradeListBean records of seven
 * strings each. The outer class imports Serializable but does not implement it; only the nested
 * record type does. Single records can therefore be serialized on their own, but the outer holder
 * cannot. Setters turn null strings into empty strings, setFruitgradeList keeps its argument as
 * given, and every getter returns a non-null value.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Myfruit_fjBean {

    private String resultStatu;
    private String resultMsg;
    /**
     * The field name is capitalized, and both the getter and the setter refer to it as
     * FruitgradeList, so renaming it means changing both.
     */
    private List<FruitgradeListBean> FruitgradeList;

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
     * A null list gives a new empty ArrayList on each call, and that list is not stored back, so
     * entries added to it are dropped.
     */
    public List<FruitgradeListBean> getFruitgradeList() {
        return FruitgradeList == null ? new ArrayList<FruitgradeListBean>() : FruitgradeList;
    }

    public void setFruitgradeList(List<FruitgradeListBean> FruitgradeList) {
        this.FruitgradeList = FruitgradeList;
    }

    /**
     * Static nested and Serializable, so records can be created and serialized without an outer
     * instance. All seven fields are strings, inboxNum included, so no value is parsed as a number
     * here.
     */
    public static class FruitgradeListBean  implements Serializable {

        private String houseName;
        private String loginId;
        private String houseAddr;
        private String inboxNum;
        private String boxSpec;
        private String id;
        private String spec;

        public String getHouseName() {
            return houseName == null ? "" : houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName == null ? "" : houseName;
        }

        public String getLoginId() {
            return loginId == null ? "" : loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId == null ? "" : loginId;
        }

        public String getHouseAddr() {
            return houseAddr == null ? "" : houseAddr;
        }

        public void setHouseAddr(String houseAddr) {
            this.houseAddr = houseAddr == null ? "" : houseAddr;
        }

        public String getInboxNum() {
            return inboxNum == null ? "" : inboxNum;
        }

        public void setInboxNum(String inboxNum) {
            this.inboxNum = inboxNum == null ? "" : inboxNum;
        }

        public String getBoxSpec() {
            return boxSpec == null ? "" : boxSpec;
        }

        public void setBoxSpec(String boxSpec) {
            this.boxSpec = boxSpec == null ? "" : boxSpec;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id == null ? "" : id;
        }

        public String getSpec() {
            return spec == null ? "" : spec;
        }

        public void setSpec(String spec) {
            this.spec = spec == null ? "" : spec;
        }
    }
}
