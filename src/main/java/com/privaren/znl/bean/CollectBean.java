/*
 * Holds the user's favourites reply: a status and a list of FavListBean entries, each with its own
 * id, the favourite's type, target id, title, address and creation time, all as strings. Missing
 * strings read as "" and a missing list as a new empty list.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites of the user. Strings read as "" and lists as empty lists when the field is absent.
 */
public class CollectBean {
    private String resultStatu;
    private List<FavListBean> favList;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<FavListBean> getFavList() {
        // A new list is returned each time the field is absent, so entries added to the result are
        // not kept in the bean.
        return favList == null ? new ArrayList<>() : favList;
    }

    public static class FavListBean {
        private String id;
        private String favType;
        private String favId;
        private String favTitle;
        private String favUrl;
        private String created;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getFavType() {
            return favType == null ? "" : favType;
        }

        public String getFavId() {
            return favId == null ? "" : favId;
        }

        public String getFavTitle() {
            return favTitle == null ? "" : favTitle;
        }

        public String getFavUrl() {
            return favUrl == null ? "" : favUrl;
        }

        public String getCreated() {
            return created == null ? "" : created;
        }
    }
}
