/*
 * Read-only description of one certificate policy: id, algorithm, signing purpose and generation
 * type. There are no setters, so the fields can only be filled reflectively.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CertPolicy {

    private String id;
    /** "SM2" or "RSA". */
    private String algoPolicy;
    /** "SIGN" or "AUTH". */
    private String signType;
    /** "COORDINATION" for co-signed keys. */
    private String certGenType;

    public String getId() {
        return id;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public String getCertGenType() {
        return certGenType;
    }
}
