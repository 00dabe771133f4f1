package cn.org.bjca.gaia.asn1.gm;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/** BouncyCastle's GM identifiers plus the SM2 PKCS#7 signedData content type (GM/T 0010). */
public interface GMObjectIdentifiers extends org.bouncycastle.asn1.gm.GMObjectIdentifiers {
    ASN1ObjectIdentifier OID_CN_SM2_P7_SignedData = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.2");
}
