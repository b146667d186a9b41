/*
 * Stores one row per work id in work_use_time, holding a single long lastUseTime for that id. The
 * string workId is the key. Entities are written by bindValues and read by either readEntity
 * overload. They are keyed by the id they already carry, so the SQLite row id plays no part.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.db.WorkUseTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "work_use_time".
 */
public class WorkUseTimeDao extends AbstractDao<WorkUseTime, String> {

    public static final String TABLENAME = "work_use_time";

    /**
     * Properties of entity WorkUseTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property WorkId = new Property(0, String.class, "workId", true, "WORK_ID");
        /**
         * Primitive long, so it always has a value and maps to an INTEGER NOT NULL column.
         */
        public final static Property LastUseTime = new Property(1, long.class, "lastUseTime", false, "LAST_USE_TIME");
    }


    public WorkUseTimeDao(DaoConfig config) {
        super(config);
    }

    public WorkUseTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"work_use_time\" (" + //
                "\"WORK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: workId
                "\"LAST_USE_TIME\" INTEGER NOT NULL );"); // 1: lastUseTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"work_use_time\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkUseTime entity) {
        stmt.clearBindings();
        // The work id is bound with no null check, so a WorkUseTime needs a non-null workId before
        // it is saved.
        stmt.bindString(1, entity.getWorkId());
        stmt.bindLong(2, entity.getLastUseTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkUseTime entity) {
        stmt.clearBindings();
        // Same two bindings as the DatabaseStatement overload; both must keep the
        // workId-then-lastUseTime order of the table.
        stmt.bindString(1, entity.getWorkId());
        stmt.bindLong(2, entity.getLastUseTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is made because the key column is NOT NULL, so every row of this table
        // has a string here.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WorkUseTime readEntity(Cursor cursor, int offset) {
        // Builds the bean through its two-argument constructor, whose arguments follow the column
        // order: workId at offset 0, then lastUseTime at offset 1.
        WorkUseTime entity = new WorkUseTime( //
                cursor.getString(offset + 0), // workId
                cursor.getLong(offset + 1) // lastUseTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WorkUseTime entity, int offset) {
        entity.setWorkId(cursor.getString(offset + 0));
        entity.setLastUseTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(WorkUseTime entity, long rowId) {
        // The key is the workId already on the entity, so the rowId returned by SQLite is ignored.
        return entity.getWorkId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(WorkUseTime entity) {
        if (entity != null) {
            return entity.getWorkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkUseTime entity) {
        // Always throws UnsupportedOperationException, whatever the entity. Callers cannot use it
        // to test whether a workId is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
