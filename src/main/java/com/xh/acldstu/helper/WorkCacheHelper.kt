/*
 * Tracks when each work item was last used and removes the local data of items left unused for
 * three weeks. useWork stamps a work ID with the current time in the use-time table. check, or
 * checkWithIO on a background thread, reads those stamps, picks up to five of the oldest ones
 * before the cutoff, and for each deletes its cache file, its handwriting and key-version rows,
 * and finally its use-time row. The nested DB object holds the only access to the use-time table.
 */
package com.xh.acldstu.helper

import android.content.Context

import com.xh.acldstu.bean.db.WorkUseTime
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.common.db.function.WorkUserTimeFunction
import com.xh.acldstu.greendao.HandwritingBeanDao
import com.xh.acldstu.greendao.WorkKeyVersionTagBeanDao
import com.xh.acldstu.greendao.WorkUseTimeDao
import com.xh.xhcore.common.util.XHFileUtil
import com.pribelio.component.base.coil.YzyCoilManager
import com.pribelio.component.base.log.UserEventUtil

import java.io.File

import kotlin.time.TimeSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.joda.time.DateTime

/**
 * 作业缓存管理
 */
object WorkCacheHelper {

    private const val TAG = "WorkCacheHelper"

    //查询的时间
    private const val DELETE_WORK_DAY = 21

    //最大删除的个数
    private const val DELETE_MAX_COUNT = 5

    /**
     * Null or empty IDs are ignored; otherwise the current time is stored as epoch milliseconds,
     * inserting or overwriting.
     */
    @JvmStatic
    fun useWork(workId: String?) {
        if (workId.isNullOrEmpty()) {
            return
        }
        val time = DateTime.now()
        log("使用作业>>workId：$workId  time>>$time")
        DB.save(WorkUseTime(workId, time.toDate().time))
    }

    /**
     * GlobalScope is not tied to any lifecycle, so the check keeps running after the caller is
     * gone.
     */
    @JvmStatic
    fun checkWithIO(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            check(context)
        }
    }

    @JvmStatic
    fun check(context: Context?) {
        if (context == null) {
            return
        }
        log("开始检查作业数据缓存")
        val mark = TimeSource.Monotonic.markNow()
        innerCheck(context)
        val elapsedNow = mark.elapsedNow()
        log("作业数据检查完成 耗时($elapsedNow)")
    }

    /**
     * The defaults give a cutoff of now minus 21 days and a limit of 5 work items per call.
     */
    private fun innerCheck(
        context: Context,
        time: DateTime = DateTime.now().minusDays(DELETE_WORK_DAY),
        deleteCount: Int = DELETE_MAX_COUNT,
    ) {
        log("开始检查作业数据删除(innerCheck)")
        log("删除小于的时间：$time")
        log("最多删除的作业个数：$deleteCount")
        // Any exception from a single delete also skips all later items in the list.
        try {
            val list = DB.queryDelete(
                time.toDate().time,
                deleteCount,
            )
            log("需要删除的文件个数：${list.size}")
            list.forEach {
                innerDelete(it.workId, context)
            }
        } catch (e: Throwable) {
            log("检查作业删除数据失败>>${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * The use-time row is deleted last, so if an earlier step throws, the row stays and the item
     * is selected again on the next check.
     */
    private fun innerDelete(workId: String?, context: Context) {
        if (workId == null) {
            return
        }
        val mark = TimeSource.Monotonic.markNow()
        log("开始删除单份作业数据 workId($workId)")
        val files = getWorkDeleteFile(workId, context)
        files.forEach { file ->
            val fileMark = TimeSource.Monotonic.markNow()
            log("开始删除文件 >> " + file.path)
            // The result is only logged; a false result does not stop the database rows from being
            // deleted.
            val result = XHFileUtil.deleteDir(file)
            log("删除文件结束 >> 结果($result)  地址：" + file.path)
            val elapsedNow = fileMark.elapsedNow()
            log("删除耗时($elapsedNow) 文件(${file.path})")
        }
        log("删除笔记数据增量更新相关($workId)")
        deleteHandBean(workId)
        log("删除任务使用时间表数据($workId)")
        deleteWorkUseTimeDB(workId)
        val elapsedNow = mark.elapsedNow()
        log("删除单份作业数据结束 workId($workId) 耗时($elapsedNow)")
    }

    private fun getWorkDeleteFile(workId: String, context: Context): List<File> {
        //缓存文件
        return arrayListOf<File>().apply {
            add(YzyCoilManager.getTaskCacheFile(workId, context))
        }
    }

    object DB {

        /**
         * The service is fetched on first use, so merely loading this object does not touch the
         * database.
         */
        private val db: WorkUserTimeFunction by lazy { DBUtil.getWorkUseTimeService() }

        fun save(bean: WorkUseTime) {
            db.insertOrUpdate(bean)
        }

        fun delete(workId: String) {
            db.deleteByKey(workId)
        }

        /**
         * Sorting ascending before the limit keeps the oldest rows. For example, with last-use
         * ages of 40, 30, 22, 10 and 5 days and a 21-day cutoff, the five oldest rows are read and
         * the last two are filtered out, so three remain.
         */
        fun queryDelete(time: Long, limit: Int): List<WorkUseTime> {
            return db.queryBuilder()
                .orderAsc(WorkUseTimeDao.Properties.LastUseTime)
                .limit(limit)
                .list().filter { it.lastUseTime < time }
        }

    }

    private fun deleteWorkUseTimeDB(workId: String) {
        DB.delete(workId)
    }

    /**
     * All handwriting and key-version rows matching the work ID are removed.
     */
    private fun deleteHandBean(workId: String) {
        DBUtil.getHandwritingService().let { service ->
            val list =
                service.queryBuilder()
                    .where(HandwritingBeanDao.Properties.WorkId.eq(workId)).list()
            service.delete(list)
        }
        DBUtil.getWorkKeyVersionTagService().let { service ->
            val list =
                service.queryBuilder()
                    .where(WorkKeyVersionTagBeanDao.Properties.WorkId.eq(workId)).list()
            service.delete(list)
        }
    }

    private fun log(msg: String) {
        UserEventUtil.printEventLog(TAG, msg)
    }
}
