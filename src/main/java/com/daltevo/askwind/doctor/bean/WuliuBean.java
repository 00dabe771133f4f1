/*
 * Holds six strings: Action, AcceptStation, AcceptTime and Location, which have capitalised field
 * names, plus expressName and expressNumber. Each setter overwrites its field without any check.
 */
package com.daltevo.askwind.doctor.bean;

public class WuliuBean {
    private String Action;

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        // No "this." is needed here because the parameter is lowercase and the field is
        // capitalised. Giving the parameter the field's exact name would shadow the field and turn
        // this line into a self-assignment.
        Action = action;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        AcceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    private String AcceptStation;
    private String AcceptTime;
    private String Location;
    private String expressName;
    private String expressNumber;
}
