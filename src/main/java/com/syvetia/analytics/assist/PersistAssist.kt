/*
 * Queues event tables for background saving: the initializer subscribes to a buffered Flowable on
 * the io scheduler, which captures its emitter in mEmitter. commit pushes tables into that
 * emitter, and each table is handed to mPersistence on an io thread. A failing save is printed and
 * skipped, and the subscription is registered with EventService so it can be disposed.
 */
package com.syvetia.analytics.assist

import com.syvetia.analytics.EventService
import com.syvetia.analytics.bean.EventTable
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.schedulers.Schedulers

object PersistAssist {
    /**
     *　缓存数据
     */
    @Volatile
    private var mEmitter: FlowableEmitter<EventTable>? = null

    /**
     * 持久化处理对象
     */
    private var mPersistence: IPersistence = WriterAssist

    init {
        val subscribe = Flowable.create<EventTable>({
            // serialize() lets commit run from several threads at once while the subscriber still
            // receives items one at a time.
            mEmitter = it.serialize()
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {
                    try {
                        mPersistence.save(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        // 加入disposable
        EventService.addDisposable(subscribe)
    }

    fun commit(table: EventTable) {
        // The emitter is set asynchronously on an io thread, so a table committed before that
        // happens is silently dropped.
        mEmitter?.onNext(table)
    }

    fun release() {
    }
}
