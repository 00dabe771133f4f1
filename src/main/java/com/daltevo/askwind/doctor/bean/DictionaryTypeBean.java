/*
 * Pairs a String id with a dictionaryName; getters return whatever the setters last stored, or
 * null if nothing was.
 */
package com.daltevo.askwind.doctor.bean;

public class DictionaryTypeBean {
    private String id;
    private String dictionaryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }
}
