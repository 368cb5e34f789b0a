/*
 * Models an offline-records reply: a status, a message and OfflinebaseBean entries, each with
 * image, exam time and id. Getters map null to "" or to a new empty list that is not stored, so
 * changes made to that substitute list are lost.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline learning records. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Learning_Records_Bean {
    private String resultStatu;
    private List<OfflinebaseBean> offlinebase;
    private String resultMsg;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<OfflinebaseBean> getOfflinebase() {
        return offlinebase == null ? new ArrayList<>() : offlinebase;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public static class OfflinebaseBean {
        private String img;
        private String examtime;
        private String id;

        public String getImg() {
            return img == null ? "" : img;
        }

        /**
         * examtime is kept as the raw string; no date parsing happens here.
         */
        public String getExamtime() {
            return examtime == null ? "" : examtime;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
