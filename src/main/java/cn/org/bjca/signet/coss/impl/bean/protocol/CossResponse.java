package cn.org.bjca.signet.coss.impl.bean.protocol;

/** Envelope of every /mobile/v1 answer: {"status": 200, "message": "...", "data": ...}. */
public class CossResponse<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
