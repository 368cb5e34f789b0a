/*
 * Holds a status and a list of single-choice questions. Each question has its text, a sorce value,
 * four choice strings ansa to ansd and an answer string. Neither getList nor any question getter
 * returns null, and no setter exists, so the questions are read-only once filled in.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice questions of a lesson. Strings read as "" and lists as empty lists when the field
 * is absent.
 */
public class RedioBean {
    private String resultStatu;
    private List<ListBean> list;

    public String getResultStatu() {
        return resultStatu == null ? "" : resultStatu;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ListBean {
        private String id;
        private String question;
        /**
         * sorce is a string, so code that totals it must parse it and handle "".
         */
        private String sorce;
        private String ansa;
        private String ansb;
        private String ansc;
        private String ansd;
        /**
         * answer is not checked against ansa to ansd. An absent answer reads as "", so comparing
         * it with any non-empty choice gives false rather than throwing.
         */
        private String answer;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getQuestion() {
            return question == null ? "" : question;
        }

        public String getSorce() {
            return sorce == null ? "" : sorce;
        }

        public String getAnsa() {
            return ansa == null ? "" : ansa;
        }

        public String getAnsb() {
            return ansb == null ? "" : ansb;
        }

        public String getAnsc() {
            return ansc == null ? "" : ansc;
        }

        public String getAnsd() {
            return ansd == null ? "" : ansd;
        }

        public String getAnswer() {
            return answer == null ? "" : answer;
        }
    }
}
