/*
 * Holds the user record from login and registration replies: a status, a message, identity fields
 * and a five-level address given as id and name pairs from province down to village. Most fields
 * have both a getter and a setter, so the cached copy can be edited in place, while resultStatu,
 * resultMsg and officeCode have getters only. It implements Serializable, so default serialization
 * writes every field except the transient password. Each getter maps null to "".
 */
package com.privaren.znl.bean;

import java.io.Serializable;

/**
 * The logged-in user, as the login and registration replies send it. It is cached as "LoginInfo" in
 * XCache, and a fresh instance stands in when nobody is logged in. Strings read as "" when the
 * field is absent.
 */
public class LoginInfobean implements Serializable {
    private String loginId;
    private String villageName;
    private String nickname;
    private String avatar;
    private String resultStatu;
    // Kept in memory only: the cached "LoginInfo" on disk does not hold the password.
    private transient String loginPsw;
    private String resultMsg;
    private String mtype;
    private String provinceId;
    private String cityId;
    private String countyId;
    private String cityName;
    private String provinceName;
    private String countyName;
    private String townId;
    private String townName;
    private String villageId;
    private String member;
    private String officeCode;
    private String cellphone;
    private String payCode;

    public String getLoginId() {
        return loginId == null ? "" : loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getVillageName() {
        return villageName == null ? "" : villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Read-only: no setter exists, so the status stays whatever the reply carried.
     */
    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    /**
     * The only way to set the password, which has no getter in this class. After deserialization
     * the field is null again because it is transient.
     */
    public void setLoginPsw(String loginPsw) {
        this.loginPsw = loginPsw;
    }

    public String getResultMsg() {
        return resultMsg == null ? "" : resultMsg;
    }

    public String getMtype() {
        return mtype == null ? "" : mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    /**
     * Ids and names are independent fields: setProvinceId leaves provinceName unchanged, so a pair
     * stays consistent only if both setters are called.
     */
    public String getProvinceId() {
        return provinceId == null ? "" : provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId == null ? "" : cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId == null ? "" : countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName == null ? "" : provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCountyName() {
        return countyName == null ? "" : countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getTownId() {
        return townId == null ? "" : townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName == null ? "" : townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * villageId pairs with villageName, declared near the top of the class; the two are set
     * separately.
     */
    public String getVillageId() {
        return villageId == null ? "" : villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getMember() {
        return member == null ? "" : member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    /**
     * Getter only, like resultStatu and resultMsg, so code holding this object cannot change it
     * through the class's methods.
     */
    public String getOfficeCode() {
        return officeCode == null ? "" : officeCode;
    }

    public String getCellphone() {
        return cellphone == null ? "" : cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * As with every getter here, a null payCode reads as "", so an unset code and an empty one
     * look the same to callers.
     */
    public String getPayCode() {
        return payCode == null ? "" : payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
