package com.syvetia.analytics

import android.app.Application
import com.syvetia.analytics.assist.PersistAssist
import com.syvetia.analytics.bean.EventFactory
import com.syvetia.analytics.constant.EventConstant
import com.syvetia.analytics.utils.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The local event log: after init, each custom event is appended as a line to the user's file of
 * the day in the configured folder (see WriterAssist). Events before init are dropped.
 */
object EventService {

    private val disposables = CompositeDisposable()

    @Volatile
    private var enabled = false

    @JvmStatic
    fun init(context: Application, config: EventConfig) {
        EventConstant.UUID = config.uuid
        if (config.filePath.isNotEmpty()) {
            EventConstant.EVENT_FILE_PATH = config.filePath
        }
        LogUtil.setDebugEnable(config.debugEnable)
        enabled = config.enable
    }

    @JvmStatic
    fun customEvent(eventType: Int, msg: String) {
        if (!enabled) return
        val table = EventFactory.create(eventType, msg)
        LogUtil.d(table.toString())
        PersistAssist.commit(table)
    }

    @JvmStatic
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
