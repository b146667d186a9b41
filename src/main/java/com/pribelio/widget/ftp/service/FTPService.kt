/*
 * Runs upload and download jobs one at a time in an Android service, fed by start intents whose
 * extras give a task type and keys into Cache. onStartCommand looks up each bean, stamps its
 * modifyTime, wraps it in a runnable and puts it on the normal queue; while isStop is set, a
 * download goes to the high queue through lowToHigh instead. excute takes the head of the high
 * queue first, otherwise the normal queue, hands it to the pool and waits for its callback before
 * starting the next. The url map records which queue each download was put in, so a url already
 * marked for that queue is skipped, and the entry is cleared when the download ends.
 */
package com.pribelio.widget.ftp.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils

import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.ftp.data.Cache
import com.pribelio.widget.ftp.data.bean.DownloadFileBean

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FTPService : Service() {

    /**
     * Set just before a runnable is handed to mTask, and cleared only inside that runnable's
     * callback.
     */
    private var excuteState = false

    /**
     * With five core and five maximum threads, the keep-alive applies only to threads above the
     * core size, so none time out. The PriorityBlockingQueue receives tasks only once all five
     * core threads have been created.
     */
    private val mTask: ThreadPoolExecutor =
        ThreadPoolExecutor(5, 5, 10000L, TimeUnit.MILLISECONDS, PriorityBlockingQueue())

    private val queue = LinkedBlockingQueue<Runnable>()
    /**
     * Holds downloads raised by lowToHigh; excute drains it before it looks at queue.
     */
    private val queueHigh = LinkedBlockingQueue<Runnable>()
    /**
     * Maps a download url to a marker: false means the url was put in queue, true means it was put
     * in queueHigh, and no entry means it is not queued.
     */
    private val map = HashMap<String, Boolean>()

    // A task finishes on a pool thread; its callback is posted here, so map, the queues and
    // excuteState are only changed on the main thread, as onStartCommand does.
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Written through updateStop from any thread and read by onStartCommand on the main
        // thread. While it is true, new download requests go to queueHigh.
        @Volatile
        var isStop: Boolean = false

        fun updateStop(stop: Boolean) {
            isStop = stop
            UserEventUtil.preLoadLog(msg = "FTPService:updateStop($stop)")
        }
    }

    /**
     * Binding is not supported, so work arrives only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent does nothing.
        intent?.let { o ->
            //task开始的时间
            var startTime = System.currentTimeMillis()
            //获取上传或者下载task的类型
            val taskType = o.getStringExtra("KEY_TASK_TYPE")
            //获取数据的domain
            val dataDomain = o.getStringExtra("KEY_DATA_DOMAIN")
            taskType?.let {
                //批量上传
                if (TextUtils.equals(it, "TASK_TYPE_BATCH_UPLOAD")) {
                    //需要上传的文件数据
                    val array = o.getStringArrayExtra("KEY_TASK_DATA")
                    array?.let { listUrl ->
                        for (s in listUrl) {
                            // Keys missing from Cache.UPLOAD_MAP are skipped and use no timestamp.
                            // Found beans get decreasing times: a startTime of 1000 over three
                            // keys gives 1000, 999 and 998. Only the first excute call starts a
                            // task; the later calls return while that task runs.
                            Cache.UPLOAD_MAP[s]?.let { bean ->
                                bean.modifyTime = startTime
                                // Uploads are not checked against map, so the same key sent twice
                                // is queued twice.
                                queue.put(UploadRunnablePriority(bean, dataDomain))
                                excute()
                                startTime--
                            }
                        }
                    }
                }
                //单个上传
                else if (TextUtils.equals(it, "TASK_TYPE_SINGLE_UPLOAD")) {
                    val key = o.getStringExtra("KEY_TASK_DATA")
                    val bean = Cache.UPLOAD_MAP[key]
                    bean?.let { d ->
                        d.modifyTime = startTime
                        queue.put(UploadRunnablePriority(d, dataDomain))
                        excute()
                    }
                }
                //批量下载
                else if (TextUtils.equals(it, "TASK_TYPE_BATCH_DOWNLOAD")) {
                    val array = o.getStringArrayExtra("KEY_TASK_DATA")
                    var saveDir = o.getStringExtra("KEY_DATA_SAVE_DIR")
                    if (saveDir == null) {
                        //如果没有指定目录，使用默认下载目录
                        saveDir = FileUtils.getInstance().getXHDefaultDownloadFileDir()
                    }
                    array?.let { listUrl ->
                        for (s in listUrl) {
                            Cache.DOWNLOAD_MAP[s]?.let { bean ->
                                bean.modifyTime = startTime
                                // The timestamp is decremented before the queue is chosen, and
                                // only for keys found in Cache.DOWNLOAD_MAP.
                                startTime--
                                if (isStop) {
                                    lowToHigh(bean, saveDir)
                                } else if (false != map[s]) {
                                    map[s] = false
                                    queue.put(DownloadRunnablePriority(bean, saveDir))
                                }
                                excute()
                            }
                        }
                    }
                }
                //单个下载
                else if (TextUtils.equals(it, "TASK_TYPE_SINGLE_DOWNLOAD")) {
                    val array = o.getStringExtra("KEY_TASK_DATA")
                    var saveDir = o.getStringExtra("KEY_DATA_SAVE_DIR")
                    if (saveDir == null) {
                        saveDir = FileUtils.getInstance().getXHDefaultDownloadFileDir()
                    }
                    Cache.DOWNLOAD_MAP[array]?.let { bean ->
                        bean.modifyTime = startTime
                        if (isStop) {
                            lowToHigh(bean, saveDir)
                        } else if (false != map[array]) {
                            // The marker is read using the intent key but written using bean.url.
                            map[bean.url] = false
                            queue.put(DownloadRunnablePriority(bean, saveDir))
                        }
                        excute()
                    }
                } else Unit
            } ?: run {
                //对已存在的队列数据重新执行
                highToNoraml()
                // An intent with no task type moves every raised download back to the normal
                // queue, then starts the next task if nothing is running.
                excute()
            }
        }

        // Asks the system to restart the service with the last intent if the process is killed.
        return START_REDELIVER_INTENT
    }

    /**
     * 开始上传下载任务
     */
    private fun excute() {
        // Only one task runs at a time even though the pool has five threads. The flag is cleared
        // only by the finished task's callback, which then starts the next one on the main thread.
        if (excuteState) {
            return
        }
        // Only DownloadRunnablePriority items are started from queueHigh, since only lowToHigh
        // fills it.
        queueHigh.poll()?.let {
            if (it is DownloadRunnablePriority) {
                excuteState = true
                it.click = {
                    mainHandler.post {
                        excuteState = false
                        // Removing the marker lets a later request queue the same url again.
                        map.remove(it.bean.url)
                        excute()
                    }
                }
                mTask.execute(it)
            }

            // Returns even after taking a high item, so queue waits until queueHigh is empty.
            return
        }
        queue.poll()?.let {
            if (it is UploadRunnablePriority) {
                excuteState = true
                // The upload callback leaves map alone, since uploads never set a marker.
                it.click = {
                    mainHandler.post {
                        excuteState = false
                        excute()
                    }
                }
                mTask.execute(it)
            } else if (it is DownloadRunnablePriority) {
                excuteState = true
                it.click = {
                    mainHandler.post {
                        map.remove(it.bean.url)
                        excuteState = false
                        excute()
                    }
                }
                mTask.execute(it)
            }
            return
        }
    }

    //把高优先级队列中的下载任务移回普通队列
    private fun highToNoraml() {
        // Each raised download is re-marked false and appended after the items already in queue;
        // for example, queue [A] and queueHigh [B] become queue [A, B].
        for (queueH in queueHigh) {
            if (queueH is DownloadRunnablePriority) {
                if (false != map[queueH.bean.url]) {
                    map[queueH.bean.url] = false
                    queue.put(queueH)
                }
            }
        }
        queueHigh.clear()
    }

    //把下载任务提到高优先级队列
    private fun lowToHigh(bean: DownloadFileBean, saveDir: String) {
        // Searches queue for a runnable with the same url so that it is moved rather than copied;
        // the iterator's remove takes it out of queue.
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next is DownloadRunnablePriority) {
                if (next.bean.url == bean.url) {
                    // If the url is already marked true, the item is only removed from queue.
                    if (true != map[bean.url]) {
                        map[next.bean.url] = true
                        queueHigh.put(next)
                    }
                    iterator.remove()
                    return
                }
            }
        }
        // When no queued runnable matches, a new one is built with saveDir, unless the url is
        // already marked for queueHigh.
        if (true != map[bean.url]) {
            map[bean.url] = true
            queueHigh.put(DownloadRunnablePriority(bean, saveDir))
        }

    }

    private fun log(msg: String) {
        // Prefixes msg with the service name before passing it to UserEventUtil.preLoadLog.
        UserEventUtil.preLoadLog(msg = "FTPService：$msg")
    }
}
