/*
 * Round-trips an RSA key and its certificate through a JKS file using JksUtil. It reads back the
 * alias list, the Base64 certificate and the key, compared by private exponent. It also checks the
 * error codes for bytes that are not a keystore and for a key that cannot be stored.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.TestCerts;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.security.interfaces.RSAPrivateKey;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class JksUtilTest {

    @Test
    public void writeThenReadBack() throws Exception {
        TestCerts tc = new TestCerts();
        String cert = Base64.toBase64String(tc.cert.getEncoded());
        // The "sub" directory does not exist yet, so jksGenerator has to create the parent folders
        // before writing.
        File jks = new File(Files.createTempDirectory("jks").toFile(), "sub/key.jks");
        JksUtil util = new JksUtil();
        // The arguments are the file path, alias, key, store password, key password and Base64 DER
        // certificate. Reading back needs the same two passwords.
        util.jksGenerator(jks.getPath(), "tsa", new BjcaKey("RSA_Private", tc.keyPair.getPrivate().getEncoded()),
                "storepw", "keypw", cert);

        byte[] bytes = Files.readAllBytes(jks.toPath());
        assertEquals(Collections.singletonList("tsa"), util.exportJksAlias(bytes, "storepw"));
        assertEquals(cert, util.exportJksCertificate(bytes, "storepw", "tsa"));
        // exportJksKey needs both passwords. The key comes back as a BjcaKey, which KeyPairUtil
        // turns back into an RSAPrivateKey for comparison.
        BjcaKey key = util.exportJksKey(bytes, "storepw", "keypw", "tsa");
        assertEquals(((RSAPrivateKey) tc.keyPair.getPrivate()).getPrivateExponent(),
                ((RSAPrivateKey) KeyPairUtil.convertPrivateKey(key)).getPrivateExponent());
    }

    @Test
    public void errorCodes() throws Exception {
        try {
            // Eight zero bytes cannot be loaded as a keystore.
            new JksUtil().exportJksAlias(new byte[8], "pw");
            fail();
        } catch (PkiException e) {
            assertEquals("11012004", e.getErrCode());
        }
        try {
            // An SM2 key with a one-byte body and an empty certificate is refused before any file
            // is written.
            new JksUtil().jksGenerator("x.jks", "a", new BjcaKey("SM2_Private", new byte[1]), "p", "p", "");
            fail();
        } catch (PkiException e) {
            assertEquals("11012001", e.getErrCode());
        }
    }

    @Test
    public void pemToDer() throws Exception {
        // Only the Base64 body between the BEGIN and END lines is decoded, whatever the label is.
        byte[] pem = "-----BEGIN TEST-----\nAQID\n-----END TEST-----\n".getBytes();
        assertArrayEquals(new byte[]{1, 2, 3}, FormatUtil.decodeFromPem(pem));
    }
}
