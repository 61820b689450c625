/*
 * Holds one publicly writable boolean, set at construction.
 */
package com.soltetec.newstar.base.provider.event;

public class FlagState {
    public boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }
}
