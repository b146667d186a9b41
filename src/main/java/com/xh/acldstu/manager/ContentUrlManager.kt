/*
 * Checks whether a work item's content URL has changed and, given a non-empty new URL, downloads
 * it and records it. On a successful download, the callback updates the in-memory WorkList and the
 * stored record. It then passes the downloaded file's local path to TopicHelper, which receives
 * the caller's callback. A failed download goes straight to callbackFail.
 */
package com.xh.acldstu.manager

import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.text.TextUtils
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.common.file.download.AbstractDownloadResultCallback
import com.xh.acldstu.common.file.download.DownloadFileManager
import com.xh.acldstu.module.work.utils.TopicHelper
import com.pribelio.component.base.log.LogManager

open class ContentUrlManager {

    /**
     * 检查远程contentUrl是否有更新
     * @param newContentUrl  远程contentUrl
     * @param oldContentUrl 本地contentUrl
     */
    open fun checkContentUrlNeedUpdate(newContentUrl: String?, oldContentUrl: String?): Boolean {
        // For example, new "a" with old null gives true, new "a" with old "a" gives false, and new
        // null gives false whatever the old value is.
        return !newContentUrl.isNullOrEmpty() && !TextUtils.equals(newContentUrl, oldContentUrl)
    }


    /**
     * 下载远程contentUrl并更新本地数据
     * @param studentWorkId      作业唯一标识
     * @param newContentUrl      远程contentUrl
     * @param workList           本地WorkList数据
     * @param callback           check结束后cacheData回调
     */
    fun needUpdateContentUrl(studentWorkId: String, newContentUrl: String?, workList: WorkList, callback: RequestCallback<String?>) {
        // This method does not compare against the old URL, so any non-empty URL is downloaded. A
        // null or empty URL downloads nothing and reports the current contentUrl as a success
        // right away.
        if (newContentUrl.isNullOrEmpty()) {
            callback.callbackSuccess(workList.contentUrl)
            return
        }
        LogManager.getInstance().write(studentWorkId, TAG + "==>两个url不一样，需要下载：newContentUrl = " + newContentUrl + " ， oldContentUrl = " + workList.contentUrl)
        DownloadFileManager.getInstance().download(newContentUrl, object : AbstractDownloadResultCallback() {
            override fun onSuccess(urlAndLocalPath: Map<String, String>) {
                LogManager.getInstance().write(studentWorkId, TAG + "==>下载新的contentUrl成功：newContentUrl = " + newContentUrl)
                // 注意更新workList的contentUrl
                workList.contentUrl = newContentUrl
                // 更新DB中的contentUrl
                DBUtil.getWorkListService().query(studentWorkId)?.let {
                    // The stored record is changed only when a row exists for studentWorkId;
                    // otherwise only the in-memory WorkList gets the new URL.
                    it.contentUrl = newContentUrl
                    DBUtil.getWorkListService().insertOrUpdate(it)
                }
                // 重新缓存完毕后异步校验contentUrl文件是否正常
                val localPath = urlAndLocalPath[newContentUrl]
                // If the result map has no entry keyed by newContentUrl, localPath is null.
                TopicHelper.asyncCheckTopicData(newContentUrl, localPath, callback)
            }

            override fun onFailed(errorMessage: String) {
                LogManager.getInstance().write(studentWorkId, TAG + "==>下载新的contentUrl失败：newContentUrl = " + newContentUrl)
                // On failure, neither the WorkList nor the stored record is changed, so both keep
                // the old URL.
                callback.callbackFail(errorMessage)
            }
        })
    }

    companion object {
        private const val TAG = "ContentUrlManager"
    }
}
