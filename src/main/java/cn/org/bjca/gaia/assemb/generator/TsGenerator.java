/*
 * Builds a DER-encoded time-stamp token, a PKCS#7 ContentInfo wrapping SignedData around a
 * TSTInfo, from a time-stamp request and a certificate chain. The constructor chooses SM2 or RSA
 * signature OIDs from the request's digest OID, keeps the chain, and encodes the TSTInfo at once.
 * assembAttr then builds the signed-attribute SET and keeps it in a field. The signature is
 * computed outside this class and passed to getEncoded, which reads that field. getEncoded must
 * therefore follow assembAttr; otherwise the field is still null and encoding fails with a
 * NullPointerException.
 */
package cn.org.bjca.gaia.assemb.generator;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import cn.org.bjca.gaia.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.X509Name;
import cn.org.bjca.gaia.assemb.constant.AlgConstant;
import org.bouncycastle.tsp.TimeStampRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * 描述 : 构造时间戳响应的生成器.
 */
public class TsGenerator {
    /** 是否将证书放入响应结构中 */
    private boolean isAttachServerCert = true;
    /** 时间戳服务器签名时间 */
    private Date signDate = null;
    /** 时间戳信息模块（tstinfo） */
    private byte[] timeStampInfo = null;
    /** 时间戳待签原文模块（signedAttributes） */
    private DERSet tobeSignedOriginalSet = null;
    /** 签名者信息版本号 */
    private int signerVersion = 1;
    /** 证书 */
    private Collection certs = new ArrayList();
    /** 吊销证书列表 */
    private Collection crls = new ArrayList();
    /** 待签名原文散列算法 */
    private ASN1ObjectIdentifier originalDataDigestAlg = null;
    /** 签名算法 */
    private ASN1ObjectIdentifier digestEncryptionAlgorithm = null;
    /** p7sign结构签名模块 */
    private ASN1ObjectIdentifier p7SignAlgOid = null;
    /** p7Sign消息语法版本 */
    private int version;
    /** CA签名证书 */
    private Certificate signCert = null;

    /**
     * 描述 : 时间戳服务器响应构造函数.
     *
     * @param request    时间戳请求
     * @param signCert   签名证书链
     */
    public TsGenerator(TimeStampRequest request, Certificate[] signCert) throws IOException {
        // The signing time is taken from the current clock at construction, so genTime and the
        // later signingTime attribute share one instant.
        this(request, signCert, new Date());
    }

    /**
     * 描述 : 时间戳服务器响应构造函数.
     *
     * @param request    时间戳请求
     * @param signCert   签名证书链
     * @param signDate   签名时间
     */
    public TsGenerator(TimeStampRequest request, Certificate[] signCert, Date signDate) throws IOException {
        // 初始化信息
        this.originalDataDigestAlg = request.getMessageImprintAlgOID();
        // The SM2 branch is taken for the SM3 OID or for the literal OID compared here. Every
        // other digest OID falls to RSA, and the SignedData version follows the branch: 1 for SM2,
        // 3 for RSA.
        if (this.originalDataDigestAlg.getId().equals(GMObjectIdentifiers.sm3.getId()) || "1.2.156.10197.1.401.1".equals(this.originalDataDigestAlg.getId())) {
            this.digestEncryptionAlgorithm = GMObjectIdentifiers.sm2sign;
            this.p7SignAlgOid = GMObjectIdentifiers.OID_CN_SM2_P7_SignedData;
            this.version = 1;
        } else {
            this.digestEncryptionAlgorithm = PKCSObjectIdentifiers.rsaEncryption;
            this.p7SignAlgOid = PKCSObjectIdentifiers.signedData;
            this.version = 3;
        }
        // 设置签名证书链
        this.signCert = signCert[0];
        // 初始化证书信息模块
        for (int i = 0; i < signCert.length; i++) {
            // The chain is copied in array order, and the signer is element 0. An empty array has
            // already failed on signCert[0] with ArrayIndexOutOfBoundsException.
            this.certs.add(signCert[i]);
        }
        // 设置是否将服务器证书加入响应结构中
        this.isAttachServerCert = request.getCertReq();

        // 时间戳序列号
        BigInteger serialNumber = new BigInteger("100000001");
        // timeStampInfo模块构造（被散列对象）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        // Formatting in the UTC zone makes the literal trailing Z true. The text is 14 digits plus
        // Z, with whole seconds and no fraction.
        sdf.setTimeZone(TimeZone.getTimeZone("Zulu"));
        this.signDate = signDate;
        String timeStampedTime = sdf.format(this.signDate);

        ASN1EncodableVector v1 = new ASN1EncodableVector();

        ASN1Integer version = new ASN1Integer(1L);
        ASN1ObjectIdentifier policy = AlgConstant.TSA_POLICY_ID;
        // 生成hashAlgorithm
        ASN1EncodableVector v2 = new ASN1EncodableVector();
        v2.add(request.getMessageImprintAlgOID());
        // This AlgorithmIdentifier holds only the OID, with no NULL parameter, unlike the
        // identifiers that getEncoded builds.
        ASN1Sequence hashAlgorithmSeq = new DERSequence(v2);
        ASN1EncodableVector v3 = new ASN1EncodableVector();
        v3.add(hashAlgorithmSeq);
        v3.add(new DEROctetString(request.getMessageImprintDigest()));
        ASN1Sequence messageImprint = new DERSequence(v3);
        ASN1Integer serialNum = new ASN1Integer(serialNumber);
        DERGeneralizedTime genTime = new DERGeneralizedTime(timeStampedTime);

        // The adds follow TSTInfo field order: version, policy, messageImprint, serialNumber,
        // genTime, then an optional nonce. Accuracy, ordering, tsa and extensions are never added.
        v1.add(version);
        v1.add(policy);
        v1.add(messageImprint);
        v1.add(serialNum);
        v1.add(genTime);

        // 客户端Nonce
        if (request.getNonce() != null) {
            // The nonce is echoed only when the request carries one, and it must come after
            // genTime to keep field order.
            ASN1Integer nonce = new ASN1Integer(request.getNonce());
            v1.add(nonce);
        }

        // The TSTInfo is encoded once here and reused unchanged as the eContent in getEncoded.
        this.timeStampInfo = new DERSequence(v1).getEncoded();

    }

    /**
     * 描述 : 组装待签名属性,生成tobeSignedOriginalSet属性.
     * @param messageDigest 消息摘要
     * @param certHash      证书HASH值
     * @return combinedOriginaldata  待签名数据组合
     */
    public byte[] assembAttr(byte[] messageDigest, byte[] certHash) throws IOException {

        // 属性1 contentType
        // 构造属性
        ASN1EncodableVector v1 = new ASN1EncodableVector();
        ASN1ObjectIdentifier userSelectedContentType = PKCSObjectIdentifiers.pkcs_9_at_contentType;
        ASN1ObjectIdentifier tstSelectedContentTypeAttrValue = PKCSObjectIdentifiers.id_ct_TSTInfo;
        // 构造属性值
        ASN1EncodableVector v2 = new ASN1EncodableVector();
        v2.add(tstSelectedContentTypeAttrValue);
        DERSet attrValueSet1 = new DERSet(v2);
        v1.add(userSelectedContentType);
        v1.add(attrValueSet1);
        DERSequence tstUserSelectedContentTypeAttr = new DERSequence(v1);

        // 属性2 signingTime
        ASN1EncodableVector v15 = new ASN1EncodableVector();
        ASN1ObjectIdentifier userSelectedSigningTimeType = PKCSObjectIdentifiers.pkcs_9_at_signingTime;
        // 构造属性值
        ASN1EncodableVector v16 = new ASN1EncodableVector();
        // signingTime is a UTCTime built from the same signDate as genTime.
        v16.add(new DERUTCTime(signDate));
        DERSet attrValueSet4 = new DERSet(v16);
        v15.add(userSelectedSigningTimeType);
        v15.add(attrValueSet4);
        DERSequence attrForSigner = new DERSequence(v15);

        // 属性3 messageDigest
        // 构造属性
        ASN1EncodableVector v3 = new ASN1EncodableVector();
        ASN1ObjectIdentifier userSelectedDigistAlgType = PKCSObjectIdentifiers.pkcs_9_at_messageDigest;
        // 构造属性值
        ASN1EncodableVector v4 = new ASN1EncodableVector();
        // The caller-supplied digest is wrapped as given, with no length check against the digest
        // algorithm.
        v4.add(new DEROctetString(messageDigest));
        DERSet attrValueSet2 = new DERSet(v4);
        v3.add(userSelectedDigistAlgType);
        v3.add(attrValueSet2);
        DERSequence digistAlgAttr = new DERSequence(v3);

        // 属性4 signingCertificate
        // 构造属性
        ASN1EncodableVector v5 = new ASN1EncodableVector();
        ASN1ObjectIdentifier selectedCommercialCertification = PKCSObjectIdentifiers.id_aa_signingCertificate;
        // 构造属性值
        ASN1EncodableVector v6 = new ASN1EncodableVector();
        // The wrapping builds SigningCertificate { certs SEQUENCE OF ESSCertID }, where the single
        // ESSCertID holds only the certificate hash and no issuerSerial.
        v6.add(new DEROctetString(certHash));
        DERSequence choice3 = new DERSequence(v6);
        DERSequence attrVal = new DERSequence(choice3);
        DERSequence attrSeq = new DERSequence(attrVal);
        DERSet attrValueSet3 = new DERSet(attrSeq);
        v5.add(selectedCommercialCertification);
        v5.add(attrValueSet3);
        DERSequence commercialAttr = new DERSequence(v5);

        // 组装属性1-4,生成待签名原文
        ASN1EncodableVector v7 = new ASN1EncodableVector();
        v7.add(tstUserSelectedContentTypeAttr);
        v7.add(attrForSigner);
        v7.add(digistAlgAttr);
        v7.add(commercialAttr);
        // DERSet sorts its members by encoding, so the output order can differ from the add order
        // above. The set is kept in a field because getEncoded re-encodes it.
        tobeSignedOriginalSet = new DERSet(v7);

        // These bytes start with the universal SET tag 0x31, the form a CMS signature over signed
        // attributes covers, even though the SignerInfo later carries them under a [0] tag.
        return tobeSignedOriginalSet.getEncoded();

    }

    /**
     * 描述 : 组装时间戳信息.
     *
     * @param signValue 签名
     * @return DER码流
     * @throws IOException IO异常
     */
    public byte[] getEncoded(byte[] signValue) throws IOException {

        // 获取SignerInfo
        // 构造SignerInfo
        ASN1EncodableVector v1 = new ASN1EncodableVector();

        // 构造SignerInfo-1,版本号
        v1.add(new ASN1Integer(this.signerVersion));
        // 构造SignerInfo-2
        // 获取DerX500Name类型的IssuerX500Name
        byte[] nameBytes = this.signCert.getIssuer().getEncoded();
        // The issuer is re-parsed from its encoding into an X509Name, because
        // IssuerAndSerialNumber is built from that type here.
        ASN1InputStream dis = new ASN1InputStream(nameBytes);
        ASN1Sequence nameDerSequence = (ASN1Sequence) dis.readObject();
        dis.close();
        X509Name derInName = new X509Name(nameDerSequence);
        // 产生IssuerAndSerialNumber
        IssuerAndSerialNumber isas = new IssuerAndSerialNumber(derInName, signCert.getSerialNumber());
        // signerVersion 1 pairs with an IssuerAndSerialNumber signer identifier.
        v1.add(isas);

        // 构造SignerInfo-3
        AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier(this.originalDataDigestAlg, DERNull.INSTANCE);
        v1.add(digestAlgorithm);

        // 构造SignerInfo-4,设置标签
        byte[] b1 = this.tobeSignedOriginalSet.getEncoded();
        // Overwriting the first byte turns the SET tag 0x31 into context tag [0] (0xa0) while
        // keeping the length and contents, giving the signedAttrs [0] IMPLICIT form. The change is
        // made on a fresh encoding, so the stored set still encodes with 0x31.
        b1[0] = (byte) 0xa0;
        ASN1InputStream bin = new ASN1InputStream(new ByteArrayInputStream(b1));
        // The retagged bytes are parsed back into an object so they can join the vector.
        v1.add(bin.readObject());

        // 构造SignerInfo-5
        AlgorithmIdentifier digestEncryptionAlg = new AlgorithmIdentifier(this.digestEncryptionAlgorithm, DERNull.INSTANCE);
        // The signature algorithm OID is the SM2 or RSA value chosen in the constructor, with NULL
        // parameters.
        v1.add(digestEncryptionAlg);

        // 构造SignerInfo-6
        DEROctetString encryptedDigest = new DEROctetString(signValue);
        // The signature bytes are embedded exactly as passed, so they must already be in the
        // encoding the algorithm expects.
        v1.add(encryptedDigest);

        DERSequence signerInfo = new DERSequence(v1);

        // 组装p7结构的签名数据SignedData
        ASN1EncodableVector v2 = new ASN1EncodableVector();

        // 构造SignedData-1,版本号
        v2.add(new ASN1Integer(this.version));

        // 构造SignedData-2,设置digestAlgorithms
        ASN1EncodableVector digestAlgorithmsSet = new ASN1EncodableVector();
        // digestAlgorithms lists the one digest used by the single SignerInfo, with the same OID
        // and NULL parameters.
        AlgorithmIdentifier digestAlg1 = new AlgorithmIdentifier(this.originalDataDigestAlg, DERNull.INSTANCE);
        digestAlgorithmsSet.add(digestAlg1);
        DERSet derDigestAlgorithms = new DERSet(digestAlgorithmsSet);
        // digestAlgorithms构造完毕
        v2.add(derDigestAlgorithms);

        // 构造SignedData-3,设置ContentInfo
        ASN1EncodableVector contentInfo = new ASN1EncodableVector();
        contentInfo.add(PKCSObjectIdentifiers.id_ct_TSTInfo);
        
        // 将TSTInfo结构的DER编码存储成OCTET STRING格式
        DEROctetString derOctetString = new DEROctetString(timeStampInfo);
        
        // The tagged object is explicit, giving eContent [0] EXPLICIT OCTET STRING that holds the
        // TSTInfo encoding.
        DERTaggedObject taggedObject = new DERTaggedObject(0, derOctetString);

        contentInfo.add(taggedObject);

        // The encapsulated content is the pair of id-ct-TSTInfo and the tagged TSTInfo octets.
        DERSequence derSignedData = new DERSequence(contentInfo);
        // ContentInfo设置完毕
        v2.add(derSignedData);

        // 构造SignedData-4,判断是否加入服务器证书.
        if (isAttachServerCert) {
            // 加入证书
            ASN1EncodableVector v = new ASN1EncodableVector();
            // The certificates added here come from the list filled by the constructor.
            Iterator crtIter = certs.iterator();
            while (crtIter.hasNext()) {
                v.add((Certificate) crtIter.next());
            }
            DERSet certificates = new DERSet(v);
            // The certificates are added only when the request set certReq. They go in [0]
            // IMPLICIT, and DERSet may reorder the chain by encoding.
            DERTaggedObject certTaggedObject = new DERTaggedObject(false, 0, certificates);
            // 证书设置完毕
            v2.add(certTaggedObject);
        }

        // 构造signerInfos
        ASN1EncodableVector v3 = new ASN1EncodableVector();
        v3.add(signerInfo);
        // The signerInfos SET holds exactly one SignerInfo.
        DERSet derSignerInfo = new DERSet(v3);
        v2.add(derSignerInfo);

        // 组装完毕
        DERSequence encryptedData = new DERSequence(v2);

        // 加上Content-Type

        ASN1EncodableVector typeAndData = new ASN1EncodableVector();
        typeAndData.add(this.p7SignAlgOid);
        // The outer ContentInfo content is [0] EXPLICIT, and the content-type OID is the SM2 or
        // standard signedData OID chosen in the constructor.
        typeAndData.add(new DERTaggedObject(0, encryptedData));

        DERSequence ds = new DERSequence(typeAndData);

        // The whole ContentInfo is returned as one DER array. Each call rebuilds it from the
        // stored fields and the given signature.
        return ds.getEncoded();
    }

    /**
     * 描述 : 获取timeStampInfo.
     *
     * @return timeStampInfo
     */
    public byte[] getTimeStampInfo() {
        // Returns the stored array itself, so changes a caller makes to it also change the
        // eContent of later getEncoded calls.
        return timeStampInfo;
    }
}
