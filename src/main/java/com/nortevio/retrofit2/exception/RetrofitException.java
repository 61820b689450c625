package com.nortevio.retrofit2.exception;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed call: the server answered with an error status (a ResponseException), the request did
 * not get through (a RequestException), or something else went wrong on the way.
 */
public class RetrofitException extends RuntimeException {
    private final String url;
    private final Response<?> response;

    public RetrofitException(String message, String url, Response<?> response, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.response = response;
    }

    /**
     * The error for a response with an error status; 401 gives an HttpUnauthorizedException.
     */
    public static RetrofitException httpError(String url, Response<?> response) {
        String message = response.code() + " " + response.message();
        if (response.code() == 401) {
            return new HttpUnauthorizedException(message, url, response);
        }
        return new HttpResponseException(message, url, response);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RequestException(exception.getMessage(), exception);
    }

    public static RetrofitException unexpectedError(Throwable throwable) {
        return new RetrofitException(throwable.getMessage(), null, null, throwable);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The response with the error status, or null when there was none.
     */
    public Response<?> getResponse() {
        return response;
    }

    public Response<?> response() {
        return response;
    }
}
