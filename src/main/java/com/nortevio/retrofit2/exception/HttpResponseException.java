package com.nortevio.retrofit2.exception;

import retrofit2.Response;

/**
 * An HTTP answer with an error status.
 */
public class HttpResponseException extends ResponseException {
    public HttpResponseException(String message, String url, Response<?> response) {
        super(message, url, response);
    }
}
