/*
 * Mutable holder of an error code, a message and a certificate state; the result types handed back
 * through the callback extend it.
 */
package cn.org.bjca.signet.coss.bean;

/** What SignetCossApiActivity hands to CossApiCore.resultCallBack; errCode "0x00000000" is success. */
public class CossResultBase {

    private String errCode;
    private String errMsg;
    /**
     * CossTask sets this to "0x82400001" when the certificate is pending; otherwise it is left
     * null.
     */
    private String certState;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getCertState() {
        return certState;
    }

    public void setCertState(String certState) {
        this.certState = certState;
    }
}
