package cn.org.bjca.signet.coss.impl.bean;

/** QR wrapper {"o": encoded content}. */
public class CossQRContent {

    private String o;

    public String getO() {
        return o;
    }
}
