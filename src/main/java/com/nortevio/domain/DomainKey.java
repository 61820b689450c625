package com.nortevio.domain;

/**
 * Key of a page address (an H5 page or mini-program path) in the page domain tables.
 */
public interface DomainKey {
}
