/*
 * Extends the base status fields with certificate, signature, sign id and PIN strings; all are
 * plain mutable values that stay null until set.
 */
package cn.org.bjca.signet.coss.bean;

public class CossSignPinResult extends CossResultBase {

    private String cert;
    private String signature;
    private String signId;
    private String pin;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
