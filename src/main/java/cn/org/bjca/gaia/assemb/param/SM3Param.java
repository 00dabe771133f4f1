package cn.org.bjca.gaia.assemb.param;

/** SM2 public key (point or SubjectPublicKeyInfo) and user ID for the SM3 Z-value prefix. */
public class SM3Param {

    private final byte[] pubKey;
    private final byte[] id;

    public SM3Param(byte[] pubKey, byte[] id) {
        this.pubKey = pubKey;
        this.id = id;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public byte[] getId() {
        return id;
    }
}
