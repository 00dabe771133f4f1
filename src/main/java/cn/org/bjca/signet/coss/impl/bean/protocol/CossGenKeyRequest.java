/*
 * Write-only request body with a data string and an access token; it has no getters.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossGenKeyRequest {

    private String data;
    private String accessToken;

    public void setData(String data) {
        this.data = data;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
