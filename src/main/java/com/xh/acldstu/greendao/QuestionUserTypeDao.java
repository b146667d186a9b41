/*
 * Maps QuestionUserType objects to a two-column SQLite table through greenDAO's AbstractDao, with
 * a primitive long id rather than a nullable one. Because the id can never be absent, bindValues
 * always binds it, readKey never returns null and hasKey is not supported. The caller's id value
 * becomes the row key, since the _id column has no AUTOINCREMENT and always receives a bound
 * value. Properties, the DDL, the bind indexes and the cursor offsets share the order id, name.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.base.QuestionUserType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QuestionUserType".
 */
public class QuestionUserTypeDao extends AbstractDao<QuestionUserType, Long> {

    /**
     * Written in mixed case and repeated as quoted literals in createTable and dropTable; a rename
     * must touch all three.
     */
    public static final String TABLENAME = "QuestionUserType";

    /**
     * Properties of entity QuestionUserType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class rather than Long.class, so the key is always a number and never null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public QuestionUserTypeDao(DaoConfig config) {
        super(config);
    }

    public QuestionUserTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table in place; false makes execSQL fail if it
        // exists. _id is INTEGER PRIMARY KEY NOT NULL without AUTOINCREMENT, and bindValues always
        // supplies it, so each insert stores the bean's own id.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QuestionUserType\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false fails when the table is missing; true makes that a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QuestionUserType\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first so a skipped null name stays NULL on a reused statement. The id
     * goes to parameter 1 unconditionally, because a primitive long has no null case; name goes to
     * parameter 2 only when non-null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionUserType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionUserType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * No isNull check: _id is NOT NULL, so the key is read straight from offset+0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public QuestionUserType readEntity(Cursor cursor, int offset) {
        QuestionUserType entity = new QuestionUserType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * id is read without an isNull check because the column is NOT NULL; name, at offset+1,
     * becomes null when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, QuestionUserType entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * rowId matches the bound _id because the column is INTEGER PRIMARY KEY, so this stores back
     * the same value the bean already had.
     */
    @Override
    protected final Long updateKeyAfterInsert(QuestionUserType entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields null; any other bean always yields its id, boxed.
     */
    @Override
    public Long getKey(QuestionUserType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A primitive id has no unset state to test for, so this always throws
     * UnsupportedOperationException rather than returning a value.
     */
    @Override
    public boolean hasKey(QuestionUserType entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets the base class change the bean in place, for example writing the id
     * after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
