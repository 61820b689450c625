package com.nortevio.retrofit2.exception;

/**
 * The request did not reach the server or no answer came back.
 */
public class RequestException extends RetrofitException {
    public RequestException(String message, Throwable cause) {
        super(message, null, null, cause);
    }
}
