package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page configuration: the office logo and name, the icon list and the saved menus. The logo
 * and name are cached as "TitleInfo". Strings read as "" and lists as empty lists when the field is
 * absent.
 */
public class MainModelBean implements Serializable {
    private String officeLogo;
    private String resultStatu;
    private String officeName;
    private List<HomeLconListBean> homeLconList;
    private String menus;

    public String getOfficeLogo() {
        return officeLogo == null ? "" : officeLogo;
    }

    public void setOfficeLogo(String officeLogo) {
        this.officeLogo = officeLogo;
    }

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getOfficeName() {
        return officeName == null ? "" : officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public List<HomeLconListBean> getHomeLconList() {
        return homeLconList == null ? new ArrayList<>() : homeLconList;
    }

    /**
     * The saved menu list as a JSON string, not as an array.
     */
    public String getMenus() {
        return menus == null ? "" : menus;
    }

    public static class HomeLconListBean implements Serializable {
        private String img;
        private String id;
        private String categoryName;
        private int sort;
        private String cateType;
        private String categoryId;
        private String showType;
        private String url;

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getCategoryName() {
            return categoryName == null ? "" : categoryName;
        }

        public int getSort() {
            return sort;
        }

        public String getCateType() {
            return cateType == null ? "" : cateType;
        }

        public String getCategoryId() {
            return categoryId == null ? "" : categoryId;
        }

        public String getShowType() {
            return showType == null ? "" : showType;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }
}
