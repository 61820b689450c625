/*
 * Gathers subscriptions through add and ends them all in one unsubscribe call that takes effect
 * only once, guarded by the volatile unsubscribed flag; close is the same call.
 */
package com.lorneza.socketprovider;

import java.util.ArrayList;
import java.util.List;

/**
 * The socket subscriptions made for one screen's stocks, ended together.
 */
public class QuoteSubscription {
    private final List<Subscription> subscriptions = new ArrayList<>();
    private volatile boolean unsubscribed;

    void add(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public synchronized void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        unsubscribed = true;
        // Each failing unsubscribe is printed and skipped, so one bad subscription does not stop
        // the rest from being ended.
        for (Subscription subscription : subscriptions) {
            try {
                subscription.unsubscribe();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        subscriptions.clear();
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void close() {
        unsubscribe();
    }
}
