/*
 * Holds a status and a province list in the list field. Each entry carries a name, an id and
 * tager, all strings. Unlike ProvinceBean, the entries carry tager and the list sits under list.
 * Neither getList nor any entry getter returns null.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Like TownOldBean, for provinces. Strings read as "" and lists as empty lists when the field is
 * absent.
 */
public class ProvinceOldBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * All three entry fields fall back on their own, so a name can be present while tager reads
     * "".
     */
    public static class ListBean {
        private String provinceName;
        private String provinceId;
        private String tager;

        public String getProvinceName() {
            return provinceName == null ? "" : provinceName;
        }

        public String getProvinceId() {
            return provinceId == null ? "" : provinceId;
        }

        public String getTager() {
            return tager == null ? "" : tager;
        }
    }
}
