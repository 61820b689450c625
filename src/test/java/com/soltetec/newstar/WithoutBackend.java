package com.soltetec.newstar;

import org.junit.rules.ExternalResource;

/**
 * For a test of the app's own rules with no back end: the setting backend.address is cleared for
 * the test and given back after it, so the code's own hosts stay whatever ran before.
 */
public class WithoutBackend extends ExternalResource {

    private String address;

    @Override
    protected void before() {
        address = System.clearProperty("backend.address");
    }

    @Override
    protected void after() {
        if (address != null) {
            System.setProperty("backend.address", address);
        }
    }
}
