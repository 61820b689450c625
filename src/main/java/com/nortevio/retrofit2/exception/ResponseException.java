package com.nortevio.retrofit2.exception;

import retrofit2.Response;

/**
 * The server answered with an error status; response() holds the answer and its error body.
 */
public class ResponseException extends RetrofitException {
    public ResponseException(String message, String url, Response<?> response) {
        super(message, url, response, null);
    }
}
