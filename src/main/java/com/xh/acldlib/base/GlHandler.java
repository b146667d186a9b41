/*
 * A Handler bound to the main looper that holds its owner only through a weak reference, so queued
 * messages do not keep the owner alive. Each message is passed to the callback only while the
 * owner is still reachable and a callback was given. Otherwise the message is silently dropped.
 */
package com.xh.acldlib.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class GlHandler<T> extends Handler {
    private final WeakReference<T>         mReference;
    private final GlHandler.Callback       mCallback;

    public GlHandler(T reference) {
        // With no callback, every message this handler receives is dropped.
        this(reference, (GlHandler.Callback) null);
    }

    public GlHandler(T reference, GlHandler.Callback callback) {
        super(Looper.getMainLooper());
        AppMethodBeat.i(100990);
        this.mReference = new WeakReference<>(reference);
        this.mCallback = callback;
        AppMethodBeat.o(100990);
    }

    @Override
    public void handleMessage(Message msg) {
        AppMethodBeat.i(100993);
        if (this.mReference.get() != null && this.mCallback != null) {
            this.mCallback.handleMessage(msg);
        }

        AppMethodBeat.o(100993);
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
