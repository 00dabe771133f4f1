/*
 * Write-only request body with a sign job id, an access token and an image string; unset fields
 * stay null.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossSignInitRequest {

    private String signJobId;
    private String accessToken;
    private String image;

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
