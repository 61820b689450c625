package com.soltetec.newstar.module.quote.optional;

/**
 * Posted when an optional-stock list starts a user-triggered reload.
 */
public class OptionalRefreshEvent {
}
