/*
 * Gives every subclass insert-or-replace, load by key, query building and batch delete on a
 * greenDAO table, all through one static session shared by all subclasses. Package code installs
 * it with setDaoSession and checks it with isInit; before that, every data method throws
 * IllegalStateException. Subclasses only pick their table's AbstractDao from the session.
 */
package com.pribelio.widget.ftp.data.db.core;

import com.pribelio.widget.ftp.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 传输库的 DAO 基类：共用 FtpDbServiceImpl 打开的会话
 */
public abstract class BaseFtpDao<T, K> {

    private static volatile DaoSession daoSession;

    static boolean isInit() {
        return daoSession != null;
    }

    static void setDaoSession(DaoSession session) {
        daoSession = session;
    }

    protected abstract AbstractDao<T, K> getDao(DaoSession daoSession);

    private AbstractDao<T, K> dao() {
        // The volatile field is read once into a local, so the null check and getDao use the same
        // session even if setDaoSession runs at the same moment.
        DaoSession session = daoSession;
        if (session == null) {
            throw new IllegalStateException("传输数据库未初始化，请先调用 FtpDbServiceImpl.init");
        }
        return getDao(session);
    }

    protected void save(T entity) {
        dao().insertOrReplace(entity);
    }

    protected void save(List<T> entities) {
        dao().insertOrReplaceInTx(entities);
    }

    protected T query(K key) {
        return dao().load(key);
    }

    protected QueryBuilder<T> builder() {
        return dao().queryBuilder();
    }

    protected void delete(List<T> entities) {
        dao().deleteInTx(entities);
    }
}
