package cn.org.bjca.gaia.assemb.constant;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class AlgConstant {
    /** TSA policy put in every TSTInfo: a placeholder OID; a TSA sets its own here. */
    public static final ASN1ObjectIdentifier TSA_POLICY_ID = new ASN1ObjectIdentifier("1.2.3.4.1");
}
