package cn.org.bjca.gaia.assemb.extension;

import cn.org.bjca.gaia.assemb.exception.PkiException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class SelfDefExtensionTest {

    private static SelfDefExtension ext(String type, String value) throws PkiException {
        SelfDefExtension e = new SelfDefExtension();
        e.setOID("1.2.156.1");
        e.setEncodeType(type);
        e.setExtensionValue(value);
        return e;
    }

    @Test
    public void encodeDecodeRoundTrip() throws Exception {
        String[][] cases = {{SelfDefExtension.INTEGER, "12345"}, {SelfDefExtension.UTF8STRING, "北京"},
                {SelfDefExtension.BOOLEAN, "true"}, {SelfDefExtension.IA5STRING, "a@b.cn"},
                {SelfDefExtension.PRINTABLESTRING, "AB 12"}};
        for (String[] c : cases) {
            SelfDefExtension back = new SelfDefExtension("1.2.156.1", ext(c[0], c[1]).encode());
            assertEquals(c[0], back.getEncodeType());
            assertEquals(c[1], back.getExtensionValue());
        }
        // User Defined: the value is Base64 of the raw DER, read back as the same Base64.
        SelfDefExtension back = new SelfDefExtension("1.2.156.1", ext(SelfDefExtension.USERDEFINED, "BAIBAg==").encode());
        assertEquals(SelfDefExtension.USERDEFINED, back.getEncodeType());
        assertEquals("BAIBAg==", back.getExtensionValue());
    }

    private interface Call {
        void run() throws PkiException;
    }

    private static void assertCode(String code, Call call) {
        try {
            call.run();
            fail();
        } catch (PkiException e) {
            assertEquals(code, e.getErrCode());
        }
    }

    @Test
    public void errorCodes() {
        assertCode("11020001", () -> new SelfDefExtension().encode());
        assertCode("11020002", () -> ext("Octets", "x").encode());
        assertCode("11020025", () -> new SelfDefExtension().setEncodeType(""));
        assertCode("11020026", () -> new SelfDefExtension().setExtensionValue(null));
        assertCode("11020014", () -> new SelfDefExtension().setOID(""));
        assertCode("11020027", () -> new SelfDefExtension("1.2", new byte[0]));
    }
}
