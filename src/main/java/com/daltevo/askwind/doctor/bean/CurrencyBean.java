/*
 * Carries only a questionnaire_status code as a String, null until set; compare it with equals
 * called on a literal.
 */
package com.daltevo.askwind.doctor.bean;

public class CurrencyBean {

    private String questionnaire_status;

    public String getQuestionnaire_status() {
        return questionnaire_status;
    }

    public void setQuestionnaire_status(String questionnaire_status) {
        this.questionnaire_status = questionnaire_status;
    }
}
