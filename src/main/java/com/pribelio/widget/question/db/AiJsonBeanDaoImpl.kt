/*
 * Mirrors the AiChineseJsonBean store for AiJsonBean rows, using the DAO that getDao returns. Its
 * loads filter by work, student work, question or index, and its delete removes rows by work id.
 * Any exception inside a query is caught by runCatching, so callers get an empty list rather than
 * an error.
 */
package com.pribelio.widget.question.db

import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.db.core.BaseWorkDao
import com.pribelio.widget.question.greendao.AiJsonBeanDao
import com.pribelio.widget.question.greendao.DaoSession
import org.greenrobot.greendao.AbstractDao

object AiJsonBeanDaoImpl : BaseWorkDao<AiJsonBean, Void>() {

    override fun getDao(session: DaoSession): AbstractDao<AiJsonBean, Void> {
        return session.aiJsonBeanDao
    }

    /**
     * The where arguments are ANDed, so a row must match the student work, the question and the
     * exact index together.
     */
    fun load(studentWorkId: String, questionId: String, index: Int): MutableList<AiJsonBean> {
        return kotlin.runCatching {
            builder().where(
                AiJsonBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                AiJsonBeanDao.Properties.QuestionId.eq(questionId),
                AiJsonBeanDao.Properties.Index.eq(index)
            ).list()
        }.getOrNull() ?: mutableListOf()
    }

    fun loadByWorkId(workId: String): MutableList<AiJsonBean> {
        return kotlin.runCatching {
            builder().where(
                AiJsonBeanDao.Properties.WorkId.eq(workId)
            ).list()
        }.getOrNull() ?: mutableListOf()
    }

    /**
     * Only this overload is static for Java callers. It narrows the work-id lookup to one student
     * work.
     */
    @JvmStatic
    fun loadByWorkId(workId: String, studentWorkId: String): MutableList<AiJsonBean> {
        return kotlin.runCatching {
            builder().where(
                AiJsonBeanDao.Properties.WorkId.eq(workId),
                AiJsonBeanDao.Properties.StudentWorkId.eq(studentWorkId)
            ).list()
        }.getOrNull() ?: mutableListOf()
    }

    /**
     * Deletes matching rows with one SQL statement and leaves cached entities attached. Failures
     * are swallowed, so a missing delete is not reported.
     */
    fun deleteByWorkId(workId: String) {
        kotlin.runCatching {
            builder().where(
                AiJsonBeanDao.Properties.WorkId.eq(workId)
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        }
    }

}
