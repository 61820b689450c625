// Stand-in for the Hyphenate (Easemob) IM SDK's HyphenateException: raised by IM calls that
// fail, for example reading a message attribute the message doesn't have.
package com.hyphenate.exceptions;

public class HyphenateException extends RuntimeException {

    public HyphenateException(String description) {
        super(description);
    }
}
