/*
 * Checked exception for PKI failures that can carry an error code besides its message and cause;
 * the message-only constructor leaves the code null.
 */
package cn.org.bjca.gaia.assemb.exception;

public class PkiException extends Exception {

    private String errCode;

    public PkiException(String msg) {
        super(msg);
    }

    public PkiException(String errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public PkiException(String errCode, String msg, Throwable cause) {
        super(msg, cause);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
