/*
 * Top level of a three-level structure. This bean holds order and doctor identifiers, a visit day,
 * a data_hide value and a list of SubmitMultiRecipeForSignRecipeListBean. Each entry in that list
 * holds its own list of SubmitMultiRecipeForSignContentBean. All values are strings or lists,
 * stored and returned unchanged.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class SubmitMultiRecipeForSignBean {
    private String visitDay;


    public String getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(String visitDay) {
        this.visitDay = visitDay;
    }

    /**
     * data_hide and visitDay also exist on each recipe list entry. Those are separate fields, so
     * setting one here does not change the entries.
     */
    private String data_hide;

    public String getData_hide() {
        return data_hide;
    }

    public void setData_hide(String data_hide) {
        this.data_hide = data_hide;
    }


    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getLk_code() {
        return lk_code;
    }

    public void setLk_code(String lk_code) {
        this.lk_code = lk_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    private String order_code;

    private String doctor_id;

    private String lk_code;

    private String order_id;

    /**
     * Null until setRecipeList is called; the list is kept by reference, not copied.
     */
    private List<SubmitMultiRecipeForSignRecipeListBean> recipeList;

    public List<SubmitMultiRecipeForSignRecipeListBean> getRecipeList() {
        return recipeList;
    }

    public void setRecipeList(List<SubmitMultiRecipeForSignRecipeListBean> recipeList) {
        this.recipeList = recipeList;
    }


}
