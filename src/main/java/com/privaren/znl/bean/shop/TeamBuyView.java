/*
 * Holds a team-buy view: title, images, original and new total price, start and end times,
 * content, the list of groups already formed and the list of price steps. Each group carries an
 * avatar, a nickname, a member count and a group id.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Team-buy detail with its groups and price steps. Strings read as "" and lists as empty lists when
 * the field is absent.
 */
public class TeamBuyView implements Serializable {
    private String img;
    private String title;
    private String new_total_price;
    private String total_price;
    private String imgs;
    private List<TuanlistBean> tuanlist;
    private List<SteplistBean> steplist;
    private String start_time;
    private String end_time;
    private String content;

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getNew_total_price() {
        return new_total_price == null ? "" : new_total_price;
    }

    public String getTotal_price() {
        return total_price == null ? "" : total_price;
    }

    public String getImgs() {
        return imgs == null ? "" : imgs;
    }

    public List<TuanlistBean> getTuanlist() {
        return tuanlist == null ? new ArrayList<>() : tuanlist;
    }

    public List<SteplistBean> getSteplist() {
        return steplist == null ? new ArrayList<>() : steplist;
    }

    public String getStart_time() {
        return start_time == null ? "" : start_time;
    }

    public String getEnd_time() {
        return end_time == null ? "" : end_time;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * Public fields are read directly with no "" substitution, so absent values stay null. The
     * class implements Serializable so the enclosing bean stays serializable when it holds groups.
     */
    public static class TuanlistBean implements Serializable {
        public String avatar;
        public String nickname;
        public String tuan_users;
        public String tuan_id;
    }

    /**
     * Adds nothing to the activity detail's step type, so steps from both screens share step_users
     * and step_price and the same null behaviour.
     */
    public static class SteplistBean extends NongzActivitiesDetail1.SteplistBean {
    }
}
