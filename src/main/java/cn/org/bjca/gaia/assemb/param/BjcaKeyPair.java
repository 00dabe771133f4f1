/*
 * Immutable holder of a public and a private BjcaKey, as GaiaProvider.genKeyPair returns; neither
 * field is checked for null.
 */
package cn.org.bjca.gaia.assemb.param;

public class BjcaKeyPair {

    private final BjcaKey publicKey;
    private final BjcaKey privateKey;

    public BjcaKeyPair(BjcaKey publicKey, BjcaKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public BjcaKey getPublicKey() {
        return publicKey;
    }

    public BjcaKey getPrivateKey() {
        return privateKey;
    }
}
