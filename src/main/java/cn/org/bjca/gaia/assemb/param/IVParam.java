/*
 * Mutable holder that stores the caller's IV array itself, not a copy.
 */
package cn.org.bjca.gaia.assemb.param;

public class IVParam {

    private byte[] iv;

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }
}
