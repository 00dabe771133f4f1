/*
 * Signs data and builds certificate enrolment fields with keys derived from device and stored
 * values. encryptSeedWithCert concatenates the DeviceUtils identifier, a value read from CertStore
 * under a random tag such as _RSA_SIGN_RANDOM, and the bizId, and hashes them with hashCombined;
 * the result is the key that CryptoUtils.rsaSign, sm2Sign and the co-sign calls receive. During
 * enrolment fillCertParams uses encryptClientRandom to generate a fresh random, record it in
 * RandomCache and encrypt a digest of it with certText. fillCertSignature then co-signs the
 * server's certificate request with the derived key. encryptField and decryptField use a separate
 * 16-byte key that initSeedKey builds once and keeps in the static seedKey.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.component.core.bean.params.CertParamRsa;
import cn.org.bjca.signet.component.core.bean.params.CertParamSm2;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.bean.params.RsaP10ParamBean;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.params.Sm2P10ParamBean;
import cn.org.bjca.signet.component.core.bean.protocols.BatchSignInitResponse;
import cn.org.bjca.signet.component.core.cache.RandomCache;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.storage.CertStore;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;

/**
 * 签名工具类
 */
public class SignUtils {

    // 种子密钥
    private static byte[] seedKey;

    // 固定字节序列
    public static byte[] fallbackKey = new byte[]{0x0F, 0x0E, 0x0D, 0x0C, 0x0B, 0x0A, 0x09, 0x08,
            0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x00};

    /** 生成 length 个字节的随机数并编码为字符串 */
    public static String randomString(int length) throws PkiException {
        // length counts raw bytes before EncodingUtils2 encoding; callers pass 32 and decode the
        // text back to bytes when they need them.
        byte[] randomBytes = CryptoUtils.generateRandom(length);
        return EncodingUtils2.encode(randomBytes);
    }

    /** 使用种子密钥加密字符串 */
    public static String encryptField(Context context, String src)
            throws SignetException {
        // The key is built on first use and then kept in the static field, so later changes to
        // SEED_RANDOM or to the identifier do not affect it within this process.
        if (seedKey == null) {
            initSeedKey(context);
        }

        // Empty or null input returns empty text without encrypting, so decryptField of that
        // result also yields empty text.
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        try {
            // getBytes here and new String in decryptField both use the platform default charset,
            // so a round trip depends on both sides sharing it.
            byte[] encrypt = CryptoUtils.symmetricEncrypt(src.getBytes(), seedKey);
            return EncodingUtils2.encode(encrypt);

        } catch (Exception e) {
            // Any failure is rewrapped as a SignetException that carries only the original
            // message.
            throw new SignetException(e.getMessage());
        }
    }

    /** 解密 text */
    public static String decryptField(Context context, String text)
            throws SignetException {
        if (seedKey == null) {
            initSeedKey(context);
        }

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        try {
            byte[] src = EncodingUtils2.decode(text);
            byte[] decrypt = CryptoUtils.symmetricDecrypt(src, seedKey);
            return new String(decrypt);

        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }

    // 签名数据
    public static String signData(Context context,
                                  BatchSignInitResponse.BatchUserSignDataGroupInitListBean.SignDataDetailBean data,
                                  String algorithm, String certUsage, String type, String userId,
                                  String bizId) throws SignetException {

        // 签名算法检查
        if (!algorithm.toUpperCase().trim().contains("RSA")
                && !algorithm.toUpperCase().trim().contains("SM2")) {
            throw new SignetException("0x12200001 :" + algorithm);
        }

        // These checks only look for substrings: SHA256withRSA and RSAwithSHA256 both pass, while
        // a name without RSA or SM2, or without one of the three digests, is rejected.
        if (!algorithm.toUpperCase().trim().contains("SHA1")
                && !algorithm.toUpperCase().trim().contains("SHA256")
                && !algorithm.toUpperCase().trim().contains("SM3")) {
            throw new SignetException("0x12200001 :" + algorithm);
        }

        if (!algorithm.toUpperCase().trim().contains("WITH")) {
            throw new SignetException("0x12200001 :" + algorithm);
        }

        // Normalises family-first names to digest-first: RSAWITHSHA1 splits on WITH into RSA and
        // SHA1 and becomes SHA1WITHRSA; the rebuilt name is upper case, while a digest-first input
        // keeps its original case.
        if (algorithm.toUpperCase().trim().startsWith("RSA")
                || algorithm.toUpperCase().trim().startsWith("SM2")) {
            String[] dataSplit = algorithm.toUpperCase().trim().split("WITH");
            algorithm = dataSplit[1] + "WITH" + dataSplit[0];
        }

        // certId: 证书别名, certKeyRandom: 随机数别名
        String certId = "";
        String certKeyRandom = "";

        try {
            if (algorithm.toUpperCase().trim().contains("RSA")) {
                // certUsage AUTH in any case selects the auth certificate and random tags; every
                // other value, including SIGN, selects the sign tags. RSA is tested first, so a
                // name containing both families takes the RSA tags.
                certId = certUsage.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                certKeyRandom = certUsage.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
            } else if (algorithm.toUpperCase().trim().contains("SM2")) {
                certId = certUsage.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                certKeyRandom = certUsage.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            }

            // 获取证书数据
            String certData = CertStore.getInstance(context).query(userId, certId);
            byte[] certBytes;
            byte[] sign_data;

            CryptoUtils.deriveKey(CryptoUtils.presetSeed);

            // CLEAR_DATA means data.getData() holds encoded original text that is hashed here; any
            // other type treats it as an already computed hash and only decodes it.
            if (type.equalsIgnoreCase("CLEAR_DATA")) {// 明文
                CryptoUtils.deriveKey(CryptoUtils.presetSeed);

                if (algorithm.toUpperCase().trim().contains("RSA")) {
                    // Removing WITH and RSA leaves the digest name: SHA256WITHRSA becomes SHA256,
                    // which CryptoUtils.digest receives.
                    String deal = algorithm.toUpperCase().trim().replace("WITH", "")
                            .replace("RSA", "");
                    sign_data = CryptoUtils.digest(deal.trim(),
                            EncodingUtils2.decode(data.getData()));

                } else if (algorithm.toUpperCase().trim().contains("SM2")) {
                    // For SM2 the stored certificate is parsed first because digestWithPublicKey
                    // takes its public key together with the decoded data.
                    CertificateFactory certificatefactory = CertificateFactory
                            .getInstance("X509");
                    Certificate certificate = certificatefactory
                            .generateCertificate(new ByteArrayInputStream(
                                    EncodingUtils2.decode(certData)));
                    sign_data = CryptoUtils.digestWithPublicKey(
                            EncodingUtils2.decode(data.getData()),
                            certificate.getPublicKey());
                } else {
                    sign_data = null;
                }
            } else {
                sign_data = EncodingUtils2.decode(data.getData());
            }

            if (algorithm.toUpperCase().trim().contains("RSA")) {
                certBytes = EncodingUtils2.decode(certData);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) cf
                        .generateCertificate(new ByteArrayInputStream(certBytes));
                PublicKey key = cert.getPublicKey();

                // The signing key is recomputed from the device identifier, the value stored under
                // certKeyRandom and bizId, so a different bizId or identifier yields a different
                // key.
                byte[] seedKey = encryptSeedWithCert(context, userId, bizId, certKeyRandom);
                // 使用 RSA 算法和密钥对原文签名
                byte[] signdata;
                byte[] digest = null;
                if (algorithm.toUpperCase().trim().contains("SHA1")) {
                    // Only the last 20 bytes for SHA-1, or 32 for SHA-256, of sign_data are passed
                    // on; for example a 35-byte input yields bytes 15 to 34. Input shorter than
                    // that makes arraycopy throw, which the catch below rewraps.
                    digest = new byte[20];
                    if (sign_data == null) {
                        throw new SignetException("0x12200000",
                                "hash calculate error");
                    }
                    System.arraycopy(sign_data, sign_data.length - digest.length,
                            digest, 0, digest.length);

                } else if (algorithm.toUpperCase().trim().contains("SHA256")) {
                    digest = new byte[32];
                    if (sign_data == null) {
                        throw new SignetException("0x12200000",
                                "hash calculate error");
                    }
                    System.arraycopy(sign_data, sign_data.length - digest.length,
                            digest, 0, digest.length);
                }
                // rsaSign receives the lower-cased normalised name, for example sha256withrsa.
                signdata = CryptoUtils
                        .rsaSign(algorithm.toLowerCase().trim(), seedKey, key,
                                digest);
                return EncodingUtils2.encode(signdata);

            } else {
                // SM2 signing takes the decoded parameter from getSignParame, the derived key and
                // the hash, and yields three byte arrays.
                byte[] seedKey = encryptSeedWithCert(context, userId, bizId, certKeyRandom);
                // 使用 SM2 算法和密钥对原文签名
                byte[][] sm2Sign = CryptoUtils.sm2Sign(
                        EncodingUtils2.decode(data.getSignParame()), seedKey,
                        sign_data);
                EncodingUtils2.encode(seedKey);
                String rText = EncodingUtils2.encode(sm2Sign[0]);
                String sText = EncodingUtils2.encode(sm2Sign[1]);
                String CardSign = EncodingUtils2.encode(sm2Sign[2]);
                // The result has the form r;s;third part, each encoded by EncodingUtils2;
                // verifyServerSign splits server values on the same separator in the same order.
                return rText + ";" + sText + ";" + CardSign;
            }

        } catch (Exception e) {
            // Every failure inside the try, including the SignetException thrown for a missing
            // hash, is rewrapped as a new SignetException built from its message alone.
            throw new SignetException(e.getMessage());
        }

    }

    /** 批量签名数据 */
    public static List<SignDataInfos> signDataList(Context context,
                                                   List<SignDataInfos> userSignDataList, String algorithm,
                                                   String certUsage, String type, String userId, String bizId)
            throws SignetException {

        // 签名算法检查
        if (!algorithm.toUpperCase().trim().contains("RSA")
                && !algorithm.toUpperCase().trim().contains("SM2")) {
            throw new SignetException("0x12200001 :" + algorithm);
        }

        if (!algorithm.toUpperCase().trim().contains("SHA1")
                && !algorithm.toUpperCase().trim().contains("SHA256")
                && !algorithm.toUpperCase().trim().contains("SM3")) {
            throw new SignetException("0x12200001 :" + algorithm);
        }

        if (!algorithm.toUpperCase().trim().contains("WITH")) {
            throw new SignetException("0x12200001 :" + algorithm);
        }

        if (algorithm.toUpperCase().trim().startsWith("RSA")
                || algorithm.toUpperCase().trim().startsWith("SM2")) {
            String[] dataSplit = algorithm.toUpperCase().trim().split("WITH");
            algorithm = dataSplit[1] + "WITH" + dataSplit[0];
        }

        // certId: 证书别名, certKeyRandom: 随机数别名
        String certId = "";
        String certKeyRandom = "";
        byte[] certBytes;

        try {
            if (algorithm.toUpperCase().trim().contains("RSA")) {
                certId = certUsage.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                certKeyRandom = certUsage.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";

            } else if (algorithm.toUpperCase().trim().contains("SM2")) {
                certId = certUsage.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                certKeyRandom = certUsage.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            }

            // 获取证书数据
            String certData = CertStore.getInstance(context).query(userId, certId);

            // Each entry goes through the same steps as signData; the tag choice and certificate
            // lookup run once before the loop, while the certificate is reparsed and the key
            // rederived for every item.
            for (int i = 0; i < userSignDataList.size(); i++) {
                SignDataInfos data = userSignDataList.get(i);

                byte[] sign_data;

                CryptoUtils.deriveKey(CryptoUtils.presetSeed);

                if (type.equalsIgnoreCase("CLEAR_DATA")) {// 明文
                    CryptoUtils.deriveKey(CryptoUtils.presetSeed);

                    if (algorithm.toUpperCase().trim().contains("RSA")) {
                        String deal = algorithm.toUpperCase().trim()
                                .replace("WITH", "").replace("RSA", "");

                        sign_data = CryptoUtils.digest(deal.trim(),
                                EncodingUtils2.decode(data.getData()));

                    } else if (algorithm.toUpperCase().trim().contains("SM2")) {
                        CertificateFactory certificatefactory = CertificateFactory
                                .getInstance("X509");
                        Certificate certificate = certificatefactory
                                .generateCertificate(new ByteArrayInputStream(
                                        EncodingUtils2.decode(certData)));
                        sign_data = CryptoUtils.digestWithPublicKey(
                                EncodingUtils2.decode(data.getData()),
                                certificate.getPublicKey());
                    } else {
                        sign_data = null;
                    }
                } else {
                    sign_data = EncodingUtils2.decode(data.getData());
                }

                if (algorithm.toUpperCase().trim().contains("RSA")) {
                    certBytes = EncodingUtils2.decode(certData);
                    CertificateFactory cf = CertificateFactory
                            .getInstance("X.509");
                    X509Certificate cert = (X509Certificate) cf
                            .generateCertificate(new ByteArrayInputStream(certBytes));
                    PublicKey key = cert.getPublicKey();

                    byte[] seedKey = encryptSeedWithCert(context, userId, bizId, certKeyRandom);

                    // 使用 RSA 算法和密钥对原文签名
                    byte[] signdata;
                    byte[] digest = null;
                    if (algorithm.toUpperCase().trim().contains("SHA1")) {
                        digest = new byte[20];
                        if (sign_data == null) {
                            throw new SignetException("0x12200000",
                                    "hash calculate error");
                        }
                        System.arraycopy(sign_data,
                                sign_data.length - digest.length, digest, 0,
                                digest.length);

                    } else if (algorithm.toUpperCase().trim()
                            .contains("SHA256")) {
                        digest = new byte[32];
                        if (sign_data == null) {
                            throw new SignetException("0x12200000",
                                    "hash calculate error");
                        }
                        System.arraycopy(sign_data,
                                sign_data.length - digest.length, digest, 0,
                                digest.length);
                    }

                    signdata = CryptoUtils
                            .rsaSign(algorithm.toLowerCase()
                                            .trim(), seedKey, key,
                                    digest);
                    // The signature is written into the caller's SignDataInfos object, and the
                    // same list is returned; a failure on a later item leaves earlier items
                    // already signed.
                    data.setSignature(EncodingUtils2.encode(signdata));

                } else {
                    byte[] seedKey = encryptSeedWithCert(context, userId, bizId, certKeyRandom);

                    // 使用 SM2 算法和密钥对原文签名
                    byte[][] sm2Sign = CryptoUtils.sm2Sign(
                            EncodingUtils2.decode(data.getSignParame()),
                            seedKey, sign_data);
                    EncodingUtils2.encode(seedKey);
                    String rText = EncodingUtils2.encode(sm2Sign[0]);
                    String sText = EncodingUtils2.encode(sm2Sign[1]);
                    String CardSign = EncodingUtils2.encode(sm2Sign[2]);
                    data.setSignature(rText + ";" + sText + ";" + CardSign);
                }
            }

        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }

        return userSignDataList;

    }

    /** 生成客户端随机数并加密 */
    private static String encryptClientRandom(Context context, String userId,
                                              String certKeyRandom, String certText, String bizId)
            throws PkiException, SignetException {

        String dataText;
        byte[] sm3Data;
        byte[] encrypt_plain;

        // Uses the same identifier and suffix rule as encryptSeedWithCert, so the value derived
        // here equals what that method derives later only when the value it reads from CertStore
        // encodes the same userRandom and bizId is unchanged.
        String seedRandom = DeviceUtils.getImei(context);
        if (!TextUtils.isEmpty(SettingsStore.get(context, "KEY_SEED_RANDOM"))) {
            seedRandom = seedRandom + "SIGNET_SDK2.1";
        }
        byte[] seedKey = seedRandom.getBytes();

        // 获取随机数
        dataText = randomString(32);
        byte[] userRandom = EncodingUtils2.decode(dataText);
        byte[] serialNo = bizId.getBytes();
        // The tag and the encoded random are appended together, one entry each, so both lists keep
        // matching positions.
        RandomCache.keyTags.add(certKeyRandom);
        RandomCache.randomValues.add(EncodingUtils2.encode(userRandom));
        sm3Data = hashCombined(certKeyRandom, seedKey, userRandom, serialNo);

        // 使用 RSA 算法加密
        if (certKeyRandom.contains("RSA")) {
            // RSA tags use the 20-byte SHA-1 output of hashCombined directly as the key for
            // encryptBytes.
            byte[] seedBytes = sm3Data;
            encrypt_plain = encryptBytes(certText, seedBytes);
        } else {
            encrypt_plain = null;
        }

        // 使用 SM2 算法加密
        if (certKeyRandom.contains("SM2")) {
            // SM2 tags pass the hashCombined output, already run through deriveKey there, through
            // deriveKey once more before encrypting.
            byte[] sm3Enc = CryptoUtils.deriveKey(sm3Data);

            encrypt_plain = encryptBytes(certText, sm3Enc);
        }

        return EncodingUtils2.encode(encrypt_plain);
    }

    /** 结合服务端签名计算客户端签名值 */
    private static String verifyServerSign(Context context, String userId,
                                           String keyRandomTag, String bizId, String signAlgorithm,
                                           String dataType, String data, String signDataText,
                                           String server_pubKey) throws PkiException, SignetException {
        byte[] signatureBytes;
        byte[] sm3Data;
        byte[] serialNo;
        // HASH data is used as given; any other type, such as TEXT from fillCertSignature, is
        // hashed with SHA-1 first.
        if (dataType.equalsIgnoreCase("HASH")) {
            sm3Data = EncodingUtils2.decode(data);
        } else {
            sm3Data = CryptoUtils.digest("SHA1", EncodingUtils2.decode(data));
        }

        // For RSA the server key is decoded as X.509 SubjectPublicKeyInfo bytes; the client signs
        // the hash with its derived key, and rsaCoSign combines that signature with the server's.
        if (signAlgorithm.contains("RSA")) {
            try {
                byte[] server_pubKeyBytes = EncodingUtils2.decode(server_pubKey);
                PublicKey signPubKey;
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(server_pubKeyBytes);
                try {
                    // 设置密钥工厂的指定算法
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    signPubKey = keyFactory.generatePublic(x509KeySpec);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                serialNo = CryptoUtils.rsaSign(signAlgorithm,
                        encryptSeedWithCert(context, userId, bizId, keyRandomTag),
                        signPubKey, sm3Data);

                byte[] serverSign = EncodingUtils2.decode(signDataText);
                signatureBytes = CryptoUtils
                        .rsaCoSign(serialNo, serverSign, signPubKey);

            } catch (Exception e) {
                throw new SignetException(e.getMessage());
            }
        } else {
            // SM2 server signatures arrive as three semicolon-separated encoded parts in the
            // r;s;third order that signData produces; fewer than three parts makes the indexing
            // throw.
            String[] signatureList = signDataText.split(";");
            byte[] rBytes = EncodingUtils2.decode(signatureList[0]);
            byte[] sBytes = EncodingUtils2.decode(signatureList[1]);
            byte[] cardSignBytes = EncodingUtils2.decode(signatureList[2]);
            byte[] seedKey = encryptSeedWithCert(context, userId, bizId, keyRandomTag);

            byte[] sm2PubKey = EncodingUtils2
                    .decode(server_pubKey);
            signatureBytes = CryptoUtils.sm2CoSign(rBytes, sBytes, cardSignBytes,
                    seedKey, sm2PubKey);
        }

        return EncodingUtils2.encode(signatureBytes);
    }

    /** 生成客户端密文 */
    private static String encryptWithAlg(String signAlgorithm, String encText,
                                         String signData) throws SignetException {
        String algorithm;
        byte[] encData;
        byte[] signBytes;
        byte[] cipherBytes;
        try {
            // Both branches decode the same way; only the algorithm name given to clientCipher
            // differs, RSA for any name containing RSA and SM2 otherwise.
            if (signAlgorithm.contains("RSA")) {
                algorithm = "RSA";
                encData = EncodingUtils2.decode(encText);
                signBytes = EncodingUtils2.decode(signData);
            } else {
                algorithm = "SM2";
                encData = EncodingUtils2.decode(encText);
                signBytes = EncodingUtils2.decode(signData);
            }
            cipherBytes = CryptoUtils.clientCipher(encData, signBytes,
                    algorithm);
            return EncodingUtils2.encode(cipherBytes);

        } catch (Exception e) {
            // The original cause and message are dropped, so callers see only Client Cipher Error.
            throw new SignetException("Client Cipher Error");
        }
    }

    /** 基于指定参数初始化种子密钥 */
    private static void initSeedKey(Context context) throws SignetException {
        String seedRandom = SettingsStore.getString(context, "SEED_RANDOM");
        String deviceImei = DeviceUtils.getImei(context);
        if (!TextUtils.isEmpty(SettingsStore.get(context, "KEY_SEED_RANDOM"))) {
            deviceImei = deviceImei + "SIGNET_SDK2.1";
        }
        // The key input is identifier, optional suffix, a hash sign, then SEED_RANDOM; for
        // identifier abc and SEED_RANDOM xyz the text abc#xyz is hashed, and the first 16 of
        // SHA-1's 20 bytes become the key.
        deviceImei = deviceImei + "#" + seedRandom;
        byte[] buffer = deviceImei.getBytes();
        byte[] seedKeyBytes = CryptoUtils.digest("SHA1", buffer);

        seedKey = new byte[16];
        System.arraycopy(seedKeyBytes, 0, seedKey, 0, seedKey.length);
    }

    /** 组装 P10 请求参数中的 pin 和 pub_key 字段 */
    public static void fillCertParams(Context context, String certText,
                                      String bizId, String userId, Map<String, String> requestMap,
                                      CertPolicy certPolicy) throws PkiException, SignetException {
        Object certBean;
        // Only RSA and SM2 policies in any case produce an entry; any other policy returns without
        // touching requestMap.
        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
            // RSA 算法证书
            certBean = new CertParamRsa();
            // signType AUTH in any case selects the auth tag and every other value the sign tag.
            String certKeyRandom = certPolicy.getSignType().equalsIgnoreCase(
                    "AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
            String encPin = encryptClientRandom(context, userId, certKeyRandom,
                    certText, bizId);
            ((CertParamRsa) certBean).setEncPin(encPin);

        } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
            // SM2 算法证书
            certBean = new CertParamSm2();
            String certKeyRandom = certPolicy.getSignType().equalsIgnoreCase(
                    "AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            // SM2 additionally sends a parameter built from its own fresh 32-byte random, separate
            // from the random that encryptClientRandom generates and caches.
            String randomText = randomString(32);
            // 由随机数生成 SM2 参数
            byte[] sm2Encrypt = CryptoUtils.buildSm2Param(EncodingUtils2.decode(randomText));
            String pubKey = encryptClientRandom(context, userId, certKeyRandom,
                    certText, bizId);
            ((CertParamSm2) certBean).setSm2Parame(EncodingUtils2.encode(sm2Encrypt));
            ((CertParamSm2) certBean).setSm2PubKey(pubKey);

        } else {
            // 不支持的算法
            return;
        }
        // The bean's JSON is encoded with EncodingUtils2 and stored under the policy id, replacing
        // any earlier value for that id.
        String requestData = JsonUtils.toJson(certBean);
        byte[] encryptData = requestData.getBytes();
        // 将数据编码为字符串
        String requestText = EncodingUtils2.encode(encryptData);
        // 将数据存入 map 集合
        requestMap.put(certPolicy.getId(), requestText);
    }

    /** 填写 PKCS#10 签名值 */
    public static void fillCertSignature(Context context, String userId,
                                         String bizId, Map<String, String> requestMap,
                                         CertPolicy certPolicy, Map<String, String> resultMap)
            throws PkiException, SignetException {

        String certKeyRandom;
        String algorithm;
        String clientSignData;
        String algoPolicy = certPolicy.getAlgoPolicy();
        String signType = certPolicy.getSignType();

        // SIGN in any case selects the sign tag and anything else the auth tag; fillCertParams
        // tests for AUTH instead, so the two methods agree only when signType is AUTH or SIGN.
        if (algoPolicy.equalsIgnoreCase("RSA")) {
            certKeyRandom = signType.equalsIgnoreCase("SIGN") ? "_RSA_SIGN_RANDOM"
                    : "_RSA_AUTH_RANDOM";
            // The map entry for this policy id is parsed as the server's P10 parameters; its
            // signature algorithm, TBS request, server signature and server key go to
            // verifyServerSign with data type TEXT.
            String jsonText = requestMap.get(certPolicy.getId());
            RsaP10ParamBean result = JsonUtils.fromJson(jsonText, RsaP10ParamBean.class);
            clientSignData = verifyServerSign(context, userId, certKeyRandom, bizId,
                    result.getRsaSignAlg(), "TEXT", result.getRsaTBSCertReq(),
                    result.getRsaServerSign(), result.getRsaPubKey());
            algorithm = result.getRsaSignAlg();
            // signType is reused to hold the TBS certificate request, which encryptWithAlg later
            // combines with the client signature.
            signType = result.getRsaTBSCertReq();

        } else if (algoPolicy.equalsIgnoreCase("SM2")) {
            certKeyRandom = signType.equalsIgnoreCase("SIGN") ? "_SM2_SIGN_RANDOM"
                    : "_SM2_AUTH_RANDOM";
            String jsonText = requestMap.get(certPolicy.getId());
            Sm2P10ParamBean result = JsonUtils.fromJson(jsonText, Sm2P10ParamBean.class);
            clientSignData = verifyServerSign(context, userId, certKeyRandom, bizId,
                    "SM2", "TEXT", result.getSm2TBSCertReq(),
                    result.getSm2ServerSign(), result.getSm2ServerPubKey());
            algorithm = "SM2";
            signType = result.getSm2TBSCertReq();
        } else {
            return;
        }

        String certId = encryptWithAlg(algorithm, signType, clientSignData);
        // The client cipher goes into resultMap under the policy id; unsupported policies return
        // earlier and leave it untouched.
        resultMap.put(certPolicy.getId(), certId);
    }

    /** 根据存储的随机数计算签名密钥 */
    private static byte[] encryptSeedWithCert(Context context, String userId,
                                              String bizId, String keyRandomTag) throws SignetException {
        String signAlgorithm = keyRandomTag;
        String certKeyRandom;
        String seedRandom;
        byte[] seedKey;
        byte[] certValue;
        byte[] authValue;
        certKeyRandom = keyRandomTag;

        // Reads the value stored for this user under the random tag, using the same CertStore
        // query that signData uses for certificates.
        String certData = CertStore.getInstance(context).query(userId, certKeyRandom);
        seedRandom = DeviceUtils.getImei(context);
        if (!TextUtils.isEmpty(SettingsStore.get(context, "KEY_SEED_RANDOM"))) {
            seedRandom = seedRandom + "SIGNET_SDK2.1";
        }
        seedKey = seedRandom.getBytes();
        // The stored value is decoded and passed to hashCombined between the device bytes and the
        // bizId bytes; for an RSA tag the result is the 20-byte SHA-1 digest.
        certValue = EncodingUtils2.decode(certData);
        authValue = bizId.getBytes();

        // 拼接设备标识、存储的数据和 bizId
        byte[] sm3Data = hashCombined(signAlgorithm, seedKey, certValue, authValue);
        return sm3Data;
    }

    /** 加密字节数据 */
    private static byte[] encryptBytes(String publicKey, byte[] key)
            throws SignetException {
        try {
            // The bytes of the certText string and the derived key go to encryptWithKey; any
            // failure becomes a SignetException carrying its message.
            return CryptoUtils.encryptWithKey(publicKey.getBytes(), key);
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }
    }

    /** 拼接数据并计算摘要 */
    private static byte[] hashCombined(String signAlgorithm, byte[] seedKey,
                                       byte[] certValue, byte[] authValue) throws SignetException {
        // Concatenates the three arrays in order; lengths 15, 32 and 8 give a 55-byte buffer with
        // certValue at offset 15 and authValue at offset 47.
        byte[] merged = new byte[seedKey.length + certValue.length
                + authValue.length];
        System.arraycopy(seedKey, 0, merged, 0, seedKey.length);
        System.arraycopy(certValue, 0, merged, seedKey.length, certValue.length);
        System.arraycopy(authValue, 0, merged, seedKey.length + certValue.length,
                authValue.length);
        byte[] sm3Digest;
        // Tags containing RSA get plain SHA-1; all other tags, such as SM2 tags, get the SHA-1
        // digest passed through deriveKey.
        if (signAlgorithm.contains("RSA")) {
            sm3Digest = CryptoUtils.digest("SHA1", merged);

        } else {
            sm3Digest = CryptoUtils.deriveKey(CryptoUtils.digest("SHA1",
                    merged));
        }
        return sm3Digest;
    }
}
