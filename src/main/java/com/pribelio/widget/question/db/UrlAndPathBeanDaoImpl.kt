/*
 * Maps between a url and a local path stored as UrlAndPathBean rows. It looks up one row by either
 * column and returns the row itself or its other column.
 */
package com.pribelio.widget.question.db

import com.pribelio.widget.question.bean.UrlAndPathBean
import com.pribelio.widget.question.db.core.BaseWorkDao
import com.pribelio.widget.question.greendao.DaoSession
import com.pribelio.widget.question.greendao.UrlAndPathBeanDao
import org.greenrobot.greendao.AbstractDao

object UrlAndPathBeanDaoImpl : BaseWorkDao<UrlAndPathBean,Long>(){

    override fun getDao(session: DaoSession): AbstractDao<UrlAndPathBean, Long> {
        return session.urlAndPathBeanDao
    }

    /**
     * Matches the argument against the Url column and returns that row's path. Null input, no
     * match or a failed query all give null.
     */
    fun getUrlByPath(url: String?): String? {
        if (url == null) return null
        return kotlin.runCatching {
            // unique() throws when more than one row matches, and runCatching turns that into
            // null.
            val bean = builder().where(UrlAndPathBeanDao.Properties.Url.eq(url)).unique()
            bean?.path
        }.getOrNull()
    }

    /**
     * Matches the argument against the Path column and returns the row's url.
     */
    fun getPathByUrl(path: String?): String? {
        if (path == null) return null
        return kotlin.runCatching {
            val bean = builder().where(UrlAndPathBeanDao.Properties.Path.eq(path)).unique()
            bean?.url
        }.getOrNull()
    }

    fun getUrlAndPathBeanByPath(path: String?): UrlAndPathBean? {
        if (path == null) return null
        return kotlin.runCatching {
            builder().where(UrlAndPathBeanDao.Properties.Path.eq(path)).unique()
        }.getOrNull()
    }

    fun getUrlAndPathBeanByUrl(url: String?): UrlAndPathBean? {
        if (url == null) return null
        return kotlin.runCatching {
            builder().where(UrlAndPathBeanDao.Properties.Url.eq(url)).unique()
        }.getOrNull()
    }

}
