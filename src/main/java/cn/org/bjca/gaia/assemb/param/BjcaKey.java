package cn.org.bjca.gaia.assemb.param;

/** Key bytes with their type: "RSA_Private"/"SM2_Private" (PKCS#8), "RSA_Public"/"SM2_Public" (X.509), "SM4" (raw). */
public class BjcaKey {

    private final String keyType;
    private final byte[] key;

    public BjcaKey(String keyType, byte[] key) {
        this.keyType = keyType;
        this.key = key;
    }

    public String getKeyType() {
        return keyType;
    }

    public byte[] getKey() {
        return key;
    }
}
