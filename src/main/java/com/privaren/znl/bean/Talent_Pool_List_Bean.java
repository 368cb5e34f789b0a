package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Talent list. Strings read as "" and lists as empty lists when the field is absent. A talent is an
 * entry of the honour list (Myuniversity_Honor_Bean), so the lists show either kind.
 */
public class Talent_Pool_List_Bean {
    private String resultStatu;
    private List<Myuniversity_Honor_Bean.MapBean.DataBean> talentedList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    @SuppressWarnings("unchecked")
    public List<TalentedListBean> getTalentedList() {
        return talentedList == null ? new ArrayList<>() : (List<TalentedListBean>) (List<?>) talentedList;
    }

    public interface TalentedListBean {
        String getNickname();

        String getAvatar();

        String getId();
    }
}
