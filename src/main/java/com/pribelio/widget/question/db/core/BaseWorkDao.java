package com.pribelio.widget.question.db.core;

import com.pribelio.widget.question.greendao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base of the work database's DAO helpers: holds the session that WorkDbServiceImpl opens and
 * gives each helper its table's DAO. Saving replaces a row with the same key or unique index.
 */
public abstract class BaseWorkDao<T, K> {

    private static volatile DaoSession sDaoSession;

    public static boolean isInit() {
        return sDaoSession != null;
    }

    public static void setDaoSession(DaoSession daoSession) {
        sDaoSession = daoSession;
    }

    protected abstract AbstractDao<T, K> getDao(DaoSession session);

    protected AbstractDao<T, K> getDao(AbstractDaoSession session) {
        return getDao((DaoSession) session);
    }

    private AbstractDao<T, K> dao() {
        if (sDaoSession == null) {
            throw new IllegalStateException("work database is not open");
        }
        return getDao((AbstractDaoSession) sDaoSession);
    }

    public QueryBuilder<T> builder() {
        return dao().queryBuilder();
    }

    public T query(K key) {
        return dao().load(key);
    }

    public void save(T entity) {
        dao().insertOrReplace(entity);
    }

    public void save(List<T> entities) {
        dao().insertOrReplaceInTx(entities);
    }

    public void delete(T entity) {
        dao().delete(entity);
    }

    public void delete(List<T> entities) {
        dao().deleteInTx(entities);
    }
}
