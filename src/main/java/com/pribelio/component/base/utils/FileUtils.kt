/*
 * Builds the app's storage paths on external storage and provides helpers for files, URLs and zip
 * archives. Instance methods compose two per-user trees. One sits under DIR_XH, keyed by school
 * ID, package name and user ID, which are read from UserFactory on each call. The other sits under
 * DIR_YZY and is keyed by user ID only. Most leaf getters create their directory before returning
 * it, while the companion object holds stateless helpers for reading, writing, deleting, naming,
 * locating, zipping and unzipping files; the recording helpers delete through the recursive
 * deleteFile.
 */
package com.pribelio.component.base.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.ZipUtils
import com.zalnerex.platform.file.FilePathManager
import com.pribelio.component.base.BaseApplication
import com.pribelio.component.base.user.UserFactory
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

class FileUtils {

    // Kotlin callers also read these paths as properties, e.g. FileUtils.getInstance().xhCameraDir.
    val xhCameraDir: String
        @JvmName("xhCameraDirOf") get() = getXhCameraDir()

    val sheetRelaxPath: String
        @JvmName("sheetRelaxPathOf") get() = getSheetRelaxPath()

    val xhFileBaseDir: String
        @JvmName("xhFileBaseDirOf") get() = getXHFileBaseDir()

    val XHDefaultDownloadFileDir: String
        /**
         * The getter passes no extra dirs, so this value equals xhFileBaseDir.
         */
        @JvmName("xhDefaultDownloadFileDirOf") get() = getXHDefaultDownloadFileDir()

    /******************** 通用区域  */
    fun getSDDir(): String {
        // Always ends with a separator, so every path built on it can append names directly.
        return Environment.getExternalStorageDirectory().absolutePath + File.separator
    }

    /********************xuehai文件夹 */
    fun getXHDir(): String {
        return getSDDir() + DIR_XH + File.separator
    }

    /********************zalnerex/databases 数据库区域  */
    fun getXHDataBaseDir(): String {
        // Layout: <sd>/zalnerex/<schoolId>/databases/<package>/<userId>/. The school and user are
        // read on every call, so the path follows the current user.
        val xhDataBasesDir = getXHDir() + UserFactory.getInstance().getUserService().getSchoolId() +
                File.separator + DIR_DATABASE + File.separator +
                BaseApplication.getApplication().getPackageName() + File.separator +
                UserFactory.getInstance().getUserService().getUserId() + File.separator
        return xhDataBasesDir
    }

    /******************** glide的缓存地址  */
    fun getGlideImageDir(): String {
        // Unlike the file and database trees, this path has no school or user part and no trailing
        // separator, and the directory is not created here.
        val fileDir =
            getXHDir() + DOWNLOAD + File.separator + CACHE + File.separator + BaseApplication.getApplication()
                .packageName
        return fileDir
    }

    /********************zalnerex/filebases 文件区域  */
    fun getXHFileBaseDir(): String {
        // Same school, package and user layout as getXHDataBaseDir but under filebases; nothing is
        // created here, so callers needing the directory use a getter that calls mkdirs.
        val fileBase = getXHDir() + UserFactory.getInstance().getUserService().getSchoolId() +
                File.separator + DIR_FILE + File.separator +
                BaseApplication.getApplication().getPackageName() +
                File.separator + UserFactory.getInstance().getUserService().getUserId() +
                File.separator
        return fileBase
    }

    /********************下载文件存储地址，dirs中非空的目录名会依次追加在默认下载目录后  */
    fun getXHDefaultDownloadFileDir(vararg dirs: String?): String {
        // Example: dirs ("a", null, " ", "b") gives "<fileBase>a/b/"; null or blank entries are
        // skipped and each kept entry gets one trailing separator.
        val sb = StringBuilder(getXHFileBaseDir())
        for (s in dirs) {
            if (!s.isNullOrBlank())
                sb.append(s).append(File.separator)
        }
        return sb.toString()
    }

    /********************hwImage 存放区域  */
    fun getXhHwImageDir(appendDir: String): String {
        // Example: appendDir "w1" gives <fileBase>hwImage/w1/. mkdirs runs only when the path is
        // missing and its result is ignored, so the returned path can still be absent if creation
        // fails.
        val hwImageDir = appendFileSeparator(
            getXHFileBaseDir() + DIR_HW_IMAGE + File.separator + appendDir + File.separator
        )
        val dir = File(hwImageDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return hwImageDir
    }

    /********************Camera 相机拍摄存放请用此路径  */
    fun getXhCameraDir(): String {
        // Gives <fileBase>Camera/; getXhCropDir and getXhConvertDir create subfolders beneath this
        // same directory.
        val cameraDir = appendFileSeparator(getXHFileBaseDir() + DIR_CAMERA + File.separator)
        val dir = File(cameraDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return cameraDir
    }

    /********************应用内部的cache路径，方便数据清理  */
    fun getSheetFileCreateCacheDir(): String {
        return getXhCacheDir("sheet_file_create")
    }

    /********************应用内部的cache路径，方便数据清理  */
    fun getXhCacheDir(dirName: String? = null): String {
        // The base comes from appCacheFileDir of a FilePathManager built with the current school
        // and user IDs, so it changes when the user changes.
        var cacheDir = FilePathManager.newInstance(
            XhBaseApplication
                .getXhBaseApplication() as Context,
            UserFactory.getInstance().getUserService().getSchoolId(),
            UserFactory.getInstance().getUserService().getUserId()
        )
            .appCacheFileDir + File.separator
        // A null or blank dirName keeps the base cache directory; otherwise one subfolder level is
        // added, e.g. "sheet_file_create" gives <cache>sheet_file_create/.
        if (dirName.isNullOrBlank().not()) {
            cacheDir = cacheDir + dirName + File.separator
        }
        val dirFile = File(cacheDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return cacheDir
    }

    fun getXhCropDir(): String {
        val cropDir = appendFileSeparator(
            getXHFileBaseDir() + DIR_CAMERA + File.separator + "crop"
        )
        val dirFile = File(cropDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return cropDir
    }

    fun getXhConvertDir(): String {
        val dir = appendFileSeparator(
            getXHFileBaseDir() + DIR_CAMERA + File.separator + "convert"
        )
        val dirFile = File(dir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return dir
    }

    fun getSheetRelaxPath(): String {
        // SHEET_RELAX has no trailing separator, so appendFileSeparator adds it, giving
        // <fileBase>sheet_relax/.
        val relaxPath = appendFileSeparator(getXHFileBaseDir() + SHEET_RELAX)
        val dir = File(relaxPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return relaxPath
    }

    /********************yzy 文件区域  */
    fun getYzyHwImageDir(appendDir: String): String {
        // Same layout as getXhHwImageDir but rooted in the yzy file tree, which has no school or
        // package level.
        val yzyHwImagePath =
            appendFileSeparator(getYzyFileBaseDir() + DIR_HW_IMAGE + File.separator + appendDir + File.separator)
        val dir = File(yzyHwImagePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return yzyHwImagePath
    }

    /********************yzy/userId */
    private fun getYzyDir(): String {
        // Layout <sd>/yzy/<userId>/; every yzy path is built from here, so all of them follow the
        // current user.
        val yzyPath = getSDDir() + DIR_YZY + File.separator +
                UserFactory.getInstance().getUserService().getUserId() +
                File.separator
        return yzyPath
    }

    fun getYzyDataBaseDir(): String {
        return getYzyDir() + DIR_DATABASE + File.separator
    }

    fun getYzyFileBaseDir(): String {
        return getYzyDir() + DIR_FILE + File.separator
    }

    /**
     * No trailing separator and no directory creation; getRecordPath adds both.
     */
    fun getRecordPathDir() = getYzyFileBaseDir() + DIR_RECORD

    fun getMMKVPath(): String {
        // Gives <yzy>/mmkv/, created if missing; getMMKVFilePath appends YzyConfig.ini to it
        // without creating the file.
        val mmkv = appendFileSeparator(getYzyDir() + DIR_MMKV)
        val dir = File(mmkv)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return mmkv
    }

    /**
     * @param workKey 当前作答的workKey
     */
    fun getRecordPath(workKey: String? = null): String {
        // A null or empty workKey yields the record root; otherwise one subfolder per workKey,
        // e.g. "k1" gives <record>/k1/.
        var record = appendFileSeparator(getRecordPathDir())
        if (workKey.isNullOrEmpty().not()) {
            record = appendFileSeparator(record + workKey)
        }
        val dir = File(record)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return record
    }

    /**
     * 清空所有录音文件
     */
    fun deleteRecord() {
        // getRecordPath() creates the root if missing and deleteFile then removes it together with
        // every workKey subfolder, so the root itself is gone after the call.
        val file = File(getRecordPath())
        deleteFile(file)
    }

    /**
     * 根据workKey删除对应的录音文件
     */
    fun deleteRecordByWorkKey(workKey: String) {
        // An empty workKey resolves to the record root, so the call then clears every recording
        // rather than one folder.
        val file = File(getRecordPath(workKey))
        deleteFile(file)
    }


    /********************Mmkv文件路径  */
    fun getMMKVFilePath() = this.getMMKVPath() + FILE_MMKV_CONFIG_NAME


    /**
     * Idempotent: "a/" is returned unchanged and "a" becomes "a/"; the check uses File.separator
     * while "/" is appended, and the two are the same on Android.
     */
    fun appendFileSeparator(path: String) = if (path.endsWith(File.separator)) path else path + "/"

    /********************应用内部的mmkv路径，方便数据清理  */
    fun getXHCacheMMKVPath(): String {
        // Unlike getMMKVPath, this mmkv folder sits in the school, package and user scoped
        // database tree.
        val cacheDir = appendFileSeparator(getXHDataBaseDir() + DIR_MMKV)
        val dirFile = File(cacheDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return cacheDir
    }

    /********************mmkv缓存配置文件路径  */
    fun getXHCacheMMKVFilePath() = this.getXHCacheMMKVPath() + FILE_MMKV_CACHE_CONFIG_NAME

    /**
     * Shares the directory of getXHCacheMMKVFilePath; only the file name differs, and the file
     * itself is not created.
     */
    fun getXHRecordingPlayCacheMMKVFilePath() =
        this.getXHCacheMMKVPath() + FILE_MMKV_RECORDING_PLAY_CACHE_CONFIG_NAME

    companion object {
        /**
         * Charset shared by readString and writeString, so text written by one reads back
         * unchanged through the other.
         */
        private const val UTF8 = "UTF-8"
        private const val DIR_XH = "zalnerex"
        private const val DIR_YZY = "yzy"
        private const val DIR_FILE = "filebases"
        private const val DIR_RECORD = "record"
        private const val DIR_CAMERA = "Camera"
        private const val DIR_DATABASE = "databases"
        private const val DIR_HW_IMAGE = "hwImage"
        private const val DIR_MMKV = "mmkv"
        private const val FILE_MMKV_CONFIG_NAME = "YzyConfig.ini"
        private const val FILE_MMKV_CACHE_CONFIG_NAME = "CacheConfig.ini"
        private const val FILE_MMKV_RECORDING_PLAY_CACHE_CONFIG_NAME =
            "RecordIngPlayCacheConfig.ini"
        private const val DOWNLOAD = "download"
        private const val CACHE = "cache"
        private const val SHEET_RELAX = "sheet_relax"
        private const val DIR_TEMP = "temp"
        private const val DIR_PICTURES = "Pictures"
        private const val DIR_XH_LOCAL_LOG = "XHLocalLog"

        fun getInstance() = Holder.instance

        val instance: FileUtils
            @JvmName("instanceOf") get() = Holder.instance

        /******************** 读取文件信息  */

        /**
         * 通过文件路径读取文件中的文字内容
         * @param file 目标文件
         * @return 文件中的内容
         */
        fun readString(file: File): String? {
            // A missing file gives null after logging, and so does any read or decode failure
            // below, so null does not tell the two cases apart.
            if (!file.exists()) {
                LogUtils.e(FileUtils::class.java, "读取的文件不存在")
                return null
            }
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(file)
                // The buffer is sized from available(), filled with one read call and decoded as
                // UTF-8.
                val length = fis.available()
                val buffer = ByteArray(length)
                fis.read(buffer)
                return String(buffer, Charset.forName(UTF8))
            } catch (e: Exception) {
                LogUtils.e(FileUtils::class.java, e)
                return null
            } finally {
                fis?.close()
            }
        }

        /**
         * 将String内容写入文本文件
         * @param content 目标文件内容
         * @param file 写入目标文件
         */
        fun writeString(content: String, file: File): Boolean {
            // createNewFile needs the parent directory to exist; an IOException there returns
            // false before any write.
            if (!file.exists()) {
                LogUtils.d(FileUtils::class.java, "要写入内容的目标文件不存在，自动创建")
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    LogUtils.e(FileUtils::class.java, e)
                    return false
                }
            }
            var fos: FileOutputStream? = null
            try {
                // FileOutputStream opens in truncate mode, so existing content is replaced, not
                // appended to.
                fos = FileOutputStream(file)
                fos.write(content.toByteArray(Charset.forName(UTF8)))
                return true
            } catch (e: Exception) {
                LogUtils.e(FileUtils::class.java, e)
                return false
            } finally {
                fos?.close()
            }
        }

        /**
         * 根据路径删除文件或目录（含其中所有文件）
         */
        fun deleteFile(absolutePath: String?) {
            // Null or empty paths return at once without logging.
            if (absolutePath.isNullOrEmpty()) {
                return
            }
            LogUtils.d(FileUtils::class.java, "删除文件${absolutePath}")
            deleteFile(File(absolutePath))
        }

        /**
         * 删除文件或目录（含其中所有文件）
         */
        fun deleteFile(file: File?) {
            // Recursive: plain files in a directory are deleted directly, subdirectories recurse,
            // and the directory itself is removed last once empty. The results of delete are
            // ignored, so a failed delete leaves that entry behind without any signal.
            if (file == null || !file.exists()) {
                return
            }
            if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) for (f in files) {
                    if (f.isFile) {
                        f.delete()
                    } else {
                        deleteFile(f)
                    }
                }
            }
            file.delete()
            return
        }


        /**
         * 操作文件删除在IO线程中进行，避免在主线程上触发
         */
        fun deleteFileWithIO(fileList: List<String>) {
            // Fire and forget: the caller gets no result or completion signal, and because
            // runCatching wraps the whole loop, an exception on one path skips the paths after it.
            runIO {
                runCatching {
                    fileList.forEach { file ->
                        deleteFile(file)
                    }
                }
            }
        }

        private fun runIO(block: () -> Unit) {
            // The block runs on Schedulers.io(); onErrorComplete swallows errors and the
            // Disposable from subscribe is discarded, so the task cannot be cancelled.
            Completable.fromAction {
                block()
            }
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        /**
         * 通过网络地址获取文件名称
         */
        fun getFileNameByUrl(url: String?): String {
            var fileName = ""
            if (url == null || url.isEmpty()) {
                return ""
            }
            val splits = url.split("/".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            if (splits.isNotEmpty()) {
                fileName = splits[splits.size - 1]
            }
            return fileName
        }

        /**
         * 判断一个文件是否存在
         */
        fun isExist(filePath: String?): Boolean {
            // Directories count as existing too; blank paths give false without touching the file
            // system.
            if (filePath.isNullOrBlank()) {
                return false
            }
            val file = File(filePath)
            return file.exists()
        }

        fun isUrl(url: String?): Boolean {
            if (url == null) {
                return false
            }
            val pattern = Pattern
                .compile("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+")
            val matcher = pattern.matcher(url)
            return matcher.matches()
        }

        /**
         * True when url has the scheme, host and port of base; an empty url, or a base without a
         * host, never does.
         */
        fun isSameOrigin(url: String?, base: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            val page = Uri.parse(url)
            val app = Uri.parse(base ?: "")
            return app.host != null &&
                page.scheme.equals(app.scheme, ignoreCase = true) &&
                page.host.equals(app.host, ignoreCase = true) &&
                page.port == app.port
        }

        /**************************** 文件操作  */
        fun autoCreateFile(dirPath: String): File {
            return autoCreateFile(dirPath, ".txt")
        }

        fun autoCreateFile(dirPath: String, suffix: String): File {
            // Only a File object is returned; createFile makes the directory but not the file.
            return createFile(dirPath, getOnlyFileName() + suffix)
        }

        fun getOnlyFileName(): String {
            val random = Random()
            // Millisecond time plus a random 0 to 9999 suffix, e.g. "<millis>_42"; two calls
            // within one millisecond are not guaranteed distinct names.
            return System.currentTimeMillis().toString() + "_" + random.nextInt(10000)
        }


        /**
         * 在指定目录创建文件，若目录不存在，则创建目录
         * @param targetDir 需要创建文件的目录
         * @param fileName  需要创建的文件名
         * @return 创建后的文件
         */
        fun createFile(targetDir: String, fileName: String): File {
            var targetDirTemp = targetDir
            if (!targetDirTemp.endsWith(File.separator)) {
                targetDirTemp += File.separator
            }
            val dir = File(targetDirTemp)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The mkdirs result is ignored, and the returned File is not created on disk.
            return File(targetDirTemp, fileName)
        }

        /**
         *
         * @param targetDir 需要查找的文件夹的绝对路径
         * @param fileName 需要查找文件的名字，包括后缀名
         * @return true 是指定文件夹下存在指定名字的文件
         * */
        fun isFileExist(targetDir: String?, fileName: String?): Boolean {
            if (targetDir.isNullOrBlank() || fileName.isNullOrBlank()) {
                return false
            }
            var dir = targetDir
            if (!dir.endsWith(File.separator)) {
                dir += File.separator
            }
            // listFiles gives null for a missing path or a non-directory, which returns false;
            // only direct children are checked, by exact case-sensitive name.
            val listFiles = File(dir).listFiles() ?: return false
            for (listFile in listFiles) {
                if (!listFile.isDirectory) {
                    if (listFile.name == fileName) {
                        return true
                    }
                }
            }
            return false
        }

        /******************** 压缩区域  */
        /**
         *
         * @param dir 需要获取列表的文件夹
         * @return null或者所有子文件
         */
        fun getFile(dir: File): List<File>? {
            val allFiles = ArrayList<File>()
            // Null is returned only when this top directory cannot be listed; a nested directory
            // that cannot be listed is skipped.
            val files = dir.listFiles() ?: return null
            for (file in files) {
                if (file.isFile) {
                    // Files are inserted at index 0, so a directory's own files come out in
                    // reverse listing order, while files from its subdirectories are appended
                    // after them.
                    allFiles.add(0, file)
                } else {
                    getFile(file)?.let { allFiles.addAll(it) }
                }
            }
            return allFiles
        }

        /**
         * 压缩文件
         * @param files 要压缩的文件列表
         * @param targetDir 压缩得到的文件存储目录
         * @param targetZipFileName 要得到的压缩zip文件名是什么
         * @return 压缩完成后得到的文件，若有错误情况返回为null
         */
        fun zip(files: Array<File>, targetDir: String, targetZipFileName: String): File? {
            var targetDirTemp = targetDir
            if (!targetDirTemp.endsWith(File.separator)) {
                targetDirTemp += File.separator
            }
            val dir = File(targetDirTemp)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val tarGetFile = File(targetDirTemp + targetZipFileName)
            // An existing file of the same name is deleted first so the archive is built from
            // scratch.
            if (tarGetFile.exists()) {
                tarGetFile.delete()
            }
            try {
                // The file is returned only when ZipUtils.zipFiles reports true; false or an
                // IOException gives null, and other exceptions propagate to the caller.
                if (ZipUtils.zipFiles(files.toList(), tarGetFile)) {
                    return tarGetFile
                }
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.e(FileUtils::class.java, e)
            }
            return null
        }

        /**
         * 将zip文件解压到指定的路径，失败时删除已解压出的文件
         * @param zipFileAbsolutePath
         * @param targetDir 解压存放目录
         * @return 是否解压成功
         */
        fun unzip(zipFileAbsolutePath: String, targetDir: String): Boolean {
            var targetDirTemp = targetDir
            if (!targetDirTemp.endsWith(File.separator)) {
                targetDirTemp += File.separator
            }
            val fileList = ArrayList<File>()
            var zis: ZipInputStream? = null
            var ex: Exception? = null
            try {
                // A zero-byte archive is only logged; its stream yields no entries, so it counts
                // as a success with nothing written.
                val fis = FileInputStream(zipFileAbsolutePath)
                if (fis.available() <= 0) {
                    LogUtils.e(FileUtils::class.java, "Unzip 解压的文件为0字节 Path = $zipFileAbsolutePath")
                }
                zis = ZipInputStream(BufferedInputStream(fis))
            } catch (e: Exception) {
                // If opening fails, ex is set and the entry loop is skipped, which is why zis!!
                // below is reached only with an open stream.
                ex = e
            }
            val bufferSize = 4096
            if (ex == null) {
                var zipEntry: ZipEntry? = null
                while (true) {
                    try {
                        zipEntry = zis!!.nextEntry
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ex = e
                        break
                    }
                    if (zipEntry == null) break
                    try {
                        LogUtils.d(FileUtils::class.java, "Unzip = $zipEntry")
                        val buffer = ByteArray(bufferSize)
                        val entryName = zipEntry.name
                        // Entry names are resolved against the target directory; isInsideDir
                        // rejects any that land outside it, which fails the whole unzip.
                        val zipTarget = File("$targetDirTemp$entryName")
                        if (!isInsideDir(File(targetDirTemp), zipTarget)) {
                            throw IOException("Unzip 条目路径超出解压目录 Entry = $entryName")
                        }
                        // Directory entries are created but not recorded in fileList, so the
                        // failure cleanup never removes them.
                        if (zipEntry.isDirectory) {
                            zipTarget.mkdirs()
                            continue
                        }
                        val parentDir = File(zipTarget.parent)
                        if (!parentDir.exists()) {
                            parentDir.mkdirs()
                        }
                        BufferedOutputStream(FileOutputStream(zipTarget), bufferSize).use { bos ->
                            var len: Int
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so this loop copies exactly one entry.
                            while (zis!!.read(buffer, 0, bufferSize).also { len = it } > -1) {
                                bos.write(buffer, 0, len)
                            }
                        }
                        // Only fully written files are recorded, and these are what the cleanup
                        // below deletes on failure.
                        fileList.add(zipTarget)
                    } catch (e: Exception) {
                        ex = e
                        break
                    }
                }
            }
            // On any failure the files recorded so far are deleted and the error is logged;
            // directories created along the way remain.
            if (ex != null) {
                for (zipTarget in fileList) {
                    if (zipTarget.exists()) {
                        val delete = zipTarget.delete()
                        LogUtils.e(FileUtils::class.java, "${zipTarget.absolutePath}删除$delete")
                    }
                }
                LogUtils.e(FileUtils::class.java, ex)
            }
            zis?.close()
            fileList.clear()
            // True only when the stream opened and every entry was written.
            return ex == null
        }

        private fun isInsideDir(baseDir: File, target: File): Boolean {
            // canonicalPath resolves ".." and symlinks. Example: with base /data/out, entry "../x"
            // resolves to /data/x and is rejected; the separator-terminated prefix also keeps
            // /data/outside from passing as inside /data/out.
            val base = baseDir.canonicalPath
            val path = target.canonicalPath
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            return path == base || path.startsWith(prefix)
        }

        /**
         * 统计zip文件中以.hw1结尾的条目数量，出错时返回0
         * @param zipFilePath 本地zip文件路径
         */
        fun getEntryCountInZip(zipFilePath: String?): Int {
            if (zipFilePath.isNullOrEmpty()) {
                return 0
            }
            val count = AtomicInteger(0)
            var zipFile: ZipFile? = null
            try {
                zipFile = ZipFile(zipFilePath)
                val enumeration = zipFile.entries()
                while (enumeration != null && enumeration.hasMoreElements()) {
                    val zipEntry = enumeration.nextElement() ?: break
                    val entryName = zipEntry.name
                    // The suffix comparison is case-sensitive, so an entry ending ".HW1" is not
                    // counted.
                    if (entryName.endsWith(".hw1")) {
                        count.getAndAdd(1)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(FileUtils::class.java, e)
                // Any failure, such as a missing or unreadable archive, discards a partial count
                // and returns 0.
                count.set(0)
            } finally {
                zipFile?.close()
            }
            return count.get()
        }
    }

    private object Holder {
        /**
         * Created once, on first access to Holder, through JVM class initialisation.
         */
        val instance = FileUtils()
    }
}
