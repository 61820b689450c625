/*
 * Part of the stand-in back end (see BackendServer): the calls of live rooms and simulated trading.
 */
package com.soltetec.backend;

final class LivePart implements BackendServer.Part {

    @Override
    public void register(BackendServer server) {
    }
}
