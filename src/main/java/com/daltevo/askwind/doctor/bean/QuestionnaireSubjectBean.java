/*
 * One questionnaire subject: name, type and order as strings, plus a list of SubjectAnswerBean
 * answers. subject_order is text, so sorting on it without parsing compares strings; "10" then
 * comes before "9".
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class QuestionnaireSubjectBean {
    private String subject_name;
    private String subject_type;
    private String subject_order;
    /**
     * The given list reference is stored as is, and it stays null until its setter runs.
     */
    private List<SubjectAnswerBean> subject_answer;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(String subject_type) {
        this.subject_type = subject_type;
    }

    public String getSubject_order() {
        return subject_order;
    }

    public void setSubject_order(String subject_order) {
        this.subject_order = subject_order;
    }

    public List<SubjectAnswerBean> getSubject_answer() {
        return subject_answer;
    }

    public void setSubject_answer(List<SubjectAnswerBean> subject_answer) {
        this.subject_answer = subject_answer;
    }
}
