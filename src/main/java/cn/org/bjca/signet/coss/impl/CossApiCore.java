package cn.org.bjca.signet.coss.impl;

/**
 * SDK settings shared by SignetCossApiActivity and its flows. Call init before starting the
 * activity and set resultCallBack to receive its result.
 */
public class CossApiCore {

    public interface ResultCallBack {
        /** A CossResultBase, or one of its subclasses on success. */
        void onResult(Object result);
    }

    public static ResultCallBack resultCallBack;

    private static final CossApiCore INSTANCE = new CossApiCore();

    private String serverUrl;
    private String appId;

    public static CossApiCore getInstance() {
        return INSTANCE;
    }

    /** serverUrl: scheme and host of the signing server, e.g. "http://coss.example.com". */
    public void init(String serverUrl, String appId) {
        this.serverUrl = serverUrl;
        this.appId = appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAppId() {
        return appId;
    }
}
