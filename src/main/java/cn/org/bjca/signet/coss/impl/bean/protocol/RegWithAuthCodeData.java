/*
 * Read-only registration answer holding the access token, mssp id, mobile, name and certificate
 * policies. There are no setters, so the fields are filled reflectively.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class RegWithAuthCodeData {

    private String accessToken;
    private String msspId;
    private String mobile;
    private String name;
    /** CossAppPolicy as a JSON string. */
    private String policy;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPolicy() {
        return policy;
    }
}
