/*
 * Reads and deletes stored AiChineseJsonBean rows through the greenDAO DAO that getDao takes from
 * the session. Rows are filtered by work, student work, question and index. Each method wraps its
 * query in runCatching, so a failed read returns an empty list instead of throwing, and a failed
 * delete is dropped without notice.
 */
package com.pribelio.widget.question.db

import com.pribelio.widget.question.bean.AiChineseJsonBean
import com.pribelio.widget.question.db.core.BaseWorkDao
import com.pribelio.widget.question.greendao.AiChineseJsonBeanDao
import com.pribelio.widget.question.greendao.DaoSession
import org.greenrobot.greendao.AbstractDao

object AiChineseJsonBeanDaoImpl : BaseWorkDao<AiChineseJsonBean, Void>() {

    override fun getDao(session: DaoSession): AbstractDao<AiChineseJsonBean, Void> {
        return session.aiChineseJsonBeanDao
    }

    /**
     * All three conditions are joined with AND, so a row must match every one; for example, index
     * 2 matches only rows whose Index is exactly 2.
     */
    fun load(studentWorkId: String, questionId: String, index: Int): MutableList<AiChineseJsonBean> {
        return kotlin.runCatching {
            builder().where(
                AiChineseJsonBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                AiChineseJsonBeanDao.Properties.QuestionId.eq(questionId),
                AiChineseJsonBeanDao.Properties.Index.eq(index)
            ).list()
        }.getOrNull() ?: mutableListOf()
    }

    fun loadByWorkId(workId: String): MutableList<AiChineseJsonBean> {
        return kotlin.runCatching {
            builder().where(
                AiChineseJsonBeanDao.Properties.WorkId.eq(workId)
            ).list()
        }.getOrNull() ?: mutableListOf()
    }

    @JvmStatic
    fun loadByWorkId(workId: String, studentWorkId: String): MutableList<AiChineseJsonBean> {
        return kotlin.runCatching {
            builder().where(
                AiChineseJsonBeanDao.Properties.WorkId.eq(workId),
                AiChineseJsonBeanDao.Properties.StudentWorkId.eq(studentWorkId)
            ).list()
        }.getOrNull() ?: mutableListOf()
    }

    /**
     * Runs a single SQL DELETE without detaching entities already loaded, so objects read earlier
     * can outlive their rows.
     */
    fun deleteByWorkId(workId: String) {
        kotlin.runCatching {
            builder().where(
                AiChineseJsonBeanDao.Properties.WorkId.eq(workId)
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        }
    }

}
