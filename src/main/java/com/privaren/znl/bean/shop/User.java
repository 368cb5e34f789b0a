/*
 * A serializable user record whose setters store raw, possibly URL-encoded strings and whose
 * getters URL-decode most of them on every read, so callers see decoded text while the stored form
 * stays encoded. Three getters (avatar, mtype, village_byname) turn a null field into an empty
 * string; the other decoding getters have no null check, and getPay_code returns its value
 * undecoded.
 */
package com.privaren.znl.bean.shop;

import java.io.Serializable;
import java.net.URLDecoder;


public class User  implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String login_id;
    private String avatar;
    private String nickname;
    private String token;
    private String pay_code;
    private String login_pwd;

    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String county_id;
    private String county_name;
    private String town_id;
    private String town_name;
    private String village_id;
    private String village_name;
    private String mtype;
    private String village_byname;


    public String getLogin_id() {
        // Decoding uses the single-argument URLDecoder.decode, which applies the platform default
        // charset; for example "a%2Bb" reads back as "a+b" while "a+b" reads back as "a b", since
        // '+' decodes to a space. A malformed escape such as a lone "%" makes decode throw
        // IllegalArgumentException.
        return URLDecoder.decode(login_id);
    }

    public void setLogin_id(String login_id) {
        // Setters store exactly what they receive and decoding happens only in getters, so feeding
        // a getter's result back into a setter decodes it again on the next read, e.g. "%2525"
        // reads as "%25", and after a round trip as "%".
        this.login_id = login_id;
    }

    public String getAvatar() {
        // A null avatar yields "" rather than reaching decode, so callers always get a non-null
        // string here.
        if(avatar!=null){
            return URLDecoder.decode(avatar);
        }else {
            return "";
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLogin_pwd() {
        return URLDecoder.decode(login_pwd);
    }

    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
    }

    public String getPay_code() {
        // pay_code is returned as stored, without the decoding the neighbouring getters apply.
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getNickname() {
        return URLDecoder.decode(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return URLDecoder.decode(token);
    }

    public void setToken(String token) {
        this.token = token;
    }



    public String getProvince_id() {
        // The region getters from here on decode without a null guard, so each relies on its field
        // having been set first.
        return URLDecoder.decode(province_id);
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return URLDecoder.decode(province_name);
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_id() {
        return URLDecoder.decode(city_id);
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return URLDecoder.decode(city_name);
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_id() {
        return URLDecoder.decode(county_id);
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCounty_name() {
        return URLDecoder.decode(county_name);
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getTown_id() {
        return URLDecoder.decode(town_id);
    }

    public void setTown_id(String town_id) {
        this.town_id = town_id;
    }

    public String getTown_name() {
        return URLDecoder.decode(town_name);
    }

    public void setTown_name(String town_name) {
        this.town_name = town_name;
    }

    public String getVillage_id() {
        return URLDecoder.decode(village_id);
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    public String getVillage_name() {
        return URLDecoder.decode(village_name);
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getMtype() {
        if (mtype!=null){
            return URLDecoder.decode(mtype);
        }else {
            return "";
        }
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getVillage_byname() {
        if (village_byname!=null){
            return URLDecoder.decode(village_byname);
        }else {
            return "";
        }
    }

    public void setVillage_byname(String village_byname) {
        this.village_byname = village_byname;
    }
}
