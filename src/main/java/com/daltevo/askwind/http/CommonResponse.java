/*
 * Generic envelope for a server reply: status fields plus a typed data payload, which the list and
 * page subclasses fix to List<T>. Both msg and message exist and are kept apart; nothing here
 * copies one into the other.
 */
package com.daltevo.askwind.http;

/**
 * @desc 类功能：服务端通用返回 {code, msg, message, status, success, data}
 */
public class CommonResponse<T> {
    private int code;
    private String msg;
    private String message;
    private String status;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** 成功：服务端的 success 标志，或 code 为 200 */
    public boolean isSuccess() {
        // Example: code 200 with success false gives true; code 0 with success true gives true;
        // code 500 with success false gives false.
        return success || code == 200;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
