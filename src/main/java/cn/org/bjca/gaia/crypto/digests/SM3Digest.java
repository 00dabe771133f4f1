package cn.org.bjca.gaia.crypto.digests;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

/**
 * BouncyCastle's SM3 plus the SM2 user prefix: after addId every hash starts with
 * Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA) on sm2p256v1 (GB/T 32918.2).
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {

    private byte[] z;

    public void addId(BigInteger x, BigInteger y, byte[] id) {
        X9ECParameters p = ECNamedCurveTable.getByName("sm2p256v1");
        org.bouncycastle.crypto.digests.SM3Digest d = new org.bouncycastle.crypto.digests.SM3Digest();
        int bits = id.length * 8;
        d.update((byte) (bits >> 8));
        d.update((byte) bits);
        d.update(id, 0, id.length);
        BigInteger[] parts = {p.getCurve().getA().toBigInteger(), p.getCurve().getB().toBigInteger(),
                p.getG().getAffineXCoord().toBigInteger(), p.getG().getAffineYCoord().toBigInteger(), x, y};
        for (BigInteger v : parts) {
            d.update(BigIntegers.asUnsignedByteArray(32, v), 0, 32);
        }
        z = new byte[32];
        d.doFinal(z, 0);
        reset();
    }

    /** doFinal resets through here, so Z also starts the next hash. */
    @Override
    public void reset() {
        super.reset();
        if (z != null) {
            update(z, 0, z.length);
        }
    }
}
