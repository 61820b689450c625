package com.soltetec.newstar;

import com.soltetec.backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Random;

/**
 * Runs a test with the stand-in back end (stubs/server): starts it once in this JVM on four free
 * ports and points the app at it with the setting backend.address, before the test's app makes
 * its first request. With backend.address already set (a stand-in started apart), none is
 * started. The stand-in's classes are shared by the tests, not loaded again in each sandbox, so a
 * test reaches the running stand-in through BackendServer.get().
 */
public class BackendRunner extends RobolectricTestRunner {

    public BackendRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startBackend();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.soltetec.backend.")
                // Sandboxes are shared by equal configurations, and equality ignores the packages
                // not acquired: a class not acquired keeps these tests out of the plain tests' sandbox.
                .doNotAcquireClass("com.soltetec.backend.BackendServer")
                .build();
    }

    private static synchronized void startBackend() throws InitializationError {
        if (!System.getProperty("backend.address", "").isEmpty()) {
            return;
        }
        Random random = new Random();
        for (int tries = 0; tries < 20; tries++) {
            int base = 20000 + random.nextInt(40000);
            if (free(base) && free(base + 1) && free(base + 2) && free(base + 3)) {
                try {
                    BackendServer.start(base);
                    System.setProperty("backend.address", "127.0.0.1:" + base);
                    return;
                } catch (IOException e) {
                    // taken meanwhile: try other ports
                }
            }
        }
        throw new InitializationError("no free ports for the stand-in back end");
    }

    private static boolean free(int port) {
        try (ServerSocket socket = new ServerSocket()) {
            socket.bind(new InetSocketAddress("127.0.0.1", port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
