/*
 * Holds a status string, a message string and a list of log entries, each a ChFruitlogsBean with
 * nine text fields and one list of strings. Both the outer class and the entry class implement
 * Serializable, so an instance can go through Java serialization as long as the list objects it
 * holds are serializable too. Getters replace null strings with "" and a null list with a new
 * empty ArrayList that is not stored. String setters store "" for null, while list setters store
 * the reference they are given, null included.
 */
package com.privaren.znl.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Myfruit_manageBean implements Serializable {

    private String resultStatu;
    private String resultMsg;

    /**
     * Stored by reference: after setChFruitlogs, getChFruitlogs returns the caller's own list, so
     * edits through either are shared.
     */
    private List<ChFruitlogsBean> chFruitlogs;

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

    /**
     * On a null field this returns a fresh empty list on each call without saving it; e.g.
     * getChFruitlogs().add(entry) on a new bean is lost and the next call still has size 0, so
     * attach a list with setChFruitlogs first.
     */
    public List<ChFruitlogsBean> getChFruitlogs() {
        if (chFruitlogs == null) {
            return new ArrayList<>();
        } else {
            return chFruitlogs;
        }
    }

    public void setChFruitlogs(List<ChFruitlogsBean> chFruitlogs) {
        this.chFruitlogs = chFruitlogs;
    }

    /**
     * Static nested and Serializable in its own right, so entries can be built and serialized
     * apart from an outer bean.
     */
    public static class ChFruitlogsBean implements Serializable {

        private String logDate;
        private String logTypeKey;
        private String logWorkContent;
        private String logProcessMethod;
        private String oid;
        private String id;
        private String code;
        private List<String> imgsList;
        private String loginId;

        public String getLogType() {
            if (logType == null) {
                return "";
            } else {
                return logType;
            }
        }

        public void setLogType(String logType) {
            if (logType == null) {
                this.logType = "";
            } else {
                this.logType = logType;
            }
        }

        /**
         * Declared after its accessors; where a field sits in the class body does not change how
         * its getter and setter use it.
         */
        private String logType;

        /**
         * Same fresh-list fallback as getChFruitlogs: when imgsList is null, additions to the
         * returned list are not kept.
         */
        public List<String> getImgsList() {
            if (imgsList == null) {
                return new ArrayList<>();
            } else {
                return imgsList;
            }
        }

        /**
         * Null is stored as null here, and the caller's list is kept by reference.
         */
        public void setImgsList(List<String> imgsList) {
            this.imgsList = imgsList;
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

        public String getLogDate() {
            if (logDate == null) {
                return "";
            } else {
                return logDate;
            }
        }

        public void setLogDate(String logDate) {
            if (logDate == null) {
                this.logDate = "";
            } else {
                this.logDate = logDate;
            }
        }

        /**
         * logTypeKey and logType are two independent strings; nothing keeps them in step.
         */
        public String getLogTypeKey() {
            if (logTypeKey == null) {
                return "";
            } else {
                return logTypeKey;
            }
        }

        public void setLogTypeKey(String logTypeKey) {
            if (logTypeKey == null) {
                this.logTypeKey = "";
            } else {
                this.logTypeKey = logTypeKey;
            }
        }

        public String getLogWorkContent() {
            if (logWorkContent == null) {
                return "";
            } else {
                return logWorkContent;
            }
        }

        public void setLogWorkContent(String logWorkContent) {
            if (logWorkContent == null) {
                this.logWorkContent = "";
            } else {
                this.logWorkContent = logWorkContent;
            }
        }

        public String getLogProcessMethod() {
            if (logProcessMethod == null) {
                return "";
            } else {
                return logProcessMethod;
            }
        }

        public void setLogProcessMethod(String logProcessMethod) {
            if (logProcessMethod == null) {
                this.logProcessMethod = "";
            } else {
                this.logProcessMethod = logProcessMethod;
            }
        }

        /**
         * oid, id and code are each plain text with the usual "" fallback; none is checked for
         * uniqueness across entries.
         */
        public String getOid() {
            if (oid == null) {
                return "";
            } else {
                return oid;
            }
        }

        public void setOid(String oid) {
            if (oid == null) {
                this.oid = "";
            } else {
                this.oid = oid;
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

        public String getCode() {
            if (code == null) {
                return "";
            } else {
                return code;
            }
        }

        public void setCode(String code) {
            if (code == null) {
                this.code = "";
            } else {
                this.code = code;
            }
        }
    }
}
