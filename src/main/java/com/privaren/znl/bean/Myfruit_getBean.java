/*
 * Holds a status string, a message string and one nested OrchardBean record of thirty-five text
 * fields and one int. Nothing here parses, validates or links fields, and each accessor reads or
 * writes only its own field. The string accessors swap null for "", so callers reading a string
 * field get either the stored text or an empty string, never null. The nested record is reached
 * through getOrchard, which hands back a throwaway default when none has been set. Reads through
 * it are therefore null-safe, but writes must go through setOrchard to be kept.
 */
package com.privaren.znl.bean;

/**
 * There is no constructor of its own, so a new instance starts with all three fields null; the
 * getters below keep callers from seeing those nulls.
 */
public class Myfruit_getBean {

    /**
     * Only getOrchard and setOrchard touch this field, and it may hold null because setOrchard
     * stores its argument unchanged.
     */
    private OrchardBean Orchard;
    /**
     * Starts null; setResultStatu turns null into "", and getResultStatu covers the case where it
     * was never set.
     */
    private String resultStatu;
    /**
     * Same null handling as resultStatu; the two are independent and nothing keeps them consistent
     * with each other.
     */
    private String resultMsg;

    /**
     * When no orchard is attached, each call builds a new empty OrchardBean and does not store it.
     * Example: on a fresh bean, getOrchard().setId("7") changes only that temporary object, and a
     * later getOrchard().getId() returns "" from a second new object. Once setOrchard has stored
     * an instance, the same reference comes back on each call, so changes made through it persist.
     */
    public OrchardBean getOrchard() {
        if (Orchard == null) {
            return new OrchardBean();
        } else {
            return Orchard;
        }
    }

    /**
     * Unlike the string setters, this keeps null as null, which sends later getOrchard calls back
     * to the fresh-default branch; the passed object is stored by reference.
     */
    public void setOrchard(OrchardBean Orchard) {
        this.Orchard = Orchard;
    }

    /**
     * Returns "" both when the field was never set and when it was set to null, so callers cannot
     * tell either case from an explicit empty status.
     */
    public String getResultStatu() {
        if (resultStatu == null) {
            return "";
        } else {
            return resultStatu;
        }
    }

    /**
     * Turns null into "" on write, so the field is non-null after any call; e.g.
     * setResultStatu(null) then getResultStatu() gives "".
     */
    public void setResultStatu(String resultStatu) {
        if (resultStatu == null) {
            this.resultStatu = "";
        } else {
            this.resultStatu = resultStatu;
        }
    }

    /**
     * Same pattern as getResultStatu: "" for null, the stored text otherwise.
     */
    public String getResultMsg() {
        if (resultMsg == null) {
            return "";
        } else {
            return resultMsg;
        }
    }

    /**
     * Null becomes "" before storing; any other value, including an empty or blank string, is kept
     * as given.
     */
    public void setResultMsg(String resultMsg) {
        if (resultMsg == null) {
            this.resultMsg = "";
        } else {
            this.resultMsg = resultMsg;
        }
    }

    /**
     * Static nested, so it can be created without an enclosing Myfruit_getBean, as getOrchard
     * does. No setter reads or changes another field, so values can be set in any order.
     */
    public static class OrchardBean {

        /**
         * Fields start null (regTime starts at 0); text fields such as latitude, longitude and
         * fruitNums are stored as raw strings with no parsing, trimming or format check.
         */
        private String address;
        private String age;
        private String auditId;
        private String auditTime;
        private String cityId;
        private String comments;
        private String countyId;
        private String fruitAge;
        private String fruitMou;
        private String fruitNums;
        private String fruitSort;
        private String hasZnlService;
        private String id;
        private String idcard;
        private String img;
        private String latitude;
        private String lineSpace;
        private String loginId;
        private String longitude;
        private String mark;
        private String mobile;
        private String ntype;
        private String officeCode;
        private String oname;
        private String owner;
        private String provinceId;
        private String qrcode;
        /**
         * The only non-string field; as a primitive int it cannot be null, defaults to 0 and is
         * returned as is, with no empty-string fallback.
         */
        private int regTime;
        private String sex;
        private String status;
        private String structTime;
        private String stype;
        private String sugarDegree;
        private String townId;
        private String type;
        private String villageId;

        /**
         * The null-to-"" getter pattern shared by the string fields of this class: a field never
         * set and one set to null both read back as "".
         */
        public String getId() {
            if (id == null) {
                return "";
            } else {
                return id;
            }
        }

        /**
         * Setter half of the pattern: null is stored as "" and anything else unchanged, so
         * setId("") and setId(null) leave the same state.
         */
        public void setId(String id) {
            if (id == null) {
                this.id = "";
            } else {
                this.id = id;
            }
        }

        /**
         * type, ntype and stype are separate fields with no shared rule; a value in one does not
         * affect what the others return.
         */
        public String getType() {
            if (type == null) {
                return "";
            } else {
                return type;
            }
        }

        public void setType(String type) {
            if (type == null) {
                this.type = "";
            } else {
                this.type = type;
            }
        }

        public String getNtype() {
            if (ntype == null) {
                return "";
            } else {
                return ntype;
            }
        }

        public void setNtype(String ntype) {
            if (ntype == null) {
                this.ntype = "";
            } else {
                this.ntype = ntype;
            }
        }

        /**
         * owner and oname are stored independently; nothing checks that they match or that either
         * is non-empty.
         */
        public String getOwner() {
            if (owner == null) {
                return "";
            } else {
                return owner;
            }
        }

        public void setOwner(String owner) {
            if (owner == null) {
                this.owner = "";
            } else {
                this.owner = owner;
            }
        }

        public String getOname() {
            if (oname == null) {
                return "";
            } else {
                return oname;
            }
        }

        public void setOname(String oname) {
            if (oname == null) {
                this.oname = "";
            } else {
                this.oname = oname;
            }
        }

        /**
         * structTime is text, not a time object; whatever string was set comes back unchanged,
         * with no date parsing.
         */
        public String getStructTime() {
            if (structTime == null) {
                return "";
            } else {
                return structTime;
            }
        }

        public void setStructTime(String structTime) {
            if (structTime == null) {
                this.structTime = "";
            } else {
                this.structTime = structTime;
            }
        }

        public String getAddress() {
            if (address == null) {
                return "";
            } else {
                return address;
            }
        }

        public void setAddress(String address) {
            if (address == null) {
                this.address = "";
            } else {
                this.address = address;
            }
        }

        public String getImg() {
            if (img == null) {
                return "";
            } else {
                return img;
            }
        }

        public void setImg(String img) {
            if (img == null) {
                this.img = "";
            } else {
                this.img = img;
            }
        }

        /**
         * Returns 0 for a record whose regTime was never set, which callers cannot tell apart from
         * an explicit 0.
         */
        public int getRegTime() {
            return regTime;
        }

        /**
         * Any int is accepted, negatives included; there is no range check.
         */
        public void setRegTime(int regTime) {
            this.regTime = regTime;
        }

        /**
         * auditTime is text like structTime; it is not compared with or derived from regTime.
         */
        public String getAuditTime() {
            if (auditTime == null) {
                return "";
            } else {
                return auditTime;
            }
        }

        public void setAuditTime(String auditTime) {
            if (auditTime == null) {
                this.auditTime = "";
            } else {
                this.auditTime = auditTime;
            }
        }

        public String getAuditId() {
            if (auditId == null) {
                return "";
            } else {
                return auditId;
            }
        }

        public void setAuditId(String auditId) {
            if (auditId == null) {
                this.auditId = "";
            } else {
                this.auditId = auditId;
            }
        }

        /**
         * This status belongs to the nested record and is separate from the outer resultStatu;
         * setting one does not change the other.
         */
        public String getStatus() {
            if (status == null) {
                return "";
            } else {
                return status;
            }
        }

        public void setStatus(String status) {
            if (status == null) {
                this.status = "";
            } else {
                this.status = status;
            }
        }

        public String getLoginId() {
            if (loginId == null) {
                return "";
            } else {
                return loginId;
            }
        }

        public void setLoginId(String loginId) {
            if (loginId == null) {
                this.loginId = "";
            } else {
                this.loginId = loginId;
            }
        }

        public String getSex() {
            if (sex == null) {
                return "";
            } else {
                return sex;
            }
        }

        public void setSex(String sex) {
            if (sex == null) {
                this.sex = "";
            } else {
                this.sex = sex;
            }
        }

        public String getAge() {
            if (age == null) {
                return "";
            } else {
                return age;
            }
        }

        public void setAge(String age) {
            if (age == null) {
                this.age = "";
            } else {
                this.age = age;
            }
        }

        /**
         * idcard is kept as given with no length or format check; an empty string reads back the
         * same as an unset field.
         */
        public String getIdcard() {
            if (idcard == null) {
                return "";
            } else {
                return idcard;
            }
        }

        public void setIdcard(String idcard) {
            if (idcard == null) {
                this.idcard = "";
            } else {
                this.idcard = idcard;
            }
        }

        public String getMobile() {
            if (mobile == null) {
                return "";
            } else {
                return mobile;
            }
        }

        public void setMobile(String mobile) {
            if (mobile == null) {
                this.mobile = "";
            } else {
                this.mobile = mobile;
            }
        }

        /**
         * longitude and latitude are two independent strings; setting one without the other is
         * allowed, and the unset one reads as "".
         */
        public String getLongitude() {
            if (longitude == null) {
                return "";
            } else {
                return longitude;
            }
        }

        public void setLongitude(String longitude) {
            if (longitude == null) {
                this.longitude = "";
            } else {
                this.longitude = longitude;
            }
        }

        public String getLatitude() {
            if (latitude == null) {
                return "";
            } else {
                return latitude;
            }
        }

        public void setLatitude(String latitude) {
            if (latitude == null) {
                this.latitude = "";
            } else {
                this.latitude = latitude;
            }
        }

        public String getMark() {
            if (mark == null) {
                return "";
            } else {
                return mark;
            }
        }

        public void setMark(String mark) {
            if (mark == null) {
                this.mark = "";
            } else {
                this.mark = mark;
            }
        }

        /**
         * fruitSort, fruitMou, fruitAge and fruitNums are held as text, so any numeric handling
         * such as summing counts has to parse them outside this class and deal with "".
         */
        public String getFruitSort() {
            if (fruitSort == null) {
                return "";
            } else {
                return fruitSort;
            }
        }

        public void setFruitSort(String fruitSort) {
            if (fruitSort == null) {
                this.fruitSort = "";
            } else {
                this.fruitSort = fruitSort;
            }
        }

        public String getFruitMou() {
            if (fruitMou == null) {
                return "";
            } else {
                return fruitMou;
            }
        }

        public void setFruitMou(String fruitMou) {
            if (fruitMou == null) {
                this.fruitMou = "";
            } else {
                this.fruitMou = fruitMou;
            }
        }

        public String getFruitAge() {
            if (fruitAge == null) {
                return "";
            } else {
                return fruitAge;
            }
        }

        public void setFruitAge(String fruitAge) {
            if (fruitAge == null) {
                this.fruitAge = "";
            } else {
                this.fruitAge = fruitAge;
            }
        }

        public String getFruitNums() {
            if (fruitNums == null) {
                return "";
            } else {
                return fruitNums;
            }
        }

        public void setFruitNums(String fruitNums) {
            if (fruitNums == null) {
                this.fruitNums = "";
            } else {
                this.fruitNums = fruitNums;
            }
        }

        /**
         * hasZnlService is a string, not a boolean; it returns whatever text was stored, or ""
         * when unset, and no value is interpreted here.
         */
        public String getHasZnlService() {
            if (hasZnlService == null) {
                return "";
            } else {
                return hasZnlService;
            }
        }

        public void setHasZnlService(String hasZnlService) {
            if (hasZnlService == null) {
                this.hasZnlService = "";
            } else {
                this.hasZnlService = hasZnlService;
            }
        }

        public String getQrcode() {
            if (qrcode == null) {
                return "";
            } else {
                return qrcode;
            }
        }

        public void setQrcode(String qrcode) {
            if (qrcode == null) {
                this.qrcode = "";
            } else {
                this.qrcode = qrcode;
            }
        }

        public String getComments() {
            if (comments == null) {
                return "";
            } else {
                return comments;
            }
        }

        public void setComments(String comments) {
            if (comments == null) {
                this.comments = "";
            } else {
                this.comments = comments;
            }
        }

        public String getStype() {
            if (stype == null) {
                return "";
            } else {
                return stype;
            }
        }

        public void setStype(String stype) {
            if (stype == null) {
                this.stype = "";
            } else {
                this.stype = stype;
            }
        }

        public String getLineSpace() {
            if (lineSpace == null) {
                return "";
            } else {
                return lineSpace;
            }
        }

        public void setLineSpace(String lineSpace) {
            if (lineSpace == null) {
                this.lineSpace = "";
            } else {
                this.lineSpace = lineSpace;
            }
        }

        /**
         * Held as text with no numeric conversion; e.g. setSugarDegree("12.5") makes this return
         * "12.5" unchanged.
         */
        public String getSugarDegree() {
            if (sugarDegree == null) {
                return "";
            } else {
                return sugarDegree;
            }
        }

        public void setSugarDegree(String sugarDegree) {
            if (sugarDegree == null) {
                this.sugarDegree = "";
            } else {
                this.sugarDegree = sugarDegree;
            }
        }

        public String getOfficeCode() {
            if (officeCode == null) {
                return "";
            } else {
                return officeCode;
            }
        }

        public void setOfficeCode(String officeCode) {
            if (officeCode == null) {
                this.officeCode = "";
            } else {
                this.officeCode = officeCode;
            }
        }

        /**
         * provinceId, cityId, countyId, townId and villageId are five separate fields; nothing
         * checks that a lower level is set only when the higher ones are.
         */
        public String getProvinceId() {
            if (provinceId == null) {
                return "";
            } else {
                return provinceId;
            }
        }

        public void setProvinceId(String provinceId) {
            if (provinceId == null) {
                this.provinceId = "";
            } else {
                this.provinceId = provinceId;
            }
        }

        public String getCityId() {
            if (cityId == null) {
                return "";
            } else {
                return cityId;
            }
        }

        public void setCityId(String cityId) {
            if (cityId == null) {
                this.cityId = "";
            } else {
                this.cityId = cityId;
            }
        }

        public String getCountyId() {
            if (countyId == null) {
                return "";
            } else {
                return countyId;
            }
        }

        public void setCountyId(String countyId) {
            if (countyId == null) {
                this.countyId = "";
            } else {
                this.countyId = countyId;
            }
        }

        public String getTownId() {
            if (townId == null) {
                return "";
            } else {
                return townId;
            }
        }

        public void setTownId(String townId) {
            if (townId == null) {
                this.townId = "";
            } else {
                this.townId = townId;
            }
        }

        public String getVillageId() {
            if (villageId == null) {
                return "";
            } else {
                return villageId;
            }
        }

        public void setVillageId(String villageId) {
            if (villageId == null) {
                this.villageId = "";
            } else {
                this.villageId = villageId;
            }
        }
    }
}
