/*
 * Before submission, finds photo answers whose photoUrl is still a local path. Where the upload
 * table already holds a valid remote URL, it uses that URL. It uploads the remaining files in one
 * batch and writes the returned names back into the answers and the table. The answer objects
 * inside emptyDataMap are changed in place, so the same map goes to callbackSuccess. tempListPath
 * holds the files to upload, and tempList holds the answers to update once the upload result map
 * arrives. Progress and failure from the uploader are passed straight through to the callback.
 */
package com.xh.acldstu.manager

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.common.file.FileManager
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.bean.UploadFileBean
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl
import com.pribelio.widget.question.api.IEmptyData

object SubmitPhotoAnswerManager {

    /** 检测交卷的时候，是否有
     *  上传拍照答题图片
     * */
    @JvmStatic
    fun checkAndUploadPhotoAnswer(workKey: String, emptyDataMap: Map<String, IEmptyData>, callback: RequestCallback<Map<String, IEmptyData>>) {
        val tempListPath = mutableListOf<String>()
        val tempList = mutableListOf<PhotoResultBean>()   // 此处保存答案，上传成功后更新数据库使用
        emptyDataMap.values.forEach {
            it.getPhotoStuReply()?.run {
                forEach { answer ->
                    val photoUrl = answer.photoUrl
                    if (photoUrl.isNotEmpty()) {
                        // Answers whose photoUrl is already a URL need no work and are left
                        // untouched.
                        if (!FileUtils.isUrl(photoUrl)) {
                            // 先在数据库查询，是否已经上传了
                            val bean = UploadFileDaoImpl.readData(photoUrl)
                            val bStorageUrl = bean?.url
                            // A stored record is reused only if its url is non-empty and passes
                            // FileUtil.checkIsUrl; otherwise the file is treated as not yet
                            // uploaded.
                            if (!bStorageUrl.isNullOrEmpty() && FileUtil.checkIsUrl(bStorageUrl)) {
                                answer.photoUrl = bStorageUrl
                                answer.photoHttpUrl = bStorageUrl
                            } else {
                                // 检测文件是否存在
                                if (FileUtil.isFileExist(photoUrl)) {
                                    tempListPath.add(photoUrl)
                                } else {
                                    LogManager.getInstance().write(workKey, "文件不存在----${photoUrl}")
                                }
                                tempList.add(answer)
                            }
                        }
                    }
                }
            }
        }

        LogManager.getInstance().write(workKey, "拍照答题图片----${GsonHelper.toJsonExt(tempListPath)}")

        if (tempListPath.isNotEmpty()) {
            FileManager.uploadMultiBatch(tempListPath)
                .setSaveOfSuccess(false)
                .setOnSuccessListener {

                    LogManager.getInstance().write(workKey, "拍照答题图片上传成功", it)

                    tempList.forEach { answer ->
                        val path = answer.photoUrl
                        // The result map is keyed by the local path; its value becomes both
                        // photoUrl and photoHttpUrl.
                        val bName = it[path]
                        if (!bName.isNullOrEmpty()) {
                            answer.photoUrl = bName
                            answer.photoHttpUrl = bName

                            // 修改数据库
                            var bean = UploadFileDaoImpl.readData(path)
                            if (bean == null) bean = UploadFileBean()
                            bean.path = path
                            bean.url = bName
                            bean.state = FtpState.SUCCESS
                            bean.modifyTime = System.currentTimeMillis()
                            UploadFileDaoImpl.saveData(bean)
                        }
                    }
                    // Success is reported after every answer in tempList has been checked, even
                    // when some had no entry in the result map.
                    callback.callbackSuccess(emptyDataMap)
                }
                .setOnProgressListener { progress, speed ->
                    callback.callbackProgress(progress, speed)
                }
                .setOnFailedListener { code, msg ->
                    callback.callbackFail(code, null, null, msg)
                }
                .startSync()
        } else {
            // With nothing to upload, the map is returned at once, including any answers already
            // switched to cached URLs.
            callback.callbackSuccess(emptyDataMap)
        }
    }
}
