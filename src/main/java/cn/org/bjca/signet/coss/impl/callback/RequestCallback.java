package cn.org.bjca.signet.coss.impl.callback;

/** Called on the main thread. */
public interface RequestCallback<T> {

    void onResponse(T t);

    void onError(String errCode, String errMsg);
}
