package com.xh.xhcore.common.statistic

import com.xh.xhcore.common.util.JsonUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Gathers data points of one kind and records them as one statistic event, made from all points
 * gathered since the last one.
 */
abstract class BaseBuryProcessManager<T> {

    private val buryDataList = CopyOnWriteArrayList<T>()

    @Synchronized
    fun addBuryData(data: T) {
        buryDataList.add(data)
    }

    fun getBuryDataList(): List<T> = buryDataList

    abstract fun getBuryDataModel(): Any?

    abstract fun getBuryType(): Int

    abstract fun getBuryName(): String

    /** Records the gathered points, if any, as one event and starts over. */
    @Synchronized
    fun sendBury() {
        if (buryDataList.isEmpty()) return
        val model = getBuryDataModel()
        buryDataList.clear()
        DataCollectionUtil.setBury(BuryEvent(getBuryType(), getBuryName(), JsonUtil.toJsonString(model)))
    }
}
