/*
 * Adds msspID and name strings to the CossResultBase status fields; both are plain settable values
 * that stay null until set.
 */
package cn.org.bjca.signet.coss.bean;

public class CossReqCertResult extends CossResultBase {

    private String msspID;
    private String name;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
