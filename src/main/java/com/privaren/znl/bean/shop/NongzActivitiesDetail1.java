/*
 * Models a team-buy activity detail: ids, start and end times, images, a count limit, original and
 * new total price, participant count, content, title, a list of price steps and a list of
 * products. The bean and both nested types implement Serializable, as Java serialization requires
 * of every object reached through its fields, so the whole detail can be passed on in one piece.
 * TeamBuyView reuses SteplistBean through a subclass, so a step read here and a step read in a
 * team-buy view have the same two fields.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Team-buy activity detail with its products and price steps. Strings read as "" and lists as empty
 * lists when the field is absent.
 */
public class NongzActivitiesDetail1 implements Serializable {
    private String tuan_id;
    private String start_time;
    private String end_time;
    private String img;
    /**
     * This is a separate field from img, and this class keeps it as one string without splitting
     * it.
     */
    private String imgs;
    private String count_limit;
    private String total_price;
    private String new_total_price;
    private String tuan_users;
    private String content;
    private List<SteplistBean> steplist;
    private List<NzlistBean> nzlist;
    private String title;

    public String getTuan_id() {
        return tuan_id == null ? "" : tuan_id;
    }

    public String getStart_time() {
        return start_time == null ? "" : start_time;
    }

    public String getEnd_time() {
        return end_time == null ? "" : end_time;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getImgs() {
        return imgs == null ? "" : imgs;
    }

    public String getCount_limit() {
        return count_limit == null ? "" : count_limit;
    }

    public String getTotal_price() {
        return total_price == null ? "" : total_price;
    }

    public String getNew_total_price() {
        return new_total_price == null ? "" : new_total_price;
    }

    public String getTuan_users() {
        return tuan_users == null ? "" : tuan_users;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public List<SteplistBean> getSteplist() {
        return steplist == null ? new ArrayList<>() : steplist;
    }

    public List<NzlistBean> getNzlist() {
        return nzlist == null ? new ArrayList<>() : nzlist;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Step fields are public and read directly, with no "" substitution, so an absent step_users
     * or step_price stays null.
     */
    public static class SteplistBean implements Serializable {
        public String step_users;
        public String step_price;
    }

    public static class NzlistBean implements Serializable {
        private String nongz_name;
        private String nongz_img;
        private String nongz_price;
        private String nongz_unit;
        private String nongz_spec;
        /**
         * Kept as the received text; this class does not turn it into a boolean.
         */
        private String is_gift;

        public String getNongz_name() {
            return nongz_name == null ? "" : nongz_name;
        }

        public String getNongz_img() {
            return nongz_img == null ? "" : nongz_img;
        }

        public String getNongz_price() {
            return nongz_price == null ? "" : nongz_price;
        }

        public String getNongz_unit() {
            return nongz_unit == null ? "" : nongz_unit;
        }

        public String getNongz_spec() {
            return nongz_spec == null ? "" : nongz_spec;
        }

        public String getIs_gift() {
            return is_gift == null ? "" : is_gift;
        }
    }
}
