/*
 * Registers download URLs and upload paths as transfer records and asks FTPService to carry them
 * out. Each entry point first validates its input, then looks for a record in the Cache maps and,
 * on a miss, in the database. It creates a PREPARE record when none exists, resets records that
 * must run again to PREPARE and persists every changed record. Only then does it send a
 * start-service intent, using the task-type values and extra keys declared here. Each public
 * method is @Synchronized on this object, so the check-then-put steps on the shared cache maps of
 * two calls never interleave.
 */
package com.pribelio.widget.ftp.service

import android.content.Context
import android.content.Intent
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.Cache
import com.pribelio.widget.ftp.data.bean.DownloadFileBean
import com.pribelio.widget.ftp.data.bean.UploadFileBean
import com.pribelio.widget.ftp.data.db.DownloadFileDaoImpl
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl
import com.pribelio.widget.ftp.utils.DataValid

object FTPServiceHelper {
    /** 任务类型key */
    const val KEY_TASK_TYPE = "KEY_TASK_TYPE"
    /** 任务类型值 - 单任务上传 */
    const val TASK_TYPE_SINGLE_UPLOAD = "TASK_TYPE_SINGLE_UPLOAD"
    /** 任务类型值 - 单任务下载 */
    const val TASK_TYPE_SINGLE_DOWNLOAD = "TASK_TYPE_SINGLE_DOWNLOAD"
    /** 任务类型值 - 批量上传 */
    const val TASK_TYPE_BATCH_UPLOAD = "TASK_TYPE_BATCH_UPLOAD"
    /** 任务类型值 - 批量下载 */
    const val TASK_TYPE_BATCH_DOWNLOAD = "TASK_TYPE_BATCH_DOWNLOAD"

    /** 任务参数key */
    const val KEY_TASK_DATA = "KEY_TASK_DATA"

    /** 传递目标存储路径 */
    const val KEY_DATA_SAVE_DIR = "KEY_DATA_SAVE_DIR"

    /** 传递目标域名 */
    const val KEY_DATA_DOMAIN = "KEY_DATA_DOMAIN"

    /** 下载文件 */
    @Synchronized
    fun download(context: Context, url: String, saveDir: String?) {
        // An invalid URL returns before any cache, database or service work, so no record is
        // created for it.
        if (!DataValid.checkUrl(url)) {
            return
        }

        // Local helper that captures url; every new download record starts in PREPARE.
        fun getNewDownloadFileBean(): DownloadFileBean {
            return DownloadFileBean().apply {
                this.url = url
                this.state = FtpState.PREPARE
            }
        }

        //检查文件状态
        var recUrl: String? = url
        // The cache is checked first; a record found only in the database is put into the cache so
        // later calls take the cache branch.
        val dataFromCache = Cache.DOWNLOAD_MAP[url]
        if (dataFromCache == null) {//缓存中没有
            val dataFromDb = DownloadFileDaoImpl.readData(url)
            if (dataFromDb == null) {//数据库中没有
                val fileBean = getNewDownloadFileBean()
                DownloadFileDaoImpl.saveData(fileBean)
                Cache.DOWNLOAD_MAP.put(url, fileBean)
            } else {//数据库中有
                Cache.DOWNLOAD_MAP.put(url, dataFromDb)
                // On the database branch, any state but SUCCESS is restarted, and so is a SUCCESS
                // whose local file is gone, e.g. SUCCESS with a deleted path gives notExist true
                // and becomes PREPARE.
                if (dataFromDb.state != FtpState.SUCCESS
                        || notExist(dataFromDb)) {
                    dataFromDb.state = FtpState.PREPARE
                    DownloadFileDaoImpl.saveData(dataFromDb)
                } else {
                    // A null recUrl makes the check below return without starting the service.
                    recUrl = null
                }
            }
        } else {//缓存中有
            // On the cache branch, only FAILED and SUCCESS-with-missing-file records restart;
            // RUNNING and PREPARE records are not re-sent.
            if (dataFromCache.state == FtpState.FAILED
                    || notExist(dataFromCache)) {
                dataFromCache.state = FtpState.PREPARE
                DownloadFileDaoImpl.saveData(dataFromCache)
            } else {
                if (dataFromCache.state == FtpState.PREPARE) {
                    // A waiting PREPARE record only gets a fresh modifyTime, which is not written
                    // to the database here.
                    dataFromCache.modifyTime = System.currentTimeMillis()
                }
                recUrl = null
            }
        }

        //通知启动下载服务
        if (recUrl.isNullOrBlank()) {
            return
        }
        val intent = Intent(context, FTPService::class.java)
        intent.putExtra(KEY_TASK_TYPE, TASK_TYPE_SINGLE_DOWNLOAD)
        intent.putExtra(KEY_TASK_DATA, recUrl)
        intent.putExtra(KEY_DATA_SAVE_DIR, saveDir)
        context.startService(intent)
    }

    /** 下载文件 */
    @Synchronized
    fun download(context: Context, urls: Set<String>, saveDir: String?) {
        // A null or empty result from checkUrls ends the call with nothing recorded.
        val checkUrls = DataValid.checkUrls(urls)
        if (checkUrls.isNullOrEmpty()) {
            return
        }

        //数据有效地址有哪些  需要初始化的有哪些 下载的有哪些
        val initUrls: MutableSet<String> = mutableSetOf()
        // saveFiles holds new or changed beans for one batched save; uploadUrls holds the download
        // URLs to send to the service.
        val saveFiles: MutableList<DownloadFileBean> = mutableListOf()
        val uploadUrls: MutableSet<String> = mutableSetOf()
        // The first pass reads only the cache; misses are collected so the database is queried
        // once for all of them.
        checkUrls.forEach { url ->
            val fileBean = Cache.DOWNLOAD_MAP[url]
            if (fileBean == null) {//缓存不存在 需要初始化
                initUrls.add(url)
            } else {
                if (fileBean.state == FtpState.FAILED
                        || notExist(fileBean)) {
                    fileBean.state = FtpState.PREPARE
                    uploadUrls.add(url)
                    saveFiles.add(fileBean)
                } else {
                    // Cached PREPARE records get a fresh modifyTime and are saved and sent again.
                    if (fileBean.state == FtpState.PREPARE) {
                        fileBean.modifyTime = System.currentTimeMillis()
                        uploadUrls.add(url)
                        saveFiles.add(fileBean)
                    }
                }
            }
        }

        //读取已存在数据
        val existFiles = DownloadFileDaoImpl.readDataMap(initUrls)

        //初始化数据
        initUrls.forEach { url ->
            val fileBean = existFiles?.get(url)
            // existFiles may be null, in which case every uncached URL gets a new PREPARE record.
            if (fileBean == null) {
                val newFileBean = DownloadFileBean().apply {
                    this.url = url
                    this.state = FtpState.PREPARE
                }
                Cache.DOWNLOAD_MAP[url] = newFileBean
                uploadUrls.add(url)
                saveFiles.add(newFileBean)
            } else {
                Cache.DOWNLOAD_MAP[url] = fileBean
                // Same restart rule as the single download: anything not SUCCESS, or SUCCESS
                // without its file.
                if (fileBean.state != FtpState.SUCCESS
                        || notExist(fileBean)) {
                    fileBean.state = FtpState.PREPARE
                    uploadUrls.add(url)
                    saveFiles.add(fileBean)
                }
            }
        }
        // All collected beans are saved in one call, before any early return.
        DownloadFileDaoImpl.saveData(saveFiles)

        // E.g. if every URL is SUCCESS with its file present, nothing is sent and the service is
        // not started.
        if (uploadUrls.isEmpty()) {
            return
        }

        //服务下载
        val intent = Intent(context, FTPService::class.java)
        intent.putExtra(KEY_TASK_TYPE, TASK_TYPE_BATCH_DOWNLOAD)
        // The URL set travels as a String array under the same data key as the single task.
        intent.putExtra(KEY_TASK_DATA, uploadUrls.toTypedArray())
        intent.putExtra(KEY_DATA_SAVE_DIR, saveDir)
        UserEventUtil.preLoadLog(msg = "FTPServiceHelper：通知下载服务下载文件 （${uploadUrls.size}）")
        context.startService(intent)
    }

    /**
     * 文件不存在
     */
    private fun notExist(fileBean: DownloadFileBean): Boolean {
        // True only for SUCCESS records whose path no longer exists; for any other state it is
        // false.
        return fileBean.state == FtpState.SUCCESS
                && !FileUtils.isExist(fileBean.path)
    }

    /** 上传文件 */
    @Synchronized
    fun upload(context: Context, path: String, domain: String? = null) {
        // An invalid path returns before any record is created.
        if (!DataValid.checkPath(path)) {
            return
        }

        fun getNewUploadFileBean(): UploadFileBean {
            return UploadFileBean().apply {
                this.path = path
                this.state = FtpState.PREPARE
            }
        }

        //检查文件状态
        var recPath: String? = path
        val dataFromCache = Cache.UPLOAD_MAP[path]
        if (dataFromCache == null) {//缓存中没有
            val dataFromDb = UploadFileDaoImpl.readData(path)
            if (dataFromDb == null) {//数据库中没有
                val fileBean = getNewUploadFileBean()
                UploadFileDaoImpl.saveData(fileBean)
                Cache.UPLOAD_MAP[path] = fileBean
            } else {//数据库中有
                Cache.UPLOAD_MAP[path] = dataFromDb
                // Upload records are not checked against the file system: a stored SUCCESS is
                // always skipped, and any other state is restarted.
                if (dataFromDb.state != FtpState.SUCCESS) {
                    dataFromDb.state = FtpState.PREPARE
                    UploadFileDaoImpl.saveData(dataFromDb)
                } else {
                    recPath = null
                }
            }
        } else {//缓存中有
            // From the cache, only FAILED uploads restart; RUNNING, SUCCESS and PREPARE records
            // are not re-sent.
            if (dataFromCache.state == FtpState.FAILED) {
                dataFromCache.state = FtpState.PREPARE
                UploadFileDaoImpl.saveData(dataFromCache)
            } else {
                if (dataFromCache.state == FtpState.PREPARE) {
                    dataFromCache.modifyTime = System.currentTimeMillis()
                }
                recPath = null
            }
        }

        //通知启动上传服务
        if (recPath.isNullOrBlank()) {
            return
        }
        val intent = Intent(context, FTPService::class.java)
        intent.putExtra(KEY_TASK_TYPE, TASK_TYPE_SINGLE_UPLOAD)
        intent.putExtra(KEY_TASK_DATA, recPath)
        // The domain extra is added only when it is non-null and non-empty.
        if (domain?.isNotEmpty() == true) {
            intent.putExtra(KEY_DATA_DOMAIN, domain)
        }
        context.startService(intent)
    }

    /** 上传文件 */
    @Synchronized
    fun upload(context: Context, paths: Set<String>, domain: String? = null) {
        val checkPaths = DataValid.checkPaths(paths)
        // A null or empty result from checkPaths ends the call with nothing recorded.
        if (checkPaths.isNullOrEmpty()) {
            return
        }

        //数据有效地址有哪些  需要初始化的有哪些 上传的有哪些
        val initPaths: MutableSet<String> = mutableSetOf()
        val saveFiles: MutableList<UploadFileBean> = mutableListOf()
        val uploadPaths: MutableSet<String> = mutableSetOf()
        checkPaths.forEach { path ->
            val fileBean = Cache.UPLOAD_MAP[path]
            if (fileBean == null) {//缓存不存在 需要初始化
                initPaths.add(path)
            } else {
                // A cached FAILED record is reset and re-sent; a cached PREPARE record only has
                // its modifyTime refreshed and is neither saved nor sent.
                if (fileBean.state == FtpState.FAILED) {
                    fileBean.state = FtpState.PREPARE
                    uploadPaths.add(path)
                    saveFiles.add(fileBean)
                } else {
                    if (fileBean.state == FtpState.PREPARE) {
                        fileBean.modifyTime = System.currentTimeMillis()
                    }
                }
            }
        }

        //读取已存在数据
        val existFiles = UploadFileDaoImpl.readDataMap(initPaths)

        //初始化数据
        initPaths.forEach { path ->
            val fileBean = existFiles?.get(path)
            // With no stored record, a new PREPARE bean is cached, saved and sent.
            if (fileBean == null) {
                val newFileBean = UploadFileBean().apply {
                    this.path = path
                    this.state = FtpState.PREPARE
                }
                Cache.UPLOAD_MAP[path] = newFileBean
                uploadPaths.add(path)
                saveFiles.add(newFileBean)
            } else {
                Cache.UPLOAD_MAP[path] = fileBean
                // A stored SUCCESS upload stays cached but is neither saved nor sent.
                if (fileBean.state != FtpState.SUCCESS) {
                    fileBean.state = FtpState.PREPARE
                    uploadPaths.add(path)
                    saveFiles.add(fileBean)
                }
            }
        }
        // One batched save covers both new and reset records.
        UploadFileDaoImpl.saveData(saveFiles)

        if (uploadPaths.isEmpty()) {
            return
        }

        //服务上传
        val intent = Intent(context, FTPService::class.java)
        intent.putExtra(KEY_TASK_TYPE, TASK_TYPE_BATCH_UPLOAD)
        // The path set is passed as a String array.
        intent.putExtra(KEY_TASK_DATA, uploadPaths.toTypedArray())
        if (domain?.isNotEmpty() == true) {
            intent.putExtra(KEY_DATA_DOMAIN, domain)
        }
        context.startService(intent)
    }

}
