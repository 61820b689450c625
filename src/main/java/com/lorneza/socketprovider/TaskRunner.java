package com.lorneza.socketprovider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the provider's send tasks one at a time, in the order they were posted.
 */
class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "socket-task");
        thread.setDaemon(true);
        return thread;
    });

    void execute(Runnable task) {
        executor.execute(task);
    }
}
