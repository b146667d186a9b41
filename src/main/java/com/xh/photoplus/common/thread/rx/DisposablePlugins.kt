/*
 * Collects RxJava Disposables either into a CompositeDisposable that the caller passes in or, when
 * none is given, into one shared set. clear() empties the shared set in one call. The public add
 * and remove choose the target set, and the private overloads work only on the shared set.
 */
package com.xh.photoplus.common.thread.rx

import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object DisposablePlugins {

    /** 未指定 CompositeDisposable 时使用的公共集合，可统一清理 */
    private val canClearDisposable = CompositeDisposable()

    @JvmStatic
    fun add(d: Disposable?, compositeDisposable: CompositeDisposable? = null) {
        AppMethodBeat.i(75364)

        if (d != null) {
            if (compositeDisposable != null) {
                compositeDisposable.add(d)

            } else {
                // Here d is smart-cast to non-null, so this call resolves to the private
                // add(Disposable) and does not recurse.
                add(d)
            }
        }

        AppMethodBeat.o(75364)
    }

    @JvmStatic
    fun remove(d: Disposable?, compositeDisposable: CompositeDisposable? = null) {
        AppMethodBeat.i(75375)

        if (d != null) {
            if (compositeDisposable != null) {
                compositeDisposable.remove(d)

            } else {
                remove(d)
            }
        }

        AppMethodBeat.o(75375)
    }

    private fun add(d: Disposable) {
        AppMethodBeat.i(75380)
        canClearDisposable.add(d)
        AppMethodBeat.o(75380)
    }

    private fun remove(d: Disposable) {
        AppMethodBeat.i(75382)
        canClearDisposable.remove(d)
        AppMethodBeat.o(75382)
    }

    @JvmStatic
    fun clear() {
        AppMethodBeat.i(75383)
        canClearDisposable.clear()
        AppMethodBeat.o(75383)
    }

}
