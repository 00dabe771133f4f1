/*
 * Gathers the arithmetic and provider calls used to produce and combine partial RSA and SM2
 * signature values from private-key pieces. Most methods hand the work to the shared GaiaProvider.
 * The rest do big-integer arithmetic modulo the SM2 curve order or an RSA modulus taken from a
 * public key. The constructor sets the state that later calls rely on: one SM4/CBC/PKCS5Padding
 * policy with a constant IV, plus the sm2p256v1 curve and its order. The class also builds
 * DigestInfo and PKCS#1 type-1 blocks, strips type-2 padding, and derives six-digit one-time codes
 * from SHA-1.
 */
package cn.org.bjca.gaia.assemb.util;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.BjcaKeyPair;
import cn.org.bjca.gaia.assemb.param.GenKeyParam;
import cn.org.bjca.gaia.assemb.param.IVParam;
import org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPrivateCrtKey;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.NumberFormat;

public class CollaborateUtil {

	private final GaiaProvider provider;

	/**
	 * Shared by sm4Encrypt and sm4Decrypt, so both use the IV fixed in the constructor; data
	 * encrypted here decrypts only under that same IV.
	 */
	private final AlgPolicy SM4_CBC_PKCS5PADDING;

	/**
	 * Order n of sm2p256v1; it is the modulus for the scalar arithmetic in
	 * generateSM2PublicKeyPoint and serverSemSign.
	 */
	private final BigInteger curveOrder;

	private final ECCurve curve;

	public CollaborateUtil(GaiaProvider provider) {
		this.provider = provider;
		IVParam iv = new IVParam();
		// Sixteen bytes, matching the SM4 block size that CBC mode requires for its IV.
		byte[] ivData = { 0x0F, 0x0E, 0x0D, 0x0C, 0x0B, 0x0A, 0x09, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01,
				0x00 };
		iv.setIv(ivData);
		SM4_CBC_PKCS5PADDING = new AlgPolicy("SM4/CBC/PKCS5Padding", iv);
		X9ECParameters sm2p256v1 = ECNamedCurveTable.getByName("sm2p256v1");
		curveOrder = sm2p256v1.getN();
		curve = sm2p256v1.getCurve();
	}

	/**
	 * Returns (a + b) mod m as BigInteger.toByteArray, which is minimal two's complement: a result
	 * with its top bit set gains a leading 0x00, so it can be one byte longer than the modulus. A
	 * non-positive m throws ArithmeticException. The Mul and Sub helpers follow the same rules,
	 * and mod keeps results non-negative, so 3 - 5 mod 7 gives 5.
	 */
	private byte[] bigIntegerModAdd(byte[] a, byte[] b, byte[] modulus) {
		BigInteger aV = ByteArrayUtil.byteArray2BigInteger(a);
		BigInteger bV = ByteArrayUtil.byteArray2BigInteger(b);
		BigInteger mV = ByteArrayUtil.byteArray2BigInteger(modulus);

		return aV.add(bV).mod(mV).toByteArray();
	}

	private byte[] bigIntegerModMul(byte[] a, byte[] b, byte[] modulus) {
		BigInteger aV = ByteArrayUtil.byteArray2BigInteger(a);
		BigInteger bV = ByteArrayUtil.byteArray2BigInteger(b);
		BigInteger mV = ByteArrayUtil.byteArray2BigInteger(modulus);

		return aV.multiply(bV).mod(mV).toByteArray();
	}

	private byte[] bigIntegerModSub(byte[] a, byte[] b, byte[] modulus) {
		BigInteger aV = ByteArrayUtil.byteArray2BigInteger(a);
		BigInteger bV = ByteArrayUtil.byteArray2BigInteger(b);
		BigInteger mV = ByteArrayUtil.byteArray2BigInteger(modulus);

		return aV.subtract(bV).mod(mV).toByteArray();
	}

	/**
	 * Strips a type-2 padding block given without its leading 0x00: the first byte must be 0x02,
	 * and everything after the first zero byte from index 1 on is returned. An empty array throws
	 * ArrayIndexOutOfBoundsException at the first check.
	 */
	public static byte[] unPKCS11Padding(byte[] decry) throws PkiException {
		if (decry[0] != 0x02) {
			throw new PkiException("unknown block type,must be 2");
		}
		int pos;
		for (pos = 1; pos != decry.length; pos++) {
			byte b = decry[pos];
			if (b == 0x00) {
				break;
			}
		}
		// pos now points past the zero separator; if no zero was found it is length + 1 and the
		// check throws. Requiring pos >= 10 demands at least eight nonzero pad bytes: 02, eight
		// pad bytes and 00 at index 9 give pos 10, while a zero at index 5 gives pos 6 and is
		// rejected.
		pos += 1;
		if (pos > decry.length || pos < 10) {
			throw new PkiException("no data in block");
		}

		byte[] real_decry = new byte[decry.length - pos];
		System.arraycopy(decry, pos, real_decry, 0, real_decry.length);
		return real_decry;
	}

	/**
	 * Calls provider.SM2PointMul with a null point, the same form used in
	 * generateSM2PublicKeyPoint and serverSemSign.
	 */
	public byte[] calckG(byte[] scalar) {
		return provider.SM2PointMul(null, scalar);
	}

	/**
	 * P-SM1服务端合成签名
	 * 
	 * @param r
	 *            签名R值
	 * @param k2
	 *            P-SM1服务端计存储的私钥片段
	 * @param e
	 *            签名值E值
	 * @param s2
	 *            签名S2值
	 * @param s3
	 *            签名S3值
	 */
	public byte[] clientSemSign(byte[] r, byte[] k2, byte[] e, byte[] s2, byte[] s3) throws PkiException {
		// Only reorders the arguments: the provider takes s2, s3, r, k2, e.
		return provider.SemServerSM2SignFinal(s2, s3, r, k2, e);
	}

	/**
	 * Multiplies d by k2 modulo the RSA modulus of key, then passes the modulus byte length (bits
	 * + 7) >> 3 as the output size, e.g. 256 for a 2048-bit modulus.
	 */
	public byte[] combileRSASign(byte[] d, byte[] k2, BjcaKey key) throws PkiException {
		RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyPairUtil.convertPublicKey(key);
		BigInteger modulus = rsaPublicKey.getModulus();
		byte[] mBytes = modulus.toByteArray();
		BigInteger biDK2 = ByteArrayUtil.byteArray2BigInteger(bigIntegerModMul(d, k2, mBytes));
		return ByteArrayUtil.bigInteger2ByteArray(biDK2, (modulus.bitLength() + 7) >> 3);
	}

	/**
	 * 合成对方名私钥d
	 * 
	 * @param ca
	 *            临时公钥可不传，传入pk明文形式
	 * @param pk
	 *            Double 加密内容的私钥
	 * @param pk_pub
	 *            RSA公钥
	 */
	public byte[] decPart(byte[] ca, byte[] pk, PublicKey pk_pub) throws PkiException {
		// Computes ca^pk mod n through the provider, with n from pk_pub; non-RSA keys and a zero
		// modulus are rejected first.
		if (!(pk_pub instanceof RSAPublicKey))
			throw new PkiException("PublicKey not instanceof RSAPublicKey");
		BigInteger modulus = ((RSAPublicKey) pk_pub).getModulus();
		byte[] mBytes = modulus.toByteArray();
		if (modulus.equals(BigInteger.ZERO))
			throw new PkiException("modulus cannot be zero");
		return provider.bigIntegerModExp(ca, pk, mBytes);
	}

	/**
	 * The SM2 private key decrypts cipherData, and the SM4 key is the first 16 bytes of
	 * SHA-1(key). The SM4 plaintext must be a 20-byte SHA-1 of the salt followed by the salt, and
	 * only the salt is returned.
	 */
	public byte[] decryptByOTP(byte[] key, byte[] cipherData, BjcaKey priKey) throws PkiException {
		byte[] symmetryKeyAndBankSalt = provider.decrypt(new AlgPolicy("SM2"), priKey, cipherData);
		key = sha1Hash(key);
		byte[] symmetryKey = new byte[16];
		System.arraycopy(key, 0, symmetryKey, 0, 16);
		byte[] _cipher = sm4Decrypt(new BjcaKey("SM4", symmetryKey),
				symmetryKeyAndBankSalt);
		int len1 = 20; // SHA1
		byte[] hash = new byte[len1];
		// A plaintext shorter than 20 bytes makes this copy throw IndexOutOfBoundsException rather
		// than PkiException.
		System.arraycopy(_cipher, 0, hash, 0, hash.length);
		byte[] bankSalt = new byte[_cipher.length - hash.length];
		System.arraycopy(_cipher, hash.length, bankSalt, 0, bankSalt.length);
		byte[] chiperHash = sha1Hash(bankSalt);
		// A wrong key gives a different SM4 key, so either the provider's decryption fails or this
		// comparison throws "otp not match".
		if (!ByteArrayUtil.isEqual(hash, chiperHash)) {
			throw new PkiException("otp not match");
		}
		return bankSalt;
	}

	/**
	 * 获取董事配合多户授权
	 *
	 * @param ca
	 *            公钥临时值
	 * @param rd
	 *            授权随机数对
	 * @return 返回授权公钥
	 */

	public byte[] directorAuthorizeOthers(byte[] ca, byte[] rd) {

		// Delegates unchanged to provider.semV2Client2CalcDCS; no input checks here.
		return provider.semV2Client2CalcDCS(ca, rd);

	}

	/**
	 * 合成授权私钥
	 *
	 * @param rh
	 *            服务端共识随机数
	 * @param rc
	 *            客户端共识随机数
	 * @return 返回授权父密钥
	 */

	public byte[] genAuthorizedKey(byte[] rh, byte[] rc) {

		return provider.semV2ClientG3(rh, rc);

	}

	/**
	 * 董事公钥产生
	 *
	 * @param rh
	 *            服务端随机数
	 * @param rc
	 *            客户端随机数
	 * @return 返回公钥
	 */

	public byte[] genDirectorAuthorize(byte[] rh, byte[] rc) {

		return provider.semV2ClientG1(rh, rc);

	}

	/**
	 * 由密钥的SHA1摘要截取产生6位动态口令
	 */
	public String genOTP(byte[] key) throws PkiException {
		byte[] array = sha1Hash(key);
		// The offset is the low four bits of the last digest byte, 0..15, so offset + 3 is at most
		// 18 and stays inside the 20-byte SHA-1 output.
		int offset = array[array.length - 1] & 0xf;
		// The four bytes from offset form a big-endian int; masking the first with 0x7f clears the
		// sign bit, so binary is non-negative and the remainder is 0..999999.
		int binary = ((array[offset] & 0x7f) << 24) | ((array[offset + 1] & 0xff) << 16) | ((array[offset + 2] & 0xff) << 8)
				| (array[offset + 3] & 0xff);
		int otp = binary % 1000000;
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		// A minimum of six integer digits without grouping pads short values with zeros, e.g. 4321
		// becomes "004321".
		numberFormat.setMinimumIntegerDigits(6);
		numberFormat.setGroupingUsed(false);
		return numberFormat.format(otp);

	}

	/**
	 * 产生RSA私钥片段和公钥
	 * 
	 * @param bitLength
	 * @param modulus2Bytes
	 * @return [K2,PK]
	 * @throws PkiException
	 */
	public byte[][] genRSAKeyPair(int bitLength, byte[] modulus2Bytes) throws PkiException {
		// Generates a fresh RSA pair and returns [k2, public key bytes]. When modulus2Bytes is
		// non-empty it is subtracted from the private exponent, so k2 plus that value equals d.
		BjcaKeyPair rsaKeyPair = provider.genKeyPair(new AlgPolicy("RSA", new GenKeyParam(false)), bitLength);
		byte[] moduleBytes = rsaKeyPair.getPublicKey().getKey();
		PrivateKey privateKey = KeyPairUtil.convertPrivateKey(rsaKeyPair.getPrivateKey());
		// The converted private key must be a BouncyCastle CRT key, or this cast throws
		// ClassCastException.
		BigInteger d = ((BCRSAPrivateCrtKey) privateKey).getPrivateExponent();
		if (!ByteArrayUtil.isEmpty(modulus2Bytes)) {
			d = d.subtract(ByteArrayUtil.byteArray2BigInteger(modulus2Bytes));
		}
		// k2 is sized to bitLength / 8 bytes, e.g. 256 for a 2048-bit key.
		byte[] k2 = ByteArrayUtil.bigInteger2ByteArray(d, bitLength >> 3);
		return new byte[][] { k2, moduleBytes };
	}

	/**
	 * 产生小于n的大随机数
	 * 
	 * @param bytesLen
	 */
	public BigInteger genRandom(int bytesLen) {
		byte[] randomBytes;
		// Length 32 uses the provider's null-range call; any other length passes an array of
		// bytesLen bytes, all 0x7F, as the range argument.
		if (bytesLen == 32) {
			randomBytes = provider.generateRangeRandom(null);
		} else {
			byte[] rand = new byte[bytesLen];
			for (int i = 0; i < bytesLen; i++) {
				rand[i] = 0x7F;
			}
			randomBytes = provider.generateRangeRandom(rand);
		}
		return ByteArrayUtil.byteArray2BigInteger(randomBytes);
	}

	/**
	 * 产生随机的私钥
	 */
	public byte[] genRandomPrivateKey() {
		return provider.semV2ClientG2();
	}

	/**
	 * 
	 * 董事合成服务公钥
	 *
	 * @param dss
	 *            董事签名
	 * @param rd
	 *            董事随机数对
	 */

	public byte[] genServerKeyByDirector(byte[] dss, byte[] rd) {

		return provider.semV2Server2CalcDSS(dss, rd);
	}

	/**
	 * Delegates unchanged to provider.semV2ServerG4 with the arguments in the same order.
	 */
	public byte[] genServerKeyByOthers(byte[] dcs, byte[] ss, byte[] rc) {

		return provider.semV2ServerG4(dcs, ss, rc);

	}

	public byte[] generateSM2PublicKey2(byte[] pk1Bytes, byte[] k2Bytes) {
		return provider.SemServerGenerateSM2Key(pk1Bytes, k2Bytes);
	}

	/**
	 * 拆分产生SM2公钥
	 * 
	 * @param k1
	 *            私钥片段1
	 * @return 私钥片段1模逆与基点相乘得到的公钥点
	 */
	public byte[] generateSM2PublicKeyPoint(byte[] k1) {
		// Computes k1^-1 mod n, with n the curve order, and passes it to the null-point
		// SM2PointMul. k1 must be nonzero modulo n, or no inverse exists.
		byte[] modulus = curveOrder.toByteArray();
		byte[] k2 = provider.bigIntegerModInverse(k1, modulus);
		return provider.SM2PointMul(null, k2);
	}

	public ECPoint pack2Point(byte[] point) {
		// Throws IllegalArgumentException when the bytes are not a valid encoding of a point on
		// sm2p256v1.
		return curve.decodePoint(point);
	}

	/**
	 * Builds a DigestInfo as a fixed algorithm prefix followed by the raw hash. A hash whose
	 * length already equals prefix plus digest (35 for SHA-1, 51 for SHA-256) is returned
	 * unchanged.
	 */
	public byte[] packDigestInfo(String algo, byte[] hash) throws PkiException {
		boolean dealt = false;
		byte[] digestInfo = null;
		int index = 0;
		int hLen = 0;
		// Matching is by substring, with SHA1 tested first, so "SHA1withRSA" matches; a name
		// holding neither SHA1 nor SHA256 is rejected.
		if (algo.toUpperCase().contains("SHA1")) {
			if (hash.length == 20) {
				// The hex starts with 0x30, so toByteArray adds no sign byte and yields exactly 15
				// bytes here and 19 for SHA-256, matching index.
				digestInfo = new BigInteger("3021300906052b0e03021a05000414", 16).toByteArray();
				index = 15;
				hLen = 20;
			} else if (hash.length == 35) {
				dealt = true;
				digestInfo = hash;
			} else {
				throw new PkiException("hash length error,length=" + hash.length);
			}
		} else if (algo.toUpperCase().contains("SHA256")) {
			if (hash.length == 32) {
				digestInfo = new BigInteger("3031300d060960864801650304020105000420", 16).toByteArray();
				index = 19;
				hLen = 32;
			} else if (hash.length == 51) {
				dealt = true;
				digestInfo = hash;
			} else {
				throw new PkiException("hash length error,length=" + hash.length);
			}
		} else {
			throw new PkiException("11001099", "不支持的算法类型");
		}
		if (dealt)
			return digestInfo;
		byte[] result = new byte[index + hLen];
		System.arraycopy(digestInfo, 0, result, 0, index);
		System.arraycopy(hash, 0, result, index, hLen);
		return result;
	}

	/**
	 * Builds a type-1 block one byte shorter than the modulus, leaving the leading 0x00 implicit:
	 * 01, FF filler, 00, then the digest.
	 */
	public byte[] pkcs1EncodingForSign(byte[] digest, int keySize) throws PkiException {

		// For 2048 bits keySize becomes 255, and a 51-byte SHA-256 DigestInfo gets FF at indices
		// 1..202, 00 at 203 and the data at 204..254.
		keySize = ((keySize + 7) >> 3) - 1;

		int len = digest.length;

		if (len >= keySize)

		{

			throw new PkiException("input data to padding too long,keySize=" + keySize + " , dataLen=" + len);

		}
		byte[] pkcs1 = new byte[keySize];
		pkcs1[0] = 1;
		for (int i = 1; i != pkcs1.length - len - 1; i++) {
			pkcs1[i] = (byte) 0xFF;
		}
		pkcs1[pkcs1.length - len - 1] = 0;
		System.arraycopy(digest, 0, pkcs1, pkcs1.length - len, len);
		return pkcs1;
	}

	public PublicKey point2PublicKey(ECPoint pointQ) {
		// getAffineXCoord and getAffineYCoord throw IllegalStateException for a point that is not
		// normalized.
		return KeyPairUtil.getPublickeyFromXY(pointQ.getAffineXCoord().toBigInteger(),
				pointQ.getAffineYCoord().toBigInteger());
	}

	public byte[] semSign(String algo, byte[] k2, BjcaKey skey, byte[] digest) throws PkiException {
		// RSA path: the digest is wrapped as DigestInfo, padded to a type-1 block, raised to k2
		// mod n by the provider, and widened to the modulus byte length. "SHA256withRSA" takes
		// this path by substring; SM2 names return an empty array, and null or other names throw.
		if (algo != null && algo.toUpperCase().contains("RSA")) {
			byte[] digestInfo = packDigestInfo(algo, digest);
			RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyPairUtil.convertPublicKey(skey);
			BigInteger modulus = rsaPublicKey.getModulus();
			byte[] mBytes = modulus.toByteArray();
			digestInfo = pkcs1EncodingForSign(digestInfo, modulus.bitLength());
			byte[] rs = provider.bigIntegerModExp(digestInfo, k2, mBytes);
			return ByteArrayUtil.bigInteger2ByteArray(ByteArrayUtil.byteArray2BigInteger(rs), (modulus.bitLength() + 7) >> 3);
		} else if (algo != null && algo.toUpperCase().contains("SM2")) {
			return new byte[0];
		} else {
			throw new PkiException("11001099", "不支持的算法类型:" + algo);
		}
	}

	/**
	 * Draws random scalars a and b and forms f = SM2PointMul(ca, a) + SM2PointMul(null, b). From
	 * x(f) it derives r0 = (x + e) mod n, s20 = k1·a mod n and s30 = k1·(r0 + b) mod n.
	 */
	public byte[][] serverSemSign(byte[] ca, byte[] k1, byte[] e) {
		byte[] a = provider.generateRangeRandom(null);
		byte[] b = provider.generateRangeRandom(null);
		byte[] c = provider.SM2PointMul(ca, a);
		byte[] d = provider.SM2PointMul(null, b);
		byte[] f = provider.SM2PointAdd(c, d);
		byte[] r0 = pack2Point(f).getAffineXCoord().toBigInteger().toByteArray();
		r0 = bigIntegerModAdd(r0, e, curveOrder.toByteArray());
		byte[] s20 = bigIntegerModMul(k1, a, curveOrder.toByteArray());
		BigInteger biB = ByteArrayUtil.byteArray2BigInteger(b);
		// r0 + b is not reduced here; the modular multiply reduces the whole product.
		byte[] s30 = bigIntegerModMul(k1, ByteArrayUtil.byteArray2BigInteger(r0).add(biB).toByteArray(),
				curveOrder.toByteArray());
		return new byte[][] { r0, s20, s30 };
	}

	/********************************************
	 * 摘要算法
	 ******************************************/

	/********************************************
	 * sha1摘要
	 ******************************************/
	public byte[] sha1Hash(byte[] data) throws PkiException {
		// genOTP and decryptByOTP rely on this returning the 20-byte SHA-1 value.
		return provider.hash(new AlgPolicy("SHA1"), data);
	}

	/********************************************
	 * sha256摘要
	 ******************************************/
	public byte[] sha256Hash(byte[] data) throws PkiException {
		return provider.hash(new AlgPolicy("SHA256"), data);
	}

	/********************************************
	 * sm2 签名
	 ******************************************/
	public byte[] sign(BjcaKey prisKey, byte[] hPak) throws PkiException {
		return provider.signHashedData(new AlgPolicy("SM3WithSM2"), hPak, prisKey);
	}

	/**
	 * sm4解密
	 * 
	 * @param key
	 *            sm4密钥
	 * @param psp
	 *            待解密的数据
	 * @return 解密后的数据
	 * @throws PkiException
	 */
	public byte[] sm4Decrypt(BjcaKey key, byte[] psp) throws PkiException {
		// Reverses sm4Encrypt only because both use the same shared policy and fixed IV.
		return provider.decrypt(SM4_CBC_PKCS5PADDING, key, psp);
	}

	/**
	 * sm4加密
	 * 
	 * @param key
	 *            sm4密钥
	 * @param psp
	 *            待加密的数据
	 * @return 加密后的数据
	 * @throws PkiException
	 */
	public byte[] sm4Encrypt(BjcaKey key, byte[] psp) throws PkiException {
		return provider.encrypt(SM4_CBC_PKCS5PADDING, key, psp);
	}

}
