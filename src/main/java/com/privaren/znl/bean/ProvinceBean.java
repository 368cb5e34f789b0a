/*
 * Holds a status, a message and a list of provinces, each a name and an id kept as strings.
 * getProvinceList returns a new empty list when the field is null, so a caller can loop over it at
 * once but cannot fill it in place.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Province list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class ProvinceBean {
    private String resultStatu;
    private List<ProvinceListBean> provinceList;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ProvinceListBean> getProvinceList() {
        return provinceList == null ? new ArrayList<>() : provinceList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * Entries are read-only, and an absent id reads as "" rather than a number.
     */
    public static class ProvinceListBean {
        private String provinceName;
        private String provinceId;

        public String getProvinceName() {
            return provinceName == null ? "" : provinceName;
        }

        public String getProvinceId() {
            return provinceId == null ? "" : provinceId;
        }
    }
}
