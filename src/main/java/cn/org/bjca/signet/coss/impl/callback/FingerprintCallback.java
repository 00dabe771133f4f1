package cn.org.bjca.signet.coss.impl.callback;

public interface FingerprintCallback {

    void onCancel();

    void onSuccess(String pin);

    /** The user chose to type the PIN instead. */
    void onFallback();

    void onError(String msg);
}
