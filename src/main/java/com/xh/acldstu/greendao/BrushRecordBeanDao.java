/*
 * greenDAO data-access class that maps BrushRecordBean to a four-column table. createTable and
 * dropTable run raw SQL to set up the schema. bindValues writes an entity into a statement by
 * slot, and readEntity rebuilds an entity from a cursor row starting at an offset. Property
 * indexes 0–3, bind slots 1–4 and cursor offsets 0–3 must keep the same column order, because
 * every mapping is by position only.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BRUSH_RECORD_BEAN": the columns of BrushRecordBean's four-value constructor;
 * the wrong-topic id list is not stored.
 */
public class BrushRecordBeanDao extends AbstractDao<BrushRecordBean, Long> {

    public static final String TABLENAME = "BRUSH_RECORD_BEAN";

    /**
     * Properties of entity BrushRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key (true), and it is stored in the column named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subject = new Property(1, int.class, "subject", false, "SUBJECT");
        public final static Property CurrentWeekDoneNum = new Property(2, int.class, "currentWeekDoneNum", false, "CURRENT_WEEK_DONE_NUM");
        public final static Property WrongTopicRemainNum = new Property(3, int.class, "wrongTopicRemainNum", false, "WRONG_TOPIC_REMAIN_NUM");
    }

    public BrushRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public BrushRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so a repeated call
        // does nothing; with false, a second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BRUSH_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SUBJECT\" INTEGER NOT NULL," + // 1: subject
                "\"CURRENT_WEEK_DONE_NUM\" INTEGER NOT NULL," + // 2: currentWeekDoneNum
                "\"WRONG_TOPIC_REMAIN_NUM\" INTEGER NOT NULL);"); // 3: wrongTopicRemainNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRUSH_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrushRecordBean entity) {
        // Clears values left over from the previous entity, because a null id below binds nothing
        // and would otherwise keep the old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert the AUTOINCREMENT key assigns a new row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int getters can never yield null, which matches the NOT NULL columns.
        stmt.bindLong(2, entity.getSubject());
        stmt.bindLong(3, entity.getCurrentWeekDoneNum());
        stmt.bindLong(4, entity.getWrongTopicRemainNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrushRecordBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubject());
        stmt.bindLong(3, entity.getCurrentWeekDoneNum());
        stmt.bindLong(4, entity.getWrongTopicRemainNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BrushRecordBean readEntity(Cursor cursor, int offset) {
        // Passes the values to the four-value constructor in column order, so swapping arguments
        // would silently exchange values.
        return new BrushRecordBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, BrushRecordBean entity, int offset) {
        // Refills an existing instance instead of creating one; fields that the table does not
        // hold are left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubject(cursor.getInt(offset + 1));
        entity.setCurrentWeekDoneNum(cursor.getInt(offset + 2));
        entity.setWrongTopicRemainNum(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrushRecordBean entity, long rowId) {
        // Copies the new SQLite row id back into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrushRecordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrushRecordBean entity) {
        // Dereferences entity directly, so a null argument throws, unlike getKey, which returns
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
