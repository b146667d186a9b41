/*
 * Appends log entries to text files in a per-school, per-user folder on external storage, using
 * one background writer thread. The public write methods stamp each entry with the app version and
 * the time, set up the folder from the current user if needed, queue the entry and make sure the
 * worker is running. The worker takes entries one at a time and picks a file from the entry's key.
 * Two fixed keys go to files named by the day, and any other key is treated as a work id whose
 * name is looked up once and cached. The companion holds console stopwatch helpers that share two
 * timestamps.
 */
package com.pribelio.component.base.log

import android.annotation.SuppressLint
import android.os.Environment
import android.text.TextUtils
import com.xh.xhcore.common.util.XHAppUtil
import com.pribelio.component.base.BaseApplication
import com.pribelio.component.base.user.UserFactory
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * 就是输出日制，需要在读取完用户数据后再初始化此工具
 */
class LogManager private constructor() {

    companion object {
        private val instance: LogManager = LogManager()

        fun getInstance(): LogManager {
            return instance
        }

        fun initTime(): Unit {
            time1 = System.currentTimeMillis()
        }

        /**
         * Prints the seconds since the last initTime or outDiff and then starts a new interval, so
         * 1500 ms elapsed prints 1.5.
         */
        fun outDiff(message: String): Unit {
            System.out.println("$message ==>>> ${(System.currentTimeMillis() - time1) / 1000.0}秒")
            time1 = System.currentTimeMillis()
        }

        fun outDiff(tag: String, message: String): Unit {
            System.out.println("【$tag】$message ==>>> ${(System.currentTimeMillis() - time1) / 1000.0}秒")
            time1 = System.currentTimeMillis()
        }

        fun startTime(): Unit {
            time2 = System.currentTimeMillis()
        }

        /**
         * Unlike outDiff, this does not reset time2, so repeated calls all measure from the same
         * startTime.
         */
        fun endTime(message: String): Unit {
            System.out.println("$message ==>>> 总计耗时 ${(System.currentTimeMillis() - time2) / 1000.0}秒")
        }

        fun endTime(tag: String, message: String): Unit {
            System.out.println("【$tag】$message ==>>> 总计耗时 ${(System.currentTimeMillis() - time2) / 1000.0}秒")
        }

        /**
         * Both start at 0, so calling outDiff or endTime before its start method reports seconds
         * since the epoch.
         */
        private var time1 = 0L
        private var time2 = 0L
    }

    private val TAG = "写入文件日志输出"

    data class LogBean(
        val workId: String,//作业id
        val content: String//内容,写入文件的内容
    )

    /**
     * 日志缓存队列
     */
    private val queue: BlockingQueue<LogBean> = LinkedBlockingQueue();

    /**
     * 缓存用的作业id和作业名称的集合
     */
    private val hashMap: MutableMap<String, String> = HashMap()

    /**
     * 日志写入文件的路径目录
     */
    private var dirPath: String? = null

    /**
     * Read once when the singleton is built and put in front of every entry.
     */
    private val versionName: String = XHAppUtil.getVersionName()

    /**
     * 是否正在写入日志
     */
    private var isWriting = false

    /**
     * 确保只有 区域内的代码 只会单线程执行
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * Returns without starting the writer when storage is unmounted or removable, so dirPath stays
     * null and later writes are dropped. Ids 12 and 345 give the folder
     * <storage>/XHLocalLog/12/345/.
     */
    fun init(userId: Long, schoolId: Int): Unit {
        val state = Environment.getExternalStorageState()
        if (state != Environment.MEDIA_MOUNTED) {
            return
        }
        if (Environment.isExternalStorageRemovable()) {
            return
        }
        val file = Environment.getExternalStorageDirectory()
        if (file != null && file.exists()) {
            val path = file.absolutePath + File.separator + "XHLocalLog" + File.separator + schoolId + File.separator + userId + File.separator
            var dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            dirPath = dir.absolutePath
            deleteExpiredFile(dirPath!!)
        }
        start()
    }

    /**
     * The first get() is a quick exit, and compareAndSet lets only one of several racing callers
     * start the worker. take() blocks until an entry arrives, and runCatching swallows any failure
     * so one bad entry does not end the loop.
     */
    private fun start() {
        if (isRunning.get()) {
            return
        }
        if (isRunning.compareAndSet(false, true)) {
            thread(name = "LogManager") {
                while (isRunning.get()) {
                    runCatching {
                        write(this.queue.take())
                    }
                }
            }
        }
    }

    /**
     * Only clears the flag. A worker blocked in take() sees it only after the next entry arrives
     * and has been written.
     */
    fun stop(): Unit {
        isRunning.set(false)
    }

    /**
     * Runs init again on every write while dirPath is still empty, for example while storage is
     * unmounted.
     */
    private fun defaultInitDirPath() {
        if (dirPath.isNullOrEmpty()) {
            this.init(
                UserFactory.getInstance().userService.userId,
                UserFactory.getInstance().userService.schoolId
            )
        }
    }

    /**
     * 混用日志(不需要流程的打印信息)
     */
    fun writeMix(clazz: Class<*>, content: String): Unit {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // This key sends the entry to the daily mixed-log file in write(bean).
        write("混用日志_", clazz.name + "__" + content)
    }

    /**
     * 异常日志
     */
    fun writeException(content: String?): Unit {
        if (TextUtils.isEmpty(content)) {
            return
        }
        write("异常日志", content!!)
    }

    fun writeException(content: String?, exception: Exception?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // A null exception puts the text null after the separator.
        write("异常日志", content + "：" + exception?.message)
    }

    /**
     * 异常日志
     */
    fun writeException(clazz: Class<*>, methodName: String, content: String?, exception: Exception?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        write("异常日志", clazz.name + "__" + methodName + "__" + content + "__" + exception?.message)
    }

    fun write(workId: String?, content: String?, map: Map<String, String>?) {
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(content)) {
            return
        }
        // Each map pair is added on its own line, and a null or empty map adds a fixed placeholder
        // instead.
        write(workId!!, content!! + getStringByMap(map))
    }

    /**
     * 写入到文件
     */
    fun write(workId: String?, content: String?): Unit {
        defaultInitDirPath()
        if (dirPath.isNullOrEmpty()) {
            return
        }
        // The folder setup above still runs even when the entry is then dropped for a blank work
        // id or empty content.
        if (workId == null || workId.isBlank() || content == null || content!!.isEmpty()) {
            return
        }
        // Each entry reads 【version】 time -->>> content and ends with two CRLF pairs. offer never
        // blocks on this unbounded queue. Calling start() each time brings the worker back after
        // stop().
        queue.offer(LogBean(workId, "【" + versionName + "】 " + getTime("") + " -->>> " + content + "\r\n\r\n"))
        start()
    }

    fun writeStacks(workId: String?): Unit {
        // The trace comes from the current thread, so it also includes frames from getStackTrace
        // and writeStacks itself.
        val str = Thread.currentThread().stackTrace.joinToString(
            separator = "\n",//分隔符
            prefix = "方法调用栈 开始-->\n",//开头文字
            postfix = "方法调用栈 结束<--\n"//结尾文字
        )
        this.write(workId, str)
    }

    /**
     * A map {a=1} gives "\r\n【a】 --> 【1】".
     */
    private fun <K, V> getStringByMap(map: Map<K, V>?): String {
        if (map == null || map.isEmpty()) {
            return "空"
        }
        var strValue = ""
        for ((key, value) in map) {
            strValue += "\r\n【" + key + "】 --> 【" + value + "】"
        }
        return strValue
    }

    @SuppressLint("SimpleDateFormat")
    private fun getTime(mode: String): String {
        val mMode = if (TextUtils.isEmpty(mode)) {
            "yyyy年MM月dd日HH时mm分ss秒"
        } else mode
        val formatter = SimpleDateFormat(mMode, Locale.SIMPLIFIED_CHINESE)
        return formatter.format(Date(System.currentTimeMillis()))
    }

    @Synchronized
    private fun write(bean: LogBean): Unit {
        if (dirPath.isNullOrEmpty()) {
            return
        }
        val workId = bean.workId
        val content = bean.content
        var fileName = ""
        // With the two fixed keys, all entries of one kind on one day go to the same file.
        when (workId) {
            "混用日志_" -> {
                fileName = "混用日志_" + getTime("yyyy年MM月dd日") + ".txt"
            }
            "异常日志" -> {
                fileName = "异常日志_" + getTime("yyyy年MM月dd日") + ".txt"
            }
            else -> {
                var workName: String = ""
                // Only the worker touches this cache, and each id's name is fetched from the
                // application once per process.
                if (hashMap.containsKey(workId)) {
                    workName = hashMap[workId] ?: ""
                } else {
                    workName = if (workId.isBlank()) {
                        "云作业日志_" + getTime("yyyy年MM月dd日")
                    } else {
                        BaseApplication.getApplication().getWorkName(workId!!)
                    }
                    hashMap[workId] = workName
                }
                // Work id 88 named Math gives 88(Math).txt.
                fileName = String.format("%s(%s).txt", workId, workName)
            }
        }
        try {
            // Makes the folder again if it was removed after init.
            var dirFile = File(dirPath!!)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(dirPath!!, fileName)
            if (!file.exists()) {
                //不存在就创建新的
                file.createNewFile()
            }
            // Opens in append mode. use closes the stream even if the write throws, and any error
            // is only printed, so that entry is lost.
            val fos = FileOutputStream(file, true)
            //解决中文乱码问题
            val charset = Charset.forName("UTF-8")
            val bys = content!!.toByteArray(charset)
            fos.use { it.write(bys) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteExpiredFile(dir:String):Unit{
    }
}
