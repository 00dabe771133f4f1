// Stand-in for JAQException of the Alibaba JAQ security SDK, not on Maven Central: the failure of a
// security call.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {

    public JAQException(String message) {
        super(message);
    }
}
