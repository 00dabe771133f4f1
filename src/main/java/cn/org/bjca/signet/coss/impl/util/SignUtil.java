package cn.org.bjca.signet.coss.impl.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.SM3Param;
import cn.org.bjca.gaia.assemb.util.HashUtil;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.encoders.Base64;

public class SignUtil {

    /** The value to sign for a message under this certificate: SM3 with the SM2 Z prefix (default ID) for an EC key, else SHA-256. */
    public static byte[] hashWithCert(String certB64, byte[] data) throws PkiException {
        SubjectPublicKeyInfo spki = Certificate.getInstance(Base64.decode(certB64)).getSubjectPublicKeyInfo();
        AlgPolicy policy = X9ObjectIdentifiers.id_ecPublicKey.equals(spki.getAlgorithm().getAlgorithm())
                ? new AlgPolicy("SM3", new SM3Param(spki.getPublicKeyData().getBytes(), "1234567812345678".getBytes()))
                : new AlgPolicy("SHA256");
        return new HashUtil(policy).hash(data);
    }
}
