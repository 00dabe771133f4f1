package cn.org.bjca.signet.coss.impl.bean;

/** Decoded QR content: type (ACTIVEUSER, ...) and its data (auth code or sign job id). */
public class CossQrIdContent {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
