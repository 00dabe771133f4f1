/*
 * Checked exception with an optional error code, such as "0x12200000" from CryptoUtils; the code
 * is null when only a message is given.
 */
package cn.org.bjca.signet.component.core.exception;

public class SignetException extends Exception {

    private String errCode;

    public SignetException(String msg) {
        super(msg);
    }

    public SignetException(String errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
