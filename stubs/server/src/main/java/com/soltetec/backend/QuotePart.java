/*
 * Part of the stand-in back end (see BackendServer): the calls of market lists, watch list, stock detail, stock-picking tools, the quote socket and contract quotes.
 */
package com.soltetec.backend;

final class QuotePart implements BackendServer.Part {

    @Override
    public void register(BackendServer server) {
    }
}
