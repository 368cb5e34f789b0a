/*
 * Holds one result record: eleven String fields (id, title, volumeId, resultStatu, resultMsg,
 * totalSorce, passSorce, score, examLong, status, comment) and four lists of question entries,
 * each list typed by its own nested static class. Every String getter and setter turns null into
 * the empty string, so a String read from this class is never null. List getters return a fresh
 * empty ArrayList when the field is null but do not store it, and list setters keep whatever they
 * are given, null included. The nested classes carry the same per-question String fields and
 * differ only in which answer field, if any, they add.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder with no constructor logic, so a new instance has every field null until a
 * setter runs; the getters' null checks cover that state. Unlike UniversityPerson, it does not
 * implement Serializable.
 */
public class UniversityAnswerBean {

    private String id;
    private String title;
    private String volumeId;
    private String resultStatu;
    private String resultMsg;
    private String totalSorce;
    /**
     * totalSorce, passSorce and score are kept as text, so numeric work needs parsing; an unset or
     * null-set value reads back as "", and Integer.parseInt("") throws NumberFormatException, so
     * check for empty before parsing.
     */
    private String passSorce;
    private String score;
    private String examLong;
    private String status;
    /**
     * Same null-to-empty pattern as every String accessor here: after setId(null), or with id
     * never set, getId() returns "" rather than null.
     */
    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        // Normalising in the setter as well as the getter means the field itself holds "" rather
        // than null once a setter has run, so code reading the field directly inside the class
        // also sees "".
        this.id = id==null?"":id;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title==null?"":title;
    }

    public String getVolumeId() {
        return volumeId==null?"":volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId==null?"":volumeId;
    }

    public String getResultStatu() {
        return resultStatu==null?"":resultStatu;
    }

    public void setResultStatu(String resultStatu) {
        this.resultStatu = resultStatu==null?"":resultStatu;
    }

    public String getResultMsg() {
        return resultMsg==null?"":resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg==null?"":resultMsg;
    }

    public String getPassSorce() {
        return passSorce==null?"":passSorce;
    }

    public void setPassSorce(String passSorce) {
        this.passSorce = passSorce==null?"":passSorce;
    }

    public String getExamLong() {
        return examLong==null?"":examLong;
    }

    public void setExamLong(String examLong) {
        this.examLong = examLong==null?"":examLong;
    }

    public String getTotalSorce() {
        return totalSorce==null?"":totalSorce;
    }

    public void setTotalSorce(String totalSorce) {
        this.totalSorce = totalSorce==null?"":totalSorce;
    }

    /**
     * The comment field is declared below its accessors; Java allows a field to be used before its
     * declaration in the class body, so the order has no effect on behaviour.
     */
    public String getComment() {
        return comment==null?"":comment;
    }

    public void setComment(String comment) {
        this.comment = comment==null?"":comment;
    }

    private String comment;

    public String getScore() {
        return score==null?"":score;
    }

    public void setScore(String score) {
        this.score = score==null?"":score;
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status==null?"":status;
    }

    /**
     * When judgeList is null, each call builds a new empty list that is not kept:
     * getJudgeList().add(x) followed by getJudgeList().size() gives 0. Call setJudgeList first if
     * entries must be added. When the field is set, the stored list itself is returned, so changes
     * made through it are seen by the bean.
     */
    public List<JudgeListBean> getJudgeList() {
        return judgeList==null?new ArrayList<>():judgeList;
    }

    public void setJudgeList(List<JudgeListBean> judgeList) {
        // Unlike the String setters, null is stored as is; the getter still hides it by returning
        // an empty list.
        this.judgeList = judgeList;
    }

    /**
     * Same rule as getJudgeList: returns a new unsaved empty list when redioList is null,
     * otherwise the stored list.
     */
    public List<RedioListBean> getRedioList() {
        return redioList==null?new ArrayList<>():redioList;
    }

    public void setRedioList(List<RedioListBean> redioList) {
        this.redioList = redioList;
    }

    /**
     * Same rule as getJudgeList for interlocutionList.
     */
    public List<InterlocutionListBean> getInterlocutionList() {
        return interlocutionList==null?new ArrayList<>():interlocutionList;
    }

    public void setInterlocutionList(List<InterlocutionListBean> interlocutionList) {
        this.interlocutionList = interlocutionList;
    }

    /**
     * Same rule as getJudgeList for chenkboxList.
     */
    public List<ChenkboxListBean> getChenkboxList() {
        return chenkboxList==null?new ArrayList<>():chenkboxList;
    }

    public void setChenkboxList(List<ChenkboxListBean> chenkboxList) {
        this.chenkboxList = chenkboxList;
    }

    /**
     * These four list fields are declared after the accessors that use them; each may hold null,
     * which only the getters hide.
     */
    private List<JudgeListBean> judgeList;
    private List<RedioListBean> redioList;
    private List<InterlocutionListBean> interlocutionList;
    private List<ChenkboxListBean> chenkboxList;

    /**
     * Entry type for judgeList; of the answer fields, it is the only nested class with
     * trueanswer2.
     */
    public static class JudgeListBean {

        private String id;
        private String question;
        private String examType;
        /**
         * sorce is text like the outer score fields, so "" is what an unset value reads as and
         * must be handled before any numeric parse.
         */
        private String sorce;
        /**
         * Named trueanswer2 here, while RedioListBean uses trueanswer and ChenkboxListBean uses
         * trueanswer1; code reading these fields must call the accessor matching the entry type.
         */
        private String trueanswer2;
        private String stuanswer;
        private String answerinterlocution;
        private String answerc;
        private String answerb;
        private String answerd;
        private String answera;
        private String analysis;
        /**
         * select, stuanswer and analysis appear in all four nested classes with the same
         * null-to-empty handling, so code that only touches these can treat the types alike.
         */
        private String select;

        /**
         * Each nested getter returns "" for null exactly like the outer class, so comparisons such
         * as getStuanswer().equals(getTrueanswer2()) never throw NullPointerException; two unset
         * values compare equal as "".
         */
        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getQuestion() {
            return question==null?"":question;
        }

        public void setQuestion(String question) {
            this.question = question==null?"":question;
        }

        public String getExamType() {
            return examType==null?"":examType;
        }

        public void setExamType(String examType) {
            this.examType = examType==null?"":examType;
        }

        public String getSorce() {
            return sorce==null?"":sorce;
        }

        public void setSorce(String sorce) {
            this.sorce = sorce==null?"":sorce;
        }

        public String getTrueanswer2() {
            return trueanswer2==null?"":trueanswer2;
        }

        public void setTrueanswer2(String trueanswer2) {
            this.trueanswer2 = trueanswer2==null?"":trueanswer2;
        }

        public String getStuanswer() {
            return stuanswer==null?"":stuanswer;
        }

        public void setStuanswer(String stuanswer) {
            this.stuanswer = stuanswer==null?"":stuanswer;
        }

        public String getAnswerinterlocution() {
            return answerinterlocution==null?"":answerinterlocution;
        }

        public void setAnswerinterlocution(String answerinterlocution) {
            this.answerinterlocution = answerinterlocution==null?"":answerinterlocution;
        }

        public String getAnswerc() {
            return answerc==null?"":answerc;
        }

        public void setAnswerc(String answerc) {
            this.answerc = answerc==null?"":answerc;
        }

        public String getAnswerb() {
            return answerb==null?"":answerb;
        }

        public void setAnswerb(String answerb) {
            this.answerb = answerb==null?"":answerb;
        }

        public String getAnswerd() {
            return answerd==null?"":answerd;
        }

        public void setAnswerd(String answerd) {
            this.answerd = answerd==null?"":answerd;
        }

        public String getAnswera() {
            return answera==null?"":answera;
        }

        public void setAnswera(String answera) {
            this.answera = answera==null?"":answera;
        }

        public String getAnalysis() {
            return analysis==null?"":analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis==null?"":analysis;
        }

        public String getSelect() {
            return select==null?"":select;
        }

        public void setSelect(String select) {
            this.select = select==null?"":select;
        }
    }

    /**
     * Entry type for redioList; its answer field is trueanswer, without a numeric suffix.
     */
    public static class RedioListBean {

        private String id;
        private String question;
        private String examType;
        private String sorce;
        private String answera;
        private String answerb;
        private String answerc;
        private String answerd;
        private String answerinterlocution;
        /**
         * Plain trueanswer; JudgeListBean and ChenkboxListBean add a 2 or 1 suffix to this name,
         * so field names cannot be shared across the types.
         */
        private String trueanswer;
        private String analysis;
        private String stuanswer;
        private String select;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getQuestion() {
            return question==null?"":question;
        }

        public void setQuestion(String question) {
            this.question = question==null?"":question;
        }

        public String getExamType() {
            return examType==null?"":examType;
        }

        public void setExamType(String examType) {
            this.examType = examType==null?"":examType;
        }

        public String getSorce() {
            return sorce==null?"":sorce;
        }

        public void setSorce(String sorce) {
            this.sorce = sorce==null?"":sorce;
        }

        public String getAnswera() {
            return answera==null?"":answera;
        }

        public void setAnswera(String answera) {
            this.answera = answera==null?"":answera;
        }

        public String getAnswerb() {
            return answerb==null?"":answerb;
        }

        public void setAnswerb(String answerb) {
            this.answerb = answerb==null?"":answerb;
        }

        public String getAnswerc() {
            return answerc==null?"":answerc;
        }

        public void setAnswerc(String answerc) {
            this.answerc = answerc==null?"":answerc;
        }

        public String getAnswerd() {
            return answerd==null?"":answerd;
        }

        public void setAnswerd(String answerd) {
            this.answerd = answerd==null?"":answerd;
        }

        public String getAnswerinterlocution() {
            return answerinterlocution==null?"":answerinterlocution;
        }

        public void setAnswerinterlocution(String answerinterlocution) {
            this.answerinterlocution = answerinterlocution==null?"":answerinterlocution;
        }

        /**
         * Returns "" when trueanswer is unset, so an entry with no recorded answer cannot be told
         * apart from one whose answer is an empty string.
         */
        public String getTrueanswer() {
            return trueanswer==null?"":trueanswer;
        }

        public void setTrueanswer(String trueanswer) {
            this.trueanswer = trueanswer==null?"":trueanswer;
        }

        public String getAnalysis() {
            return analysis==null?"":analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis==null?"":analysis;
        }

        public String getStuanswer() {
            return stuanswer==null?"":stuanswer;
        }

        public void setStuanswer(String stuanswer) {
            this.stuanswer = stuanswer==null?"":stuanswer;
        }

        public String getSelect() {
            return select==null?"":select;
        }

        public void setSelect(String select) {
            this.select = select==null?"":select;
        }
    }

    /**
     * Entry type for interlocutionList; it has no trueanswer-style field, only stuanswer,
     * answerinterlocution and analysis beside the shared ones.
     */
    public static class InterlocutionListBean {

        private String id;
        private String question;
        private String examType;
        private String sorce;
        private String stuanswer;
        private String answera;
        private String answerb;
        private String answerc;
        private String answerd;
        /**
         * Present in all four nested classes, but InterlocutionListBean is the only one without a
         * separate trueanswer-style field next to it.
         */
        private String answerinterlocution;
        private String analysis;
        private String select;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getQuestion() {
            return question==null?"":question;
        }

        public void setQuestion(String question) {
            this.question = question==null?"":question;
        }

        public String getExamType() {
            return examType==null?"":examType;
        }

        public void setExamType(String examType) {
            this.examType = examType==null?"":examType;
        }

        public String getSorce() {
            return sorce==null?"":sorce;
        }

        public void setSorce(String sorce) {
            this.sorce = sorce==null?"":sorce;
        }

        public String getStuanswer() {
            return stuanswer==null?"":stuanswer;
        }

        public void setStuanswer(String stuanswer) {
            this.stuanswer = stuanswer==null?"":stuanswer;
        }

        public String getAnswera() {
            return answera==null?"":answera;
        }

        public void setAnswera(String answera) {
            this.answera = answera==null?"":answera;
        }

        public String getAnswerb() {
            return answerb==null?"":answerb;
        }

        public void setAnswerb(String answerb) {
            this.answerb = answerb==null?"":answerb;
        }

        public String getAnswerc() {
            return answerc==null?"":answerc;
        }

        public void setAnswerc(String answerc) {
            this.answerc = answerc==null?"":answerc;
        }

        public String getAnswerd() {
            return answerd==null?"":answerd;
        }

        public void setAnswerd(String answerd) {
            this.answerd = answerd==null?"":answerd;
        }

        public String getAnswerinterlocution() {
            return answerinterlocution==null?"":answerinterlocution;
        }

        public void setAnswerinterlocution(String answerinterlocution) {
            this.answerinterlocution = answerinterlocution==null?"":answerinterlocution;
        }

        public String getAnalysis() {
            return analysis==null?"":analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis==null?"":analysis;
        }

        public String getSelect() {
            return select==null?"":select;
        }

        public void setSelect(String select) {
            this.select = select==null?"":select;
        }
    }

    /**
     * Entry type for chenkboxList; its answer field is trueanswer1.
     */
    public static class ChenkboxListBean {

        private String id;
        private String question;
        private String examType;
        private String sorce;
        private String answera;
        private String answerb;
        private String answerc;
        private String answerd;
        private String answerinterlocution;
        /**
         * Suffix 1 distinguishes it from JudgeListBean's trueanswer2 and RedioListBean's
         * trueanswer; the value is free text here with no format enforced.
         */
        private String trueanswer1;
        private String analysis;
        private String stuanswer;
        private String select;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getQuestion() {
            return question==null?"":question;
        }

        public void setQuestion(String question) {
            this.question = question==null?"":question;
        }

        public String getExamType() {
            return examType==null?"":examType;
        }

        public void setExamType(String examType) {
            this.examType = examType==null?"":examType;
        }

        public String getSorce() {
            return sorce==null?"":sorce;
        }

        public void setSorce(String sorce) {
            this.sorce = sorce==null?"":sorce;
        }

        public String getAnswera() {
            return answera==null?"":answera;
        }

        public void setAnswera(String answera) {
            this.answera = answera==null?"":answera;
        }

        public String getAnswerb() {
            return answerb==null?"":answerb;
        }

        public void setAnswerb(String answerb) {
            this.answerb = answerb==null?"":answerb;
        }

        public String getAnswerc() {
            return answerc==null?"":answerc;
        }

        public void setAnswerc(String answerc) {
            this.answerc = answerc==null?"":answerc;
        }

        public String getAnswerd() {
            return answerd==null?"":answerd;
        }

        public void setAnswerd(String answerd) {
            this.answerd = answerd==null?"":answerd;
        }

        public String getAnswerinterlocution() {
            return answerinterlocution==null?"":answerinterlocution;
        }

        public void setAnswerinterlocution(String answerinterlocution) {
            this.answerinterlocution = answerinterlocution==null?"":answerinterlocution;
        }

        /**
         * Like every accessor in this class, it only normalises null and does no trimming or
         * validation, so whatever text was set comes back unchanged.
         */
        public String getTrueanswer1() {
            return trueanswer1==null?"":trueanswer1;
        }

        public void setTrueanswer1(String trueanswer1) {
            this.trueanswer1 = trueanswer1==null?"":trueanswer1;
        }

        public String getAnalysis() {
            return analysis==null?"":analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis==null?"":analysis;
        }

        public String getStuanswer() {
            return stuanswer==null?"":stuanswer;
        }

        public void setStuanswer(String stuanswer) {
            this.stuanswer = stuanswer==null?"":stuanswer;
        }

        public String getSelect() {
            return select==null?"":select;
        }

        public void setSelect(String select) {
            this.select = select==null?"":select;
        }
    }
}
