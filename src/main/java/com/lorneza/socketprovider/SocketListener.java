package com.lorneza.socketprovider;

/**
 * Told when the quote socket fails or closes. A failed authorization counts as a failed socket.
 */
public interface SocketListener extends AuthListener {
    void onSocketFailed(String url, String message);

    void onSocketClosed(String reason);

    @Override
    default void onAuthFailure(String grade, String message) {
        onSocketFailed(grade, message);
    }

    @Override
    default void onFailure(String grade, String message) {
        onSocketFailed(grade, message);
    }
}
