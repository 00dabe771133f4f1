/*
 * Reads Java KeyStore (JKS) data passed in as a byte array, and writes new JKS files. Each export
 * method loads its own keystore with the store password and returns one of three things: the
 * aliases, one certificate as Base64 DER, or one RSA private key wrapped in a BjcaKey.
 * jksGenerator goes the other way: it builds an empty keystore in memory, adds one key entry whose
 * chain holds a single certificate, and writes it to a file. No state is shared between calls, and
 * each method wraps any failure in a PkiException with its own code.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

public class JksUtil {

	

	/**
	 * Each alias is trimmed, and the list keeps the keystore's enumeration order, so an empty
	 * keystore yields an empty list. A null password fails in toCharArray and is reported as code
	 * 11012004.
	 */
	public ArrayList exportJksAlias(byte[] jks, String password)
			throws PkiException {
		try {
			ArrayList arrayList = new ArrayList();
			KeyStore keyStore = KeyStore.getInstance("JKS");
			keyStore.load(new ByteArrayInputStream(jks),
					password.toCharArray());
			Enumeration<String> enumeration = keyStore.aliases();
			while (enumeration.hasMoreElements()) {
				arrayList.add(enumeration.nextElement().trim());
			}
			return arrayList;
		} catch (Exception e) {

			throw new PkiException("11012004", "从JKS中解析ALIAS别名失败 ", e);
		}
	}

	/**
	 * 把JKS转换为证书
	 * 
	 * @param jks
	 *            JKS文件字节流
	 * @param keystorePassword
	 *            keystore密码
	 * @param aliase
	 *            别名
	 * @throws PkiException
	 */
	public  String exportJksCertificate(byte[] jks,
			String keystorePassword, String aliase) throws PkiException {
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(new ByteArrayInputStream(jks),
					keystorePassword.toCharArray());
			// getCertificate returns null for an unknown alias, which makes getEncoded throw; the
			// catch below reports that as 11012003.
			Certificate certificate = ks.getCertificate(aliase);
			return Base64.toBase64String(certificate.getEncoded());
		} catch (Exception e) {

			throw new PkiException("11012003", "从JKS中解析证书失败 ", e);
		}
	}

	/**
	 * 把JKS转换为密钥对
	 * 
	 * @param jks
	 *            jks字节流
	 * @param keystorePassword
	 *            keystore密码
	 * @param keyPassword
	 *            密钥对密码
	 * @param aliase
	 *            别名
	 * @return
	 * @throws PkiException
	 */
	public  BjcaKey exportJksKey(byte[] jks, String keystorePassword,
			String keyPassword, String aliase) throws PkiException {
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(new ByteArrayInputStream(jks),
					keystorePassword.toCharArray());
			// A missing alias gives null and a non-key entry fails the cast; both end up as
			// 11012002.
			PrivateKey priKey = (PrivateKey) (ks.getKey(aliase,
					keyPassword.toCharArray()));

			// This PkiException is thrown inside the try, so the catch below wraps it as the cause
			// of a second 11012002 exception.
			if (!(priKey.getAlgorithm().equals("RSA"))) {
				throw new PkiException("11012002",
						"从JKS中解析私钥失败不支持的算法类型" + priKey.getAlgorithm());
			}
			return new BjcaKey("RSA_Private", priKey.getEncoded());

		} catch (Exception e) {

			throw new PkiException("11012002", "从JKS中解析私钥失败 ", e);
		}
	}

	/**
	 * 构造JKS
	 * 
	 * @param bjcakey
	 *            密钥对
	 * @param cert
	 *            证书
	 * @param jksFileAlias
	 *            别名
	 * @throws PkiException
	 */
	public  void jksGenerator(String path, String jksFileAlias,
			BjcaKey bjcakey, String jksFilePassword, String keyPwd,
			String cert) throws PkiException {

		FileOutputStream fout = null;

		// The key type is checked before the certificate is decoded or the file is touched.
		if (!bjcakey.getKeyType().equals("RSA_Private")) {
			throw new PkiException("11012001", "构造JKS失败不支持的算法类型"
					+ bjcakey.getKeyType());
		}
		InputStream inCert=null;
		X509Certificate certificate = null;
		try {
			inCert=new ByteArrayInputStream(Base64.decode(cert));
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			 certificate = (X509Certificate) factory
					.generateCertificate(inCert);
		}catch(Exception e){
			throw new PkiException("11012001", "构造JKS失败,解析证书失败", e);
			
		}
		finally {
			if (inCert != null)
				try {
					inCert.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// The key conversion happens outside the try blocks, so its exceptions propagate
		// unwrapped.
		Key key = KeyPairUtil.convertKey(bjcakey);
		X509Certificate chain[] = { certificate };
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			// Loading with null initializes an empty in-memory keystore, which KeyStore requires
			// before setKeyEntry.
			ks.load(null, null);
			// keyPwd protects this entry, while jksFilePassword below protects the whole store, so
			// readers need both.
			ks.setKeyEntry(jksFileAlias, key, keyPwd.toCharArray(), chain);
			// The directory part of path is handled before the FileOutputStream is opened on it.
			FileUtil.confirmDir(FileUtil.getDirPathFromFilePath(path));
			fout = new FileOutputStream(path);
			ks.store(fout, jksFilePassword.toCharArray());
		} catch (Exception e) {
			throw new PkiException("11012001", "构造JKS失败 ", e);
		} finally {
			// Close failures are only printed, so a store that succeeded is not turned into an
			// error.
			if (fout != null)
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	}
}
