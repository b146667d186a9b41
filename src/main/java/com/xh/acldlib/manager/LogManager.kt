package com.xh.acldlib.manager

import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Writes the app's work logs to files: one file a day per key (usually a student work id) under
 * <external storage>/XHLocalLog/<schoolId>/<userId>/ once init has run, or XHLocalLog/ before.
 * Exceptions go to the "异常日志" file, writeMix to the "混用日志" file, uploadLog to the "上报日志" file.
 * Lines are appended in call order on one background thread.
 */
class LogManager private constructor() {

    companion object {
        private const val TAG = "LogManager"
        private const val DIR = "XHLocalLog"
        const val KEY_EXCEPTION = "异常日志"
        const val KEY_MIX = "混用日志"
        const val KEY_UPLOAD = "上报日志"

        private val INSTANCE = LogManager()

        fun getInstance(): LogManager = INSTANCE

        @get:JvmName("instance")
        val instance: LogManager
            get() = INSTANCE
    }

    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, TAG).apply { isDaemon = true } }

    @Volatile
    private var dir: File? = null

    fun init(userId: Long, schoolId: Int) {
        dir = File(baseDir(), schoolId.toString() + File.separator + userId)
    }

    private fun baseDir(): File = File(Environment.getExternalStorageDirectory(), DIR)

    /** The folder the files are written to. */
    fun getLogDir(): File = dir ?: baseDir()

    @JvmOverloads
    fun write(key: String?, content: String?, extra: Any? = null) {
        val text = if (extra == null) content.toString() else content + " " + describe(extra)
        append(if (key.isNullOrEmpty()) "default" else key, text)
    }

    @JvmOverloads
    fun writeException(content: String?, e: Throwable? = null) {
        append(KEY_EXCEPTION, if (e == null) content.toString() else content + "\n" + Log.getStackTraceString(e))
    }

    fun writeMix(clazz: Class<*>, content: String?) {
        append(KEY_MIX, clazz.simpleName + " " + content)
    }

    fun uploadLog(content: String?) {
        append(KEY_UPLOAD, content.toString())
    }

    private fun describe(extra: Any): String = when (extra) {
        is Map<*, *> -> extra.entries.joinToString(", ", "{", "}") { "${it.key}=${it.value}" }
        is Collection<*> -> extra.joinToString(", ", "[", "]")
        is Array<*> -> extra.joinToString(", ", "[", "]")
        else -> extra.toString()
    }

    private fun append(key: String, text: String) {
        val now = Date()
        val line = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + text + "\n"
        val file = File(getLogDir(), key.replace(File.separatorChar, '_') + "_" +
                SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".log")
        executor.execute {
            try {
                file.parentFile?.mkdirs()
                FileOutputStream(file, true).use { it.write(line.toByteArray(Charsets.UTF_8)) }
            } catch (e: Exception) {
                Log.w(TAG, "write log failed: " + e.message)
            }
        }
    }
}
