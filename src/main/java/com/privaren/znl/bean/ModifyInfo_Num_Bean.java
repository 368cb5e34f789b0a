package com.privaren.znl.bean;

/**
 * How often the nickname and the area have been changed.
 */
public class ModifyInfo_Num_Bean {
    private String resultStatu;
    private int nicknameEditCount;
    private int areaEditCount;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public int getNicknameEditCount() {
        return nicknameEditCount;
    }

    public int getAreaEditCount() {
        return areaEditCount;
    }
}
