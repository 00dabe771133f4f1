/*
 * Mutable per-key record. Setters cover only id, clientSecret and clientSign, while signParam,
 * hash, cert and certStatus have getters only, so those can be filled only reflectively, for
 * example by a JSON parser.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/** One key of a registration, per cert policy id; travels both ways (all values Base64). */
public class GenKeyParams {

    private String id;
    /**
     * Write-only: no getter exists for this field.
     */
    private String clientSecret;
    private String signParam;
    private String hash;
    private String clientSign;
    private String cert;
    private String certStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getSignParam() {
        return signParam;
    }

    public String getHash() {
        return hash;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public String getCert() {
        return cert;
    }

    public String getCertStatus() {
        return certStatus;
    }
}
