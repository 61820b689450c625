/*
 * Holds one mutable boolean, enabled, which defaults to false.
 */
package com.soltetec.newstar.provider.bean;

public class ToggleState {
    public boolean enabled;
}
