/*
 * Reads, writes, finds and deletes files, mostly UTF-8 text, either under a fixed folder in
 * external storage or at an explicit path. writeStringByTempDir and readStringByTempDir pair up by
 * appending ".txt" to a name in the temp folder. writeString falls back to a random name there
 * when the path has no directory part. Most failures are logged and come back as null or false,
 * but the DCIM copy lets IOException escape.
 */
package com.xh.acldlib.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.Random
import java.util.regex.Pattern

object FileUtils {

    private val DIR_ROOT = Environment.getExternalStorageDirectory().absolutePath +
            File.separator + "zalnerex"
    private val DIR_TEMP = DIR_ROOT + File.separator + "temp"
    /**
     * Accepts http, https, ftp, rtsp, mms or no scheme before "://", then at least one
     * non-whitespace character. matches() needs the whole string to fit, so any space fails.
     */
    private val PATTERN = Pattern.compile("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+")

    /**
     * 创建新的文件
     *
     * @param dirPath
     * @return
     */
    fun createNewFile(dirPath: String): File {
        // The name joins the low eight digits of the clock with a random number, e.g.
        // 12345678_4242.txt. Collisions are unlikely but not excluded.
        val tempName = (System.currentTimeMillis() % 100000000).toString() + "_" + Random().nextInt(100000000) + ".txt"
        return createNewFile(dirPath, tempName)
    }

    /**
     * 创建新的文件
     *
     * @param dirPath  目录
     * @param fileName 文件名称
     * @return 具体的文件
     */
    fun createNewFile(dirPath: String, fileName: String): File {
        // Only the directory is made on disk. The returned File need not exist yet; it appears
        // when first written.
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return File(dirPath, fileName)
    }

    /**
     * 删除文件
     *
     * @param absolutePath
     * @return
     */
    fun deleteFile(absolutePath: String?): Boolean {
        if (absolutePath.isNullOrEmpty()) {
            return false
        }
        val file = File(absolutePath)

        // Short-circuits, so directories and missing paths give false without a delete attempt.
        return file.isFile && file.exists() && file.delete()

    }

    /**
     * 判断是否是url
     *
     * @param url
     * @return
     */
    fun isUrl(url: String?): Boolean {
        return !url.isNullOrEmpty()&& PATTERN.matcher(url).matches()
    }

    /**
     * 判断是否存在文件路径
     *
     * @param filePath 文件路径
     * @return
     */
    fun isExist(filePath: String?): Boolean {
        // For a null path the safe calls give null, and the == true test turns that into false;
        // blank paths give false too.
        return filePath?.isNotBlank()?.and(File(filePath).exists()) == true
    }

    /**
     * 判断文件是否存在
     *
     * @param targetDir 文件夹
     * @param fileName  文件名称
     * @return true支持成功
     */
    fun isFileExist(targetDir: String?, fileName: String?): Boolean {
        if (targetDir.isNullOrBlank() || fileName.isNullOrBlank()) {
            return false
        }

        // listFiles gives null for a missing or unreadable folder, which falls through to false.
        File(targetDir).listFiles()?.forEach {
            if (!it.isDirectory && it.name == fileName) {
                return true
            }
        }
        return false
    }

    /**
     * 从临时目录读取文件
     *
     * @param fileName
     * @return
     */
    fun readStringByTempDir(fileName: String): String? {
        return readString(DIR_TEMP + File.separator + fileName + ".txt")
    }

    /**
     * 读取完整路径的
     *
     * @param absolutePath
     * @return
     */
    fun readString(absolutePath: String?): String? {
        // Null, empty and missing paths give "", while a read or decode failure gives null, so
        // callers can tell the cases apart.
        if (absolutePath.isNullOrEmpty()) {
            return ""
        }

        try {
            val fileObject = File(absolutePath)
            if (!fileObject.exists()) {
                return ""
            }

            val buffer = FileInputStream(fileObject).use { stream ->
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                bytes
            }
            val utf8 = Charset.forName("UTF-8")
            return String(buffer, utf8)
        } catch (e: Exception) {
            LogManager.getInstance().writeException(this.javaClass, "readString", "从本地读取数据的时候出现异常，出现异常->", e)
            LogUtils.e(this.javaClass, "从本地读取数据的时候出现异常" + e.message)
        }

        return null
    }

    /**
     * 保存到临时文件中
     *
     * @param content
     * @param fileName
     * @return
     */
    fun writeStringByTempDir(content: String?, fileName: String): String? {
        return writeString(content, DIR_TEMP + File.separator + fileName + ".txt")
    }

    /**
     * 保存到本地路径下面的文件
     *
     * @param content      字符串
     * @param absolutePath 路径
     * @return
     */
    fun writeString(content: String?, absolutePath: String?): String? {
        // Empty content deletes any file at the path instead of writing one, so saving "" clears a
        // stored value.
        if (content.isNullOrEmpty()) {
            deleteFile(absolutePath)
            return null
        }

        try {

            var dir = ""
            var fileName = ""
            if (!TextUtils.isEmpty(absolutePath)) {
                val index = absolutePath!!.lastIndexOf(File.separator)
                // index > 0 rejects paths with no separator or only a leading one, e.g. "/a.txt".
                // These go to a random file in the temp folder.
                if (index > 0 && index < absolutePath.length) {
                    dir = absolutePath.substring(0, index)
                    fileName = absolutePath.substring(index)
                }
            }

            val newFile = if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)) {
                createNewFile(dir, fileName)
            } else {
                createNewFile(DIR_TEMP)
            }
            // FileOutputStream truncates an existing file, so no old tail survives a shorter
            // write. use closes the stream even on failure.
            FileOutputStream(newFile).use { fos ->
                val utf8 = Charset.forName("UTF-8")
                val bytes = content.toByteArray(utf8)
                fos.write(bytes)
            }
            // Returns the real location, which differs from the requested path when the temp
            // fallback was taken.
            return newFile.absolutePath
        } catch (e: Exception) {
            LogManager.getInstance().writeException(FileUtils::class.java, "writeString", "保存本地数据的时候，出现异常->", e)
            LogUtils.e(FileUtils::class.java, "保存本地数据的时候，出现异常->" + e.message)
            e.printStackTrace()
        }

        return null
    }


    @Throws(IOException::class)
    fun copyFileUsingFileChannels(context: Context, source: File?, destName: String) {
        // The destination is always the public DCIM folder plus destName. An existing file of that
        // name is overwritten.
        val pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        if (!pictureDir.exists()) {
            pictureDir.mkdirs()
        }
        val destFile = File(pictureDir.absolutePath + File.separator + destName)

        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            inputChannel = FileInputStream(source).channel
            outputChannel = FileOutputStream(destFile).channel
            outputChannel!!.transferFrom(inputChannel, 0, inputChannel!!.size())
        } finally {
            // Both channels close even if opening the output or the transfer throws. The broadcast
            // below runs only after a successful copy.
            inputChannel?.close()
            outputChannel?.close()
        }

        // The copy is announced to the scanner, which registers it with the media store once, so
        // galleries can list it.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)))
    }
}
