/*
 * Models a technician reply that can carry the same TechListBean items under two keys, techList
 * and list. Each key has its own field and getter, and neither falls back to the other, so a reply
 * filled only in list gives an empty getTechList(). Null strings read as "".
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Technicians of an area, in techList or (older call) list. Strings read as "" and lists as empty
 * lists when the field is absent.
 */
public class LineResultBean {
    private String resultStatu;
    private List<TechListBean> techList;
    private String resultMsg;
    private List<TechListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<TechListBean> getTechList() {
        return techList == null ? new ArrayList<>() : techList;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    /**
     * To read whichever key was sent, test getTechList().isEmpty() and then use getList().
     */
    public List<TechListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class TechListBean {
        private String name;
        private String villageName;
        private String pos;
        private String phone;
        private String avatar;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getVillageName() {
            return villageName == null ? "" : villageName;
        }

        public String getPos() {
            return pos == null ? "" : pos;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }
    }
}
