/*
 * Part of the stand-in back end (see BackendServer): a call that the back end refuses, answered
 * with its code and message in the envelope, e.g. an expired session (-2101, HTTP 401).
 */
package com.soltetec.backend;

public final class Refusal extends RuntimeException {

    public final int code;
    public final int httpStatus;

    public Refusal(int code, String message, int httpStatus) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    /** Refused in the envelope of an ordinary (HTTP 200) reply. */
    public Refusal(int code, String message) {
        this(code, message, 200);
    }

    /** The session-expired code that the app's subscribers handle by signing the user out. */
    public static Refusal sessionExpired() {
        return new Refusal(-2101, "登录已过期，请重新登录", 401);
    }
}
