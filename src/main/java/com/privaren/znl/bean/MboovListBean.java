/*
 * Holds a status and a list of vote entries. Each entry carries its owner, place and description
 * fields as strings, an image list and a ticket count. Reading goes getList, then each entry's
 * getters, and neither level returns null. The ticket count is the only value a caller can change
 * after the data is filled in.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Vote entries of the current activity. Strings read as "" and lists as empty lists when the field
 * is absent.
 */
public class MboovListBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Only this entry type is Serializable, not the outer reply. Whole entries can therefore be
     * written out or handed on while the wrapper stays behind.
     */
    public static class ListBean implements Serializable {
        private String code;
        private String own;
        /**
         * ticketNum is a primitive, so an absent value reads as 0 rather than going through a
         * fallback in its getter.
         */
        private int ticketNum;
        private List<String> imagesList;
        private String id;
        private String loginId;
        private String address;
        private String mianji;
        private String pinzhong;
        private String touru;
        private String chl;
        private String description;
        private String phone;

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getOwn() {
            return own == null ? "" : own;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        /**
         * Writes the given count straight to the field with no range check. A negative or lowered
         * count is therefore kept exactly as passed.
         */
        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        /**
         * Gives a new unstored empty list while imagesList is null, so items added to that result
         * are lost.
         */
        public List<String> getImagesList() {
            return imagesList == null ? new ArrayList<>() : imagesList;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getLoginId() {
            return loginId == null ? "" : loginId;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public String getMianji() {
            return mianji == null ? "" : mianji;
        }

        public String getPinzhong() {
            return pinzhong == null ? "" : pinzhong;
        }

        public String getTouru() {
            return touru == null ? "" : touru;
        }

        public String getChl() {
            return chl == null ? "" : chl;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }
    }
}
