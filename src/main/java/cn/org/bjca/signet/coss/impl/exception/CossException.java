/*
 * Checked exception carrying only a message, with no error code or cause.
 */
package cn.org.bjca.signet.coss.impl.exception;

public class CossException extends Exception {

    public CossException(String msg) {
        super(msg);
    }
}
