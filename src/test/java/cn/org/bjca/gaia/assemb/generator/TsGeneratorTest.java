package cn.org.bjca.gaia.assemb.generator;

import cn.org.bjca.gaia.assemb.TestCerts;
import cn.org.bjca.gaia.assemb.constant.AlgConstant;

import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.tsp.TimeStampResp;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TsGeneratorTest {

    private static byte[] digest(String alg, byte[] data) throws Exception {
        return MessageDigest.getInstance(alg).digest(data);
    }

    @Test
    public void rsaResponseParsesAndVerifies() throws Exception {
        TestCerts tsa = new TestCerts();
        TimeStampRequestGenerator rg = new TimeStampRequestGenerator();
        rg.setCertReq(true);
        byte[] imprint = digest("SHA-256", "document".getBytes());
        TimeStampRequest req = rg.generate(NISTObjectIdentifiers.id_sha256, imprint, BigInteger.valueOf(42));

        TsGenerator gen = new TsGenerator(req, new Certificate[]{tsa.cert.toASN1Structure()});
        byte[] attrs = gen.assembAttr(digest("SHA-256", gen.getTimeStampInfo()), digest("SHA-1", tsa.cert.getEncoded()));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(tsa.keyPair.getPrivate());
        signer.update(attrs);
        byte[] token = gen.getEncoded(signer.sign());

        TimeStampResponse resp = new TimeStampResponse(new TimeStampResp(
                new PKIStatusInfo(PKIStatus.granted), ContentInfo.getInstance(token)).getEncoded());
        resp.validate(req);
        TimeStampToken tst = resp.getTimeStampToken();
        tst.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa.cert));
        assertEquals(BigInteger.valueOf(42), tst.getTimeStampInfo().getNonce());
        assertArrayEquals(imprint, tst.getTimeStampInfo().getMessageImprintDigest());
        assertEquals(AlgConstant.TSA_POLICY_ID, tst.getTimeStampInfo().getPolicy());
        assertEquals(1, tst.getCertificates().getMatches(null).size());
    }

    @Test
    public void sm3ImprintGivesGmSignedData() throws Exception {
        TestCerts tsa = new TestCerts();
        TimeStampRequest req = new TimeStampRequestGenerator().generate(GMObjectIdentifiers.sm3, new byte[32]);
        TsGenerator gen = new TsGenerator(req, new Certificate[]{tsa.cert.toASN1Structure()});
        gen.assembAttr(new byte[32], new byte[20]);
        ContentInfo ci = ContentInfo.getInstance(gen.getEncoded(new byte[64]));

        assertEquals("1.2.156.10197.6.1.4.2.2", ci.getContentType().getId());
        assertEquals(BigInteger.ONE, SignedData.getInstance(ci.getContent()).getVersion().getValue());
        assertEquals(GMObjectIdentifiers.sm3,
                TSTInfo.getInstance(gen.getTimeStampInfo()).getMessageImprint().getHashAlgorithm().getAlgorithm());
    }
}
