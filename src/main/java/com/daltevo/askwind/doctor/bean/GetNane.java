/*
 * Holds a questionnaireName and an isMale code, both as Strings.
 */
package com.daltevo.askwind.doctor.bean;

public class GetNane {
    private String questionnaireName;//患者姓名
    /**
     * Compare with equals called on a literal; a null value matches neither code.
     */
    private String isMale;//1男0女

    public String getQuestionnaireName() {
        return questionnaireName;
    }

    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }

    public String getIsMale() {
        return isMale;
    }

    public void setIsMale(String isMale) {
        this.isMale = isMale;
    }
}
