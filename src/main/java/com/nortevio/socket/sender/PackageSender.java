package com.nortevio.socket.sender;

import com.nortevio.socket.core.BaseOptions;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Writes packages to a socket client one at a time, in order, on its own thread. While paused, or
 * without a client, packages wait in a queue and go out on resume. A written package waits for
 * its answer (acknowledge); one that is not answered within the options' send timeout is reported
 * to the SendCallback. One the connection could not take waits for the next connection when the
 * options reconnect, and is reported otherwise.
 */
public class PackageSender<P> {

    /**
     * The connection the packages are written to.
     */
    public interface Client<P> {
        void write(P pkg) throws IOException;

        /**
         * The key that pairs a request with its answer, the same for both.
         */
        Object getPackageKey(P pkg);
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Queue<P> pending = new ArrayDeque<>();
    private final Map<Object, ScheduledFuture<?>> awaiting = new HashMap<>();
    private SendCallback<P> sendCallback;
    private BaseOptions options = new BaseOptions();
    private Client<P> client;
    private boolean paused;

    public synchronized void setSendCallback(SendCallback<P> sendCallback) {
        this.sendCallback = sendCallback;
    }

    public synchronized void setOptions(BaseOptions options) {
        this.options = options == null ? new BaseOptions() : options;
    }

    public synchronized void setClient(Client<P> client) {
        this.client = client;
        flush();
    }

    public synchronized void send(P pkg) {
        if (pkg == null) {
            return;
        }
        if (paused || client == null) {
            pending.add(pkg);
        } else {
            submit(client, pkg);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        flush();
    }

    /**
     * Drops the waiting packages and stops waiting for answers, without reporting them.
     */
    public synchronized void clear() {
        pending.clear();
        for (ScheduledFuture<?> timeout : awaiting.values()) {
            timeout.cancel(false);
        }
        awaiting.clear();
    }

    /**
     * An answer arrived: its request no longer waits.
     */
    public synchronized void acknowledge(P response) {
        if (response == null || client == null) {
            return;
        }
        ScheduledFuture<?> timeout = awaiting.remove(client.getPackageKey(response));
        if (timeout != null) {
            timeout.cancel(false);
        }
    }

    private void flush() {
        if (paused || client == null) {
            return;
        }
        P pkg;
        while ((pkg = pending.poll()) != null) {
            submit(client, pkg);
        }
    }

    private void submit(final Client<P> target, final P pkg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                write(target, pkg);
            }
        });
    }

    private void write(Client<P> target, final P pkg) {
        ScheduledFuture<?> timeout = null;
        final Object key;
        synchronized (this) {
            key = target.getPackageKey(pkg);
            if (key != null) {
                timeout = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        boolean expired;
                        synchronized (PackageSender.this) {
                            expired = awaiting.remove(key) != null;
                        }
                        if (expired) {
                            fail(pkg);
                        }
                    }
                }, options.getSendTimeoutMs(), TimeUnit.MILLISECONDS);
                ScheduledFuture<?> previous = awaiting.put(key, timeout);
                if (previous != null) {
                    previous.cancel(false);
                }
            }
        }
        try {
            target.write(pkg);
        } catch (IOException e) {
            forget(key, timeout);
            if (!requeue(pkg)) {
                fail(pkg);
            }
            synchronized (this) {
                if (client != target) {
                    flush();
                }
            }
            return;
        } catch (RuntimeException e) {
            forget(key, timeout);
            fail(pkg);
            return;
        }
    }

    private synchronized void forget(Object key, ScheduledFuture<?> timeout) {
        if (key != null && awaiting.remove(key, timeout)) {
            timeout.cancel(false);
        }
    }

    /**
     * A package the connection could not take waits in the queue for the next connection, when the
     * options say the connection is opened again; false when it is not.
     */
    private synchronized boolean requeue(P pkg) {
        if (!options.isAutoReconnect()) {
            return false;
        }
        pending.add(pkg);
        return true;
    }

    private void fail(P pkg) {
        SendCallback<P> callback;
        synchronized (this) {
            callback = sendCallback;
        }
        if (callback != null) {
            callback.onFailed(pkg);
        }
    }
}
