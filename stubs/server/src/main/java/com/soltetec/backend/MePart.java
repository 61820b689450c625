/*
 * Part of the stand-in back end (see BackendServer): the calls of profile, follows, settings, messages, chat accounts, push and permission calls.
 */
package com.soltetec.backend;

final class MePart implements BackendServer.Part {

    @Override
    public void register(BackendServer server) {
    }
}
