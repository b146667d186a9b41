/*
 * Appends each event as one line to a log file per local day, catching and logging any exception
 * instead of throwing it.
 */
package com.syvetia.analytics.assist

import com.syvetia.analytics.bean.EventTable
import com.syvetia.analytics.constant.EventConstant
import com.syvetia.analytics.utils.FileIOUtils
import com.syvetia.analytics.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 写入文件
 */
object WriterAssist : IPersistence {

    override fun save(table: EventTable) {
        try {
            // The name is built from path, UUID, "#", yyyy-MM-dd and ".log". With the default
            // constants this gives "/sdcard/tingsd/log/analytics#" + the date + ".log".
            val path = EventConstant.EVENT_FILE_PATH +
                    EventConstant.UUID +
                    EventConstant.NAME_SPLIT +
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis()) +
                    EventConstant.FILE_SUFFIX
            // Opened in append mode, so each call adds a "HH:mm:ss==>message" line and keeps the
            // earlier ones.
            FileIOUtils.writeFileFromString(
                    path,
                    "${table.getFormattedTime()}==>${table.getEventMessage()}\n",
                    true
            )
        } catch (e: Exception) {
            LogUtil.e(e.localizedMessage)
        }
    }

}
