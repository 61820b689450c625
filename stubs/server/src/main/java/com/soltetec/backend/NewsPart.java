/*
 * Part of the stand-in back end (see BackendServer): the calls of the home, headline, report and search screens.
 */
package com.soltetec.backend;

final class NewsPart implements BackendServer.Part {

    @Override
    public void register(BackendServer server) {
    }
}
