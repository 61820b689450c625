package com.nortevio.domain;

/**
 * Key of a server's base address in the server domain tables.
 */
public interface ServerKey {
}
