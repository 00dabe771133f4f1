/*
 * Holds one area team record: id, name, area, url and the hospitals under it as Hospital objects.
 * getHospitals returns the stored list itself, so changes made through it reach this object, and
 * it stays null until set.
 */
package com.daltevo.askwind.team.model;

import java.util.List;

public class AreaTeam {
    private String id;
    private String name;
    private String area;
    private String url;
    private List<Hospital> hospitals;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }
}
