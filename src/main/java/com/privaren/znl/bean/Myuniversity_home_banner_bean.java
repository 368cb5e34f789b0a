/*
 * Holds a status string, a message, a second status field named Statu and a list of
 * HomeImagesListBean entries with four text fields each. String getters and setters replace null
 * with "". The list getter returns a new empty list, not stored, when no list has been set.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

public class Myuniversity_home_banner_bean {

    private String resultStatu;
    private String resultMsg;
    /**
     * Separate from resultStatu: the two are set and read independently, and nothing copies one
     * into the other.
     */
    private String Statu;

    private List<HomeImagesListBean> homeImagesList;

    public String getResultStatu() {
        if (resultStatu == null) {
            return "";
        } else {
            return resultStatu;
        }
    }

    public void setResultStatu(String resultStatu) {
        if (resultStatu == null) {
            this.resultStatu = "";
        } else {
            this.resultStatu = resultStatu;
        }
    }

    public String getResultMsg() {
        if (resultMsg == null) {
            return "";
        } else {
            return resultMsg;
        }
    }

    public void setResultMsg(String resultMsg) {
        if (resultMsg == null) {
            this.resultMsg = "";
        } else {
            this.resultMsg = resultMsg;
        }
    }

    public String getStatu() {
        if (Statu == null) {
            return "";
        } else {
            return Statu;
        }
    }

    public void setStatu(String Statu) {
        if (Statu == null) {
            this.Statu = "";
        } else {
            this.Statu = Statu;
        }
    }

    /**
     * On a fresh bean each call makes a new empty list, so adding items to it has no lasting
     * effect; use setHomeImagesList to attach a list.
     */
    public List<HomeImagesListBean> getHomeImagesList() {
        if (homeImagesList == null) {
            return new ArrayList<>();
        } else {
            return homeImagesList;
        }
    }

    /**
     * Keeps the caller's list by reference, null included, so later changes to that list show
     * through getHomeImagesList.
     */
    public void setHomeImagesList(List<HomeImagesListBean> homeImagesList) {
        this.homeImagesList = homeImagesList;
    }

    /**
     * Static nested entry type; each setter touches only its own field, so the four values can be
     * set in any order.
     */
    public static class HomeImagesListBean {
        private String image;
        private String id;
        private String descripiton;
        private String title;

        public String getImage() {
            if (image == null) {
                return "";
            } else {
                return image;
            }
        }

        public void setImage(String image) {
            if (image == null) {
                this.image = "";
            } else {
                this.image = image;
            }
        }

        public String getId() {
            if (id == null) {
                return "";
            } else {
                return id;
            }
        }

        public void setId(String id) {
            if (id == null) {
                this.id = "";
            } else {
                this.id = id;
            }
        }

        /**
         * Returns the stored text, or "" when the field is unset or was set to null.
         */
        public String getDescripiton() {
            if (descripiton == null) {
                return "";
            } else {
                return descripiton;
            }
        }

        public void setDescripiton(String descripiton) {
            if (descripiton == null) {
                this.descripiton = "";
            } else {
                this.descripiton = descripiton;
            }
        }

        public String getTitle() {
            if (title == null) {
                return "";
            } else {
                return title;
            }
        }

        public void setTitle(String title) {
            if (title == null) {
                this.title = "";
            } else {
                this.title = title;
            }
        }
    }
}
