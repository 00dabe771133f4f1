package cn.org.bjca.signet.coss.impl.callback;

public interface SignInitCallback {

    /** The server answered with a certificate state instead of a token. */
    void onCertCode(String certCode, String certState);

    void onInit(boolean certPending, String accessToken);

    void onError(String errCode, String errMsg);
}
