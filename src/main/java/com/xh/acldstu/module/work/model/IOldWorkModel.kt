/*
 * Model contract for old work records. It lists a user's old student work ids, loads one work's
 * info, archives old records, fetches archived work by time and restores a work. Every call
 * reports its result through a RequestCallback.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.bean.OldWorkArchiveBean

interface IOldWorkModel {
    fun getOldStudentWorkIds(userId: Long, callback: RequestCallback<String?>)
    fun getOldWorkInfo(userId: Long, studentWorkId: String, workMode: Int, callback: RequestCallback<WorkList?>)

    /**
     * 存档旧的学习记录
     */
    fun onOldWorkArchive(userId: Long, schoolId: Int, callback: RequestCallback<String?>)

    fun getOldWork(userId: Long, schoolId: Int, time: Long, callback: RequestCallback<OldWorkArchiveBean?>)

    /**
     * 还原测评记录
     */
    fun restoreWork(userId: Long, studentWorkId: String, workMode: Int, callback: RequestCallback<String?>)
}
