/*
 * Holds three string arrays: dept, skill and title. The getters and setters pass the arrays
 * themselves, so edits to a returned array change this object, and an array that was never set is
 * null.
 */
package com.daltevo.askwind.user.doctor.info.model;

public class DocAttributes {
    private String[] dept;
    private String[] skill;
    private String[] title;

    public String[] getDept() {
        return dept;
    }

    public void setDept(String[] dept) {
        this.dept = dept;
    }

    public String[] getSkill() {
        return skill;
    }

    public void setSkill(String[] skill) {
        this.skill = skill;
    }

    public String[] getTitle() {
        return title;
    }

    public void setTitle(String[] title) {
        this.title = title;
    }
}
