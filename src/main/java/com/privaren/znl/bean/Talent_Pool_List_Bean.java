package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Talent list. Strings read as "" and lists as empty lists when the field is absent.
 */
public class Talent_Pool_List_Bean {
    private String resultStatu;
    private List<TalentedListBean> talentedList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<TalentedListBean> getTalentedList() {
        return talentedList == null ? new ArrayList<>() : talentedList;
    }

    public static class TalentedListBean {
        private String nickname;
        private String avatar;
        private String id;

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public String getId() {
            return id == null ? "" : id;
        }
    }
}
