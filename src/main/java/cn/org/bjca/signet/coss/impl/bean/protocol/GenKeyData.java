/*
 * Read-only pair of a key id and an encoded parameter list.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class GenKeyData {

    /** JSON list of GenKeyParams. */
    private String data;
    private String keyId;

    public String getData() {
        return data;
    }

    public String getKeyId() {
        return keyId;
    }
}
