/*
 * Maps WrongReasonType objects to a two-column table of id and name, keyed by a long id in the _id
 * column. That column is INTEGER PRIMARY KEY, so it is the SQLite row id itself. After an insert,
 * the row id returned by the database is therefore written back onto the entity. bindValues writes
 * and readEntity reads, both in the same id-then-name order.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.WrongReasonType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WrongReasonType".
 */
public class WrongReasonTypeDao extends AbstractDao<WrongReasonType, Long> {

    public static final String TABLENAME = "WrongReasonType";

    /**
     * Properties of entity WrongReasonType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a primitive long, so every entity carries one, 0 included. That value is bound
         * on insert rather than left for SQLite to choose.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public WrongReasonTypeDao(DaoConfig config) {
        super(config);
    }

    public WrongReasonTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WrongReasonType\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL );"); // 1: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WrongReasonType\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WrongReasonType entity) {
        stmt.clearBindings();
        // The id is always bound, so under a plain insert, two entities that both hold id 0
        // collide on the primary key.
        stmt.bindLong(1, entity.getId());
        // The name is bound with no null check and the column is NOT NULL, so every entity needs a
        // name before it is saved.
        stmt.bindString(2, entity.getName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WrongReasonType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primitive from getLong is boxed into the Long key; the column is NOT NULL, so no
        // null check is needed.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WrongReasonType readEntity(Cursor cursor, int offset) {
        // Creates an empty bean and fills it through the three-argument overload, keeping the
        // mapping in one place.
        WrongReasonType entity = new WrongReasonType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WrongReasonType entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(WrongReasonType entity, long rowId) {
        // The rowId equals the _id value. For an entity saved with id 5, SQLite returns 5 and
        // setId(5) leaves it unchanged; that same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(WrongReasonType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WrongReasonType entity) {
        // Always throws UnsupportedOperationException. The primitive id is never null, so this
        // cannot serve as a check for a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
