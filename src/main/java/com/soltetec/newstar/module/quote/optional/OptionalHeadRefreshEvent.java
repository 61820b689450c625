package com.soltetec.newstar.module.quote.optional;

/**
 * Posted when the optional page's header asks the active list to reload.
 */
public class OptionalHeadRefreshEvent {
}
