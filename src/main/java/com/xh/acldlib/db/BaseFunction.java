/*
 * Wraps a greenDAO AbstractDao with generic insert, insert-or-replace, delete, update, query,
 * count, refresh and detach calls for entity type T keyed by K. Each public method forwards to the
 * DAO inside a try block. On any exception it prints the stack trace and calls restart(), which
 * asks the application to exit, and then returns a fallback (0, null or true) where the method has
 * a return value. Batch variants use the DAO's InTx methods, so each array or list is written in
 * one transaction. Subclasses reach the DAO through mDao.
 */
package com.xh.acldlib.db;

import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.component.base.db.QueryBuilderWrap;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class BaseFunction<T, K> {

    /**
     * The DAO every method forwards to; set once in the constructor and open to subclasses.
     */
    protected AbstractDao<T, K> mDao;

    /**
     * Takes a raw AbstractDao, so its entity and key types are not checked against T and K here.
     */
    public BaseFunction(AbstractDao dao) {
        this.mDao = dao;
    }

    //                                  插入数据
    /**
     * 插入单个数据
     *
     * @param entity 实体类
     * @return 插入的id
     */
    public long insert(T entity) {
        try {
            // Returns the row id greenDAO gives the inserted entity.
            return mDao.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
            // The exit request does not stop this method: control falls through to the fallback
            // below.
            restart();
        }
        // A return of 0 means the insert threw, not that a row got id 0.
        return 0;
    }

    /**
     * 插入多个数据
     *
     * @param entitys 实体类数组
     */
    public void insert(T... entitys) {
        try {
            // A single entity argument resolves to insert(T), not this varargs form; an array or
            // several entities land here and are written in one transaction.
            mDao.insertInTx(entitys);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 插入多个数据
     *
     * @param list 实体类集合
     */
    public void insert(List<T> list) {
        try {
            // All list items are inserted in one transaction; an empty list writes nothing.
            mDao.insertInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    //                                  插入或更新数据
    /**
     * 插入单个数据
     *
     * @param entity 实体类
     * @return 插入的id
     */
    public long insertOrUpdate(T entity) {
        try {
            // insertOrReplace overwrites an existing row with the same key or inserts a new one,
            // and returns its row id; 0 below means it failed.
            return mDao.insertOrReplace(entity);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        return 0;
    }

    /**
     * 插入多个数据
     *
     * @param entitys 实体类数组
     */
    public void insertOrUpdate(T... entitys) {
        try {
            // Single entities resolve to insertOrUpdate(T); this path upserts the whole array in
            // one transaction.
            mDao.insertOrReplaceInTx(entitys);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 插入多个数据
     *
     * @param list 实体类集合
     */
    public void insertOrUpdate(List<T> list) {
        try {
            mDao.insertOrReplaceInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    //                                  删除数据
    /**
     * 删除单个数据,通过id删除
     *
     * @param key 主键 id
     */
    public void deleteByKey(K key) {
        try {
            mDao.deleteByKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 通过实体类删除数据
     * 此方法是按照其主键返回实体并进行匹配 如果存在就删除
     *
     * @param entity 实体类
     */
    public void delete(T entity) {
        try {
            // The row to remove is found by the entity's primary key, not by its other fields.
            mDao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 删除多个数据
     *
     * @param entitys 实体类数组
     */
    public void delete(T... entitys) {
        try {
            mDao.deleteInTx(entitys);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 删除多个数据
     *
     * @param list 实体类集合
     */
    public void delete(List<T> list) {
        try {
            mDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 删除数据库内该表所有数据
     */
    public void deleteAll() {
        try {
            // Clears every row of this DAO's table; other tables are untouched.
            mDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    //                                  修改数据
    /**
     * 修改单个实体
     *
     * @param entity 实体类
     */
    public void update(T entity) {
        try {
            // The row is matched by the entity's key, so the key must already be set.
            mDao.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 修改多个实体类数据
     *
     * @param entitys 实体类数组
     */
    public void update(T... entitys) {
        try {
            mDao.updateInTx(entitys);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 修改多个实体类数据
     *
     * @param list 实体类集合
     */
    public void update(List<T> list) {
        try {
            mDao.updateInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }
    //                                  查询 / 统计数据

    /**
     * 查询
     *
     * @param key 主键
     * @return 实体类
     */
    public T query(K key) {
        try {
            // load returns null when no row has this key; null also comes back on failure, so null
            // means either case.
            return mDao.load(key);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        return null;
    }

    /**
     * 加载并返回表中所有实体
     *
     * @return 实体类集合
     */
    public List<T> queryAll() {
        // loadAll gives an empty list for an empty table; null here only follows a failure.
        try {
            return mDao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        return null;
    }

    /**
     * 查询 (where约束带"?"查询)
     *
     * @param where      "where约束"
     * @param selection  "Selection Args?填的内容按照先后顺序"
     * @return 符合要求内容的集合
     */
    public List<T> query(String where, String... selection) {
        try {
            // greenDAO appends where to its SELECT of all columns, so it starts with a keyword,
            // e.g. query("WHERE NAME = ?", "a") binds "a" to the ? in order.
            return mDao.queryRaw(where, selection);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        return null;
    }

    /**
     * 查询建造器
     *
     * @return 查询建造器
     */
    public QueryBuilder<T> queryBuilder() {
        try {
            // Builds through QueryBuilderWrap rather than mDao.queryBuilder(); null is returned if
            // that throws.
            return QueryBuilderWrap.internalCreate(mDao);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        return null;
    }

    //                                  统计所有形式
    /**
     * @return 返回该表一共多少条数据
     */
    public long count() {
        try {
            // A failure also yields 0, the same as an empty table.
            return mDao.count();
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        return 0;
    }

    /**
     * 从数据库重新加载实体的数据
     *
     * @param entity 需要刷新的实体类
     */
    public void refresh(T entity) {
        try {
            // Overwrites the entity's fields with the values stored under its key.
            mDao.refresh(entity);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
    }

    /**
     * 从缓存中删除实体
     *
     * @param entity 需要删除在缓存中的实体类
     * @return true 如果实体是在缓存中
     */
    public boolean detach(T entity) {
        try {
            // True when the entity was in the DAO's identity scope and got removed from it.
            return mDao.detach(entity);
        } catch (Exception e) {
            e.printStackTrace();
            restart();
        }
        // The failure fallback is true, the same value as a successful detach.
        return true;
    }


    /**
     * Exits the app through the listener from BaseApplication.getApplication(); if that returns
     * null nothing happens and the caller just returns its fallback.
     */
    private void restart() {
        OnApplicationListener mBaseApplication = BaseApplication.getApplication();
        if (mBaseApplication != null) {
            mBaseApplication.exitApp();
        }
    }
}
