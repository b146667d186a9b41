/*
 * A process-wide singleton, created eagerly when the class loads, that wraps a fixed pool of 10
 * threads. When all 10 threads are busy, executor queues further runnables in the pool's unbounded
 * queue. This class never shuts the pool down.
 */
package com.xh.acldlib.base;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task {
    private static Task instance;
    private        ExecutorService service;

    static {
        AppMethodBeat.i(106934);
        instance = new Task();
        AppMethodBeat.o(106934);
    }

    private Task() {
        AppMethodBeat.i(106932);
        service = Executors.newFixedThreadPool(10);
        AppMethodBeat.o(106932);
    }

    public static Task getInstance() {
        return instance;
    }

    public void executor(Runnable runnable) {
        AppMethodBeat.i(106933);
        service.execute(runnable);
        AppMethodBeat.o(106933);
    }
}
