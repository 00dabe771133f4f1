/*
 * Write-only request body with a sign job id, a client signature and an access token. It has
 * setters only, so unset fields stay null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossSignFinishRequest {

    private String accessToken;
    private String clientSignature;
    private String signJobId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setClientSignature(String clientSignature) {
        this.clientSignature = clientSignature;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }
}
