package com.lorneza.socketprovider;

/**
 * Told about the quote authorization of a connection ("normal" or "lv2").
 */
public interface AuthListener {
    /**
     * The token was obtained and the socket is (re)connecting.
     */
    default void onAuthSuccess(String grade) {
    }

    /**
     * No token could be obtained.
     */
    default void onAuthFailure(String grade, String message) {
    }

    /**
     * The socket refused the token after all retries.
     */
    default void onFailure(String grade, String message) {
    }
}
