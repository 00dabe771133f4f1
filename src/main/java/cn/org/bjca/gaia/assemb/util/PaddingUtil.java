/*
 * Adds and strips the padding schemes used around block ciphers and RSA. These are ISO 7816 style
 * 0x80 padding, PKCS#7 with PKCS#5 as its 8-byte case, and PKCS#1 v1.5 blocks that carry a DER
 * DigestInfo. The PKCS#7 methods use Bouncy Castle's PKCS7Padding for both the padding bytes and
 * the checks. encodePkcs1Padding hashes the input, builds the padded block and marks it with type
 * 01 for signing or 02 for encryption. decodePkcs1Padding checks such a block and returns its
 * DigestInfo. All methods are static and keep no state.
 */
package cn.org.bjca.gaia.assemb.util;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

public class PaddingUtil {
    static{
        // Registers Bouncy Castle as a provider, so MessageDigest.getInstance can also resolve
        // digest names from it.
        Security.addProvider(new BouncyCastleProvider());
    }
    /**
     * 去掉ISO7816填充：截取最后一个0x80之前的数据，找不到则返回空数组
     * @param bb
     * @return
     */
    public static byte[] decodeISO7816Padding(byte[] bb){
        // The scan runs from the end, so the last 0x80 is the cut point and any bytes after it are
        // dropped unchecked; for example {01,02,80,00} becomes {01,02}.
        for(int i=bb.length-1;i>=0;i--)
            if(bb[i] == (byte) 0x80){
                byte[] data = new byte[i];
                System.arraycopy(bb, 0, data, 0, data.length);
                return data;
            }
        return new byte[]{};
    }
    public static DigestInfo decodePkcs1Padding(byte[] bb) throws PkiException {

            // The block must have at least 11 bytes: a 0x00, a type byte, eight padding bytes and
            // a separator.
            if (bb.length < 11 || bb[0] != (byte) 0x00 || (bb[1] != (byte) 0x01 && bb[1] != (byte) 0x02))
                throw new PkiException("11007013", "PKCS1数据结构错误");
            for(int i=2;i<bb.length;i++)
                if(bb[i] == (byte) 0x00){
                    // The separator must sit at index 10 or later, so the padding between index 2
                    // and the separator is at least 8 bytes long.
                    if (i < 10)
                        throw new PkiException("11007013", "PKCS1数据结构错误");
                    byte[] dataHash = new byte[bb.length - i - 1];
                    System.arraycopy(bb,i+1,dataHash,0,dataHash.length);

                   DigestInfo digestInfo = DigestInfo.getInstance(dataHash);
                   try {
                       // Re-encoding and comparing rejects trailing bytes or non-DER encodings
                       // after the separator.
                       if (!Arrays.equals(digestInfo.getEncoded("DER"), dataHash))
                           throw new PkiException("11007013", "PKCS1数据结构错误");
                   } catch (IOException e) {
                       throw new PkiException("11007013", "PKCS1数据结构错误");
                   }
                   return digestInfo;
                }
                else if (bb[1] == (byte) 0x01 && bb[i] != (byte) 0xFF)
                    throw new PkiException("11007013", "PKCS1数据结构错误");

            throw new PkiException("11007013", "PKCS1数据结构错误");

    }
    public static byte[] decodePkcs5Padding(byte[] input) throws PkiException {
        return decodePkcs7Padding(input);
    }
    public static byte[] decodePkcs7Padding(byte[] bb) throws PkiException {
        try{
            PKCS7Padding pkcs7Padding = new PKCS7Padding();
            // padCount reads the pad length from the last byte and throws
            // InvalidCipherTextException when the trailing bytes are not a valid pad.
            int pByte = pkcs7Padding.padCount(bb);
            byte[] res = new byte[bb.length-pByte];
            System.arraycopy(bb,0,res,0,res.length);
            return res;
        }catch (InvalidCipherTextException e){
            throw new PkiException("11007014","PKCS7编码失败");
        }
    }
    public static byte[] encodeISO7816Padding(byte[] bb){
        // With 20 bytes, 20%16 is 4, so 12 pad bytes (0x80 then zeros) give 32; a 16-byte input
        // gets a full extra block.
        int pLength = 16-bb.length%16;
        pLength=pLength==0?16:pLength;
        byte[] pByte = new byte[pLength];
        pByte[0] = (byte) 0x80;
        return ByteArrayUtil.mergeBytes(bb, pByte);
    }
    public static byte []  encodePkcs1Padding(byte[] bb, boolean isSign, int length, AlgPolicy sp) throws PkiException {
        try{
            int byteLength = 0;
            // Multiples of 1024 are taken as bits, and anything else as bytes; for example 2048
            // becomes 256 bytes, and 256 stays 256.
            if(length%1024 == 0)
                byteLength = length/8;
            else
                byteLength = length;
            if(byteLength%128 != 0 )
                throw new PkiException("11007017","PKCS填充参数错误");
            String hashPolicy = sp.getPolicyType();
            ASN1ObjectIdentifier oid=null;
            if("SHA256".equals(hashPolicy))
                oid = NISTObjectIdentifiers.id_sha256;
            else if("SHA1".equals(hashPolicy))
                oid = OIWObjectIdentifiers.idSHA1;
            else if("SHA224".equals(hashPolicy))
                oid = NISTObjectIdentifiers.id_sha224;
            else if("SHA384".equals(hashPolicy))
                oid = NISTObjectIdentifiers.id_sha384;
            else if("SHA512".equals(hashPolicy))
                oid = NISTObjectIdentifiers.id_sha512;

            // The same policy name selects both the DigestInfo OID and the digest algorithm.
            MessageDigest md = MessageDigest.getInstance(hashPolicy);
            md.update(bb);
            byte[] dataHash = md.digest();
            int tLen = dataHash.length;
            // k=emLen;emLen>=8+l+tLen;
            if(byteLength-1<tLen+10)
                throw new PkiException("11007017","PKCS填充参数错误");
            int psLen = Math.max(byteLength-1-tLen-2,8);
            AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(oid, DERNull.INSTANCE);
            byte[] encoding = new DigestInfo(algorithmIdentifier, dataHash).getEncoded("DER");
            SecureRandom sr = CryptoServicesRegistrar.getSecureRandom();
            byte[] result = new byte[psLen+3+tLen];
            int encodingLength = encoding.length;
            if(isSign){
                result[1] = (byte) 0x01;
                // In that example the DER DigestInfo is 51 bytes, so the 0xFF bytes fill indices 2
                // to 76 and index 76 is then cleared as the separator.
                for(int i=2;i!=result.length-encodingLength;i++)
                    result[i]=(byte)0xFF;
            }
            else{
                sr.nextBytes(result);
                result[0] = (byte) 0x00;
                result[1] = (byte) 0x02;
                int off =  2;
                for( int i = off; i != result.length - encodingLength; i++){
                    // Zero bytes from the random fill are replaced, because a zero would be read
                    // as the separator by decodePkcs1Padding.
                    while (result[i] == 0x00)
                        result[i] = (byte)sr.nextInt();
                }
            }
            int off = result.length - encodingLength - 1;
            result[off] = 0;
            System.arraycopy(encoding, 0, result, result.length - encodingLength , encodingLength);
            return result;
        }catch (PkiException e){
            throw e;
        }catch (Exception e){
            throw new PkiException("11007016","PKCS7编码失败");
        }
    }
    public static byte[] encodePkcs5Padding(byte[] input) {
        return encodePkcs7Padding(input,8);
    }
    public static byte[] encodePkcs7Padding(byte[] bb,int blockLength){
        PKCS7Padding pkcs7Padding = new PKCS7Padding();
        // A length already on a block boundary gains a full block, so the pad is never empty; with
        // block 8, 13 bytes become 16 and 16 become 24.
        int length = bb.length%blockLength == 0?bb.length+blockLength:((bb.length+blockLength)/blockLength)*blockLength;
        byte[] res = new byte[length];
        System.arraycopy(bb,0,res,0,bb.length);
        // addPadding fills from bb.length to the end with the pad count, so 13 bytes get three
        // 0x03 bytes.
        pkcs7Padding.addPadding(res,bb.length);
        return res;
    }

}
