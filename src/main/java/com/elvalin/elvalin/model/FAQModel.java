/*
 * Holds one question and its answer as strings, set and read through plain accessors; either stays
 * null until set.
 */
package com.elvalin.elvalin.model;

/**
 * One question and its answer from users/faqlist.
 */
public class FAQModel {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
