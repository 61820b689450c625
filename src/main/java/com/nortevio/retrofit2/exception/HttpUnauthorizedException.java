package com.nortevio.retrofit2.exception;

import retrofit2.Response;

/**
 * An HTTP 401 answer: the session's token is no longer accepted.
 */
public class HttpUnauthorizedException extends HttpResponseException {
    public HttpUnauthorizedException(String message, String url, Response<?> response) {
        super(message, url, response);
    }
}
