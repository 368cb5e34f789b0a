package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Seedling and tao article list. Its items are the same record that WBean carries. Strings read as
 * "" and lists as empty lists when the field is absent.
 */
public class MiaoMuBean {
    private String resultStatu;
    private String resultMsg;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListBean extends WBean.Obj {
    }
}
