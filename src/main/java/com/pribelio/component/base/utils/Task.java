/*
 * Holds one process-wide pool of ten threads, created with the class. executor queues a Runnable
 * on it, and tasks beyond ten wait in the pool's unbounded queue.
 */
package com.pribelio.component.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 进程内共用的后台线程池（10 个线程）
 */
public class Task {
    private static final Task instance = new Task();
    private final ExecutorService service;

    private Task() {
        service = Executors.newFixedThreadPool(10);
    }

    public static Task getInstance() {
        return instance;
    }

    public void executor(Runnable runnable) {
        service.execute(runnable);
    }
}
