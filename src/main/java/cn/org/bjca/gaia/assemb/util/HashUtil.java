/*
 * Wraps one digest computation for SM3, SHA1 or SHA256, chosen once in the constructor. The SHA
 * names use a JCA MessageDigest, while SM3 uses SM3Digest, optionally primed with a public key and
 * ID. Afterwards update, hash and doFinal branch on the stored name, so data can be fed in pieces
 * with update and finished by doFinal, or passed whole to hash.
 */
package cn.org.bjca.gaia.assemb.util;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.SM3Param;
import cn.org.bjca.gaia.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;

import java.security.MessageDigest;

/**
 * hash算法支持 sm3\sha1\sha256
 *
 */
public class HashUtil {
	
	/**
	 * 摘要类型
	 */
	
	private String policyType =null;   
	
	private MessageDigest md =null;
	
    private SM3Digest sm3 = null;
	
	/**
	 * 摘要操作工具类
	 * 
	 * @param algPolicy 摘要算法，使用SM3算法时可带SM3Param（公钥和ID）
	 *            
	 */
	public HashUtil(AlgPolicy algPolicy) throws PkiException{
		policyType = algPolicy.getPolicyType();
		// Names are compared case-sensitively, so "sha1" is rejected.
		if(!policyType.equals("SM3") && !policyType.equals("SHA1") && !policyType.equals("SHA256")){
			throw new PkiException("11001006", "摘要操作失败 模块不支持此种操作 "+policyType);   
		}
		if("SHA256".equals(policyType) || "SHA1".equals(policyType) ){
			try {
				md = MessageDigest.getInstance(policyType);
			} catch (Exception e) {
				throw new PkiException("11001006", "摘要操作失败", e);
			} 
		}else{
			try {
				sm3 = new SM3Digest();
				// With an SM3Param, the public key goes through KeyPairUtil.getDerPublickey and is
				// decoded as an sm2p256v1 point. Its X and Y coordinates and the ID are then
				// passed to addId before any data is hashed.
				if(algPolicy.getParam() != null){
					SM3Param sm3Param = (SM3Param) algPolicy.getParam();
					
					byte[] ub = sm3Param.getPubKey();
					
					byte[] id = sm3Param.getId();
					
					byte[] derPublickey = KeyPairUtil.getDerPublickey(ub);
					X9ECParameters curveParams = ECNamedCurveTable.getByName("sm2p256v1");
					ECPoint point = curveParams.getCurve().decodePoint(derPublickey);
					
					sm3.addId(point.getXCoord().toBigInteger(), point.getYCoord().toBigInteger(), id);
				}
			} catch (Exception e) {
				throw new PkiException("11001006", "摘要操作失败", e);   
			} 
		}
	}
	
	/**
	 * 摘要 - 所有要进行摘要数据整理完成后调该函数
	 * 
	 * @return 字节数组 返回摘要内容
	 */
	public byte[] doFinal(){
		byte[] reslt = null;
		if("SHA256".equals(policyType) || "SHA1".equals(policyType) ){
			reslt = md.digest();
		}else if("SM3".equals(policyType)){
			reslt = new byte[sm3.getDigestSize()];
			sm3.doFinal(reslt, 0);
			
		}
		return reslt;
	}
	
	/**
	 * 摘要
	 * @param content - 要摘要的内容
	 * @return 字节数组 返回摘要内容
	 */
	public byte[] hash(byte[] content) {
		byte[] reslt = null;
		if("SHA256".equals(policyType) || "SHA1".equals(policyType) ){
			// MessageDigest.digest(content) also includes anything already fed through update and
			// then resets; the SM3 branch likewise appends content to earlier updates before
			// finishing.
			reslt = md.digest(content);
		}else if("SM3".equals(policyType)){
			reslt = new byte[sm3.getDigestSize()];
			sm3.update(content, 0, content.length);
			sm3.doFinal(reslt, 0);
		}
		return reslt;
	}

	/**
	 * 摘要更新
	 * @param src - 参与摘要内容
	 */
	public void update(byte[] src) {
		if("SHA256".equals(policyType) || "SHA1".equals(policyType) ){
			md.update(src, 0, src.length);
		}else if("SM3".equals(policyType)){			
			sm3.update(src, 0, src.length);
		}
	}

}
