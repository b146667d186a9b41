/*
 * A base Observer that registers its subscription in onSubscribe and removes it in onComplete or
 * onError through DisposablePlugins. It uses the given CompositeDisposable, or the shared set when
 * that is null.
 */
package com.xh.photoplus.common.thread.rx

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.log.PPLog
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class MyObserver<T>
constructor(compositeDisposable: CompositeDisposable? = null) : Observer<T> {

    private val compositeDisposable = compositeDisposable

    /** 标记生命周期的对象 */
    var disposable: Disposable? = null

    /**
     * This does nothing, so subclasses override it to handle items.
     */
    override fun onNext(result: T) {
    }

    override fun onComplete() {
        AppMethodBeat.i(76855)
        DisposablePlugins.remove(disposable, compositeDisposable)
        AppMethodBeat.o(76855)
    }

    override fun onSubscribe(d: Disposable) {
        AppMethodBeat.i(76857)

        disposable = d
        DisposablePlugins.add(d, compositeDisposable)

        AppMethodBeat.o(76857)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(76858)

        PPLog.w("[PP]::Error", "MyObserver.onError>> ", e)
        // Removing the subscription from a CompositeDisposable also disposes it.
        DisposablePlugins.remove(disposable, compositeDisposable)

        AppMethodBeat.o(76858)
    }

}
