package com.soltetec.newstar.module.contact.detail.event;

/**
 * Asks the contract chart screen to enter (true) or leave (false) full screen.
 */
public class FullScreenEvent {
    public final boolean fullScreen;

    public FullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
