package cn.org.bjca.gaia.assemb.extension;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERUTF8String;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import org.bouncycastle.asn1.BERTags;

/**
 * 描述 : 证书扩展域-自定义扩展域.
 */
public class SelfDefExtension implements Extension {

    /**
     * IA5 String编码方式
     */
    public static final String IA5STRING = "IA5 String";

    /**
     * Integer编码方式
     */
    public static final String INTEGER = "Integer";

    /**
     * Printable String编码方式
     */
    public static final String PRINTABLESTRING = "Printable String";

    /**
     * Boolean编码方式
     */
    public static final String BOOLEAN = "Boolean";

    /**
     * UTF8 String编码方式
     */
    public static final String UTF8STRING = "UTF-8 String";

    /**
     * 用户自定义扩展域编码方式
     */
    public static final String USERDEFINED = "User Defined";


    /**
     * 扩展域的编码类型
     */
    private String encodeType = null;

    /**
     * 扩展域值
     */
    private String extensionValue = null;

    /**
     * 扩展域的OID
     */
    private String OID = null;

    /**
     * 扩展域的关键标识, true为关键; false为非关键
     */
    private boolean critical = false;

    /**
     * 自定义扩展域的构造函数,构造一个新的自定义扩展域,内容为空.
     */
    public SelfDefExtension() {
        this.critical = false;
    }

    /**
     * 自定义扩展域的构造函数.
     *
     * @param oid 扩展域OID
     * @param der 扩展域值的编码值
     */
    public SelfDefExtension(String oid, byte[] der) throws PkiException {
        this.OID = oid;
        this.critical = false;
        try {
            // Only the first byte, the ASN.1 universal tag, chooses the decoding branch. A null or
            // empty array fails here and is reported as PkiException 11020027 by the handler
            // below.
            byte tag = der[0];
            String extensionValue;
            switch (tag) {
                case BERTags.BOOLEAN:
                    this.encodeType = "Boolean";
                    // 解码
                    ASN1Boolean asnb = (ASN1Boolean) this.byteToDERObject(der);
                    // 获取字符串
                    if (asnb.isTrue()) {
                        extensionValue = "true";
                    } else {
                        extensionValue = "false";
                    }
                    break;
                case BERTags.INTEGER:
                    this.encodeType = "Integer";
                    // 解码
                    ASN1Integer asni = (ASN1Integer) this.byteToDERObject(der);
                    // 获取字符串
                    BigInteger bigInteger = asni.getValue();
                    // The value is turned into decimal text directly, so an INTEGER of any size
                    // keeps its full value.
                    extensionValue = bigInteger.toString();
                    break;
                case BERTags.PRINTABLE_STRING:
                    this.encodeType = "Printable String";
                    // 解码
                    DERPrintableString dp = (DERPrintableString) this.byteToDERObject(der);
                    // 获取字符串
                    extensionValue = dp.getString();
                    break;
                case BERTags.UTF8_STRING:
                    this.encodeType = "UTF-8 String";
                    // 解码
                    DERUTF8String du = (DERUTF8String) this.byteToDERObject(der);
                    // 获取字符串
                    extensionValue = du.getString();
                    break;
                case BERTags.IA5_STRING:
                    this.encodeType = "IA5 String";
                    // 解码
                    DERIA5String ds = (DERIA5String) this.byteToDERObject(der);
                    // 获取字符串
                    extensionValue = ds.getString();
                    break;
                default:
                    // Any other tag keeps the whole input, including tag and length bytes, and
                    // stores it as Base64 text, the form that encode() reads back.
                    this.encodeType = "User Defined";
                    // 解码
                    DEROctetString dos = new DEROctetString(der);
                    // 获取字符串
                    extensionValue = Base64.toBase64String(dos.getOctets());
            }
            // The field is set only after a branch succeeds, so on any failure extensionValue
            // stays null.
            this.extensionValue = extensionValue;
        } catch (Exception e) {
            // A truncated encoding, a failed cast or a null or empty input all end here with the
            // cause attached.
            throw new PkiException("11020027", "构造自定义扩展域失败", e);
        }
    }

    /**
     * 描述 : 将DER编码转换为DERObject.
     *
     * @param bt DER编码的byte数组
     * @return 相应的DERObject
     * @throws IOException 编码异常
     */
    private ASN1Primitive byteToDERObject(byte[] bt) throws IOException {
        // Only the first object in the array is read, and any trailing bytes are ignored.
        if (bt == null) {
            return null;
        }
        ByteArrayInputStream ips = new ByteArrayInputStream(bt);
        ASN1InputStream dis = new ASN1InputStream(ips);
        try {
            return dis.readObject();
        } catch (Exception ioe) {
            throw ioe;
        }
    }

    /**
     * 自定义扩展域的编码.
     *
     * @return DER编码
     * @throws PkiException 构造自定义扩展域失败
     */
    @Override
    public byte[] encode() throws PkiException {
        // 参数校验
        if (this.encodeType == null) {
            // The encode type is checked only for null here, because setEncodeType already rejects
            // the empty string.
            throw new PkiException("11020001", "自定义扩展域编码类型为空");
        }
        try {
            // 编码
            byte[] encode;
            // Boolean型
            if (this.encodeType.equals("Boolean")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
                // value, including null, encodes FALSE.
                ASN1Boolean asnb = ASN1Boolean.getInstance(Boolean.parseBoolean(this.extensionValue));
                // getOctets returns the DER encoding of the inner value, not an OCTET STRING
                // wrapper around it, so every branch returns tag, length and content of that
                // value.
                DEROctetString dos = new DEROctetString(asnb.toASN1Primitive());
                encode = dos.getOctets();
            } else if (this.encodeType.equals("IA5 String")) {
                // IA5 String型
                DERIA5String ds = new DERIA5String(this.extensionValue);
                DEROctetString dos = new DEROctetString(ds.toASN1Primitive());
                encode = dos.getOctets();
            } else if (this.encodeType.equals("Integer")) {
                // Integer型
                ASN1Integer asni = new ASN1Integer(new BigInteger(this.extensionValue));
                DEROctetString dos = new DEROctetString(asni.toASN1Primitive());
                encode = dos.getOctets();
            } else if (this.encodeType.equals("Printable String")) {
                // Printable String型
                DERPrintableString dp = new DERPrintableString(this.extensionValue);
                DEROctetString dos = new DEROctetString(dp.toASN1Primitive());
                encode = dos.getOctets();
            } else if (this.encodeType.equals("User Defined")) {
                // 用户自定义扩展域
                // 解码
                DEROctetString dos = new DEROctetString(Base64.decode(this.extensionValue));
                // Here the value is read as Base64, and the decoded bytes are returned unchanged,
                // so they must already form a complete encoding.
                encode = dos.getOctets();
            } else if (this.encodeType.equals("UTF-8 String")) {
                // UTF8 String型
                DERUTF8String dus = new DERUTF8String(this.extensionValue);
                DEROctetString dos = new DEROctetString(dus.toASN1Primitive());
                encode = dos.getOctets();
            } else {
                // setEncodeType accepts any non-empty string, so an unknown type is rejected only
                // here. The match is exact and case-sensitive against the constant values.
                throw new PkiException("11020002", "自定义扩展域编码类型不支持");
            }
            return encode;
        } catch (IOException e) {
            throw new PkiException("11020027", "构造自定义扩展域失败");
        }
    }

    /**
     * 获取扩展域的关键标识,参见{@link #setCritical(boolean)}.
     *
     * @return 扩展域的关键标识
     */
    @Override
    public boolean getCritical() {
        return this.critical;
    }

    /**
     * 获取扩展域的编码类型.
     *
     * @return 扩展域的编码类型
     */
    public String getEncodeType() {
        return this.encodeType;
    }

    /**
     * 获取扩展域的值.
     *
     * @return 扩展域的值
     */
    public String getExtensionValue() {
        return this.extensionValue;
    }

    /**
     * 获取扩展域的OID.
     *
     * @return 扩展域的OID
     */
    @Override
    public String getOID() {
        return this.OID;
    }

    /**
     * 设置扩展域的关键标识.
     *
     * @param critical 扩展域的关键标识
     */
    @Override
    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    /**
     * 设置扩展域的编码类型.
     *
     * @param encodeType 扩展域的编码类型
     * @throws PkiException 构造自定义扩展失败
     */
    public void setEncodeType(String encodeType) throws PkiException {
        // Null and the empty string are both rejected, so encode() only needs a null check on this
        // field.
        if (encodeType == null || encodeType.equals("")) {
            throw new PkiException("11020025", "构造自定义扩展域失败,编码类型不能为空");
        }
        this.encodeType = encodeType;
    }

    /**
     * 设置扩展域的值.
     *
     * @param extensionValue 扩展域的值
     * @throws PkiException 构造自定义扩展失败
     */
    public void setExtensionValue(String extensionValue) throws PkiException {
        if (extensionValue == null || extensionValue.equals("")) {
            throw new PkiException("11020026", "构造自定义扩展域失败,扩展域值不能为空");
        }
        this.extensionValue = extensionValue;
    }

    /**
     * 设置扩展域的OID.
     *
     * @param oid 扩展域的OID
     * @throws PkiException 扩展域参数错误
     */
    public void setOID(String oid) throws PkiException {
        // 参数校验
        if (oid == null || oid.equals("")) {
            throw new PkiException("11020014", "构造自定义扩展域失败，扩展域OID不能为空");
        }
        this.OID = oid;
    }
}
