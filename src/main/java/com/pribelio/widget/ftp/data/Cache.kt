/*
 * Holds two shared thread-safe maps, one of download beans and one of upload beans, each keyed by
 * a string. The standalone main starts two threads that both count down the same captured counter,
 * printing each value.
 */
package com.pribelio.widget.ftp.data

import com.pribelio.widget.ftp.data.bean.DownloadFileBean
import com.pribelio.widget.ftp.data.bean.UploadFileBean
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

object Cache {

    /**
     * 下载队列
     */
    val DOWNLOAD_MAP = ConcurrentHashMap<String, DownloadFileBean>()

    /**
     * 上传队列
     */
    val UPLOAD_MAP = ConcurrentHashMap<String, UploadFileBean>()

    @JvmStatic
    fun main(args: Array<String>) {
        var count = 10
        thread {
            while (count > 0) {
                Thread.sleep(10)
                println("线路1 --> ${--count}")
            }
        }
        thread {
            while (count > 0) {
                Thread.sleep(10)
                println("线路2 --> ${--count}")
            }
        }
    }
}
