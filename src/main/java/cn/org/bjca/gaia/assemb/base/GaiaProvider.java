package cn.org.bjca.gaia.assemb.base;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.BjcaKeyPair;

/**
 * The maths CollaborateUtil delegates to, supplied by the caller. Points are encoded SM2 points
 * (04||x||y); a null point means the base point G and a null bound means the curve order n.
 */
public interface GaiaProvider {

    byte[] SM2PointMul(byte[] point, byte[] k);

    byte[] SM2PointAdd(byte[] p1, byte[] p2);

    byte[] bigIntegerModExp(byte[] a, byte[] e, byte[] m) throws PkiException;

    byte[] bigIntegerModInverse(byte[] a, byte[] m);

    byte[] generateRangeRandom(byte[] max);

    BjcaKeyPair genKeyPair(AlgPolicy policy, int bits) throws PkiException;

    byte[] hash(AlgPolicy policy, byte[] data) throws PkiException;

    byte[] signHashedData(AlgPolicy policy, byte[] hash, BjcaKey key) throws PkiException;

    byte[] encrypt(AlgPolicy policy, BjcaKey key, byte[] data) throws PkiException;

    byte[] decrypt(AlgPolicy policy, BjcaKey key, byte[] data) throws PkiException;

    byte[] SemServerSM2SignFinal(byte[] s2, byte[] s3, byte[] r, byte[] k2, byte[] e) throws PkiException;

    byte[] SemServerGenerateSM2Key(byte[] pk1, byte[] k2);

    byte[] semV2ClientG1(byte[] rh, byte[] rc);

    byte[] semV2ClientG2();

    byte[] semV2ClientG3(byte[] rh, byte[] rc);

    byte[] semV2Client2CalcDCS(byte[] ca, byte[] rd);

    byte[] semV2Server2CalcDSS(byte[] dss, byte[] rd);

    byte[] semV2ServerG4(byte[] dcs, byte[] ss, byte[] rc);
}
