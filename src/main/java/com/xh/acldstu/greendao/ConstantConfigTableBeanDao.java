/*
 * Maps ConstantConfigTableBean objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The base class calls bindValues to write an entity
 * into a prepared statement, readKey and readEntity to rebuild one from a cursor row, and
 * updateKeyAfterInsert to store the row id SQLite assigned. The CREATE TABLE text, the Properties
 * ordinals, the bind indexes and the cursor offsets all share one column order (id, configKey,
 * configValue), so a column that is added or moved must change in every one of them together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.ConstantConfigTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONSTANT_CONFIG_TABLE_BEAN".
 */
public class ConstantConfigTableBeanDao extends AbstractDao<ConstantConfigTableBean, Long> {

    /**
     * The same name also appears as quoted literals in createTable and dropTable, so renaming the
     * table means editing all three strings.
     */
    public static final String TABLENAME = "CONSTANT_CONFIG_TABLE_BEAN";

    /**
     * Properties of entity ConstantConfigTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset+0 and statement parameter 1. The true flag marks
         * this as the primary key, and its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfigKey = new Property(1, String.class, "configKey", false, "CONFIG_KEY");
        public final static Property ConfigValue = new Property(2, String.class, "configValue", false, "CONFIG_VALUE");
    }

    public ConstantConfigTableBeanDao(DaoConfig config) {
        super(config);
    }

    public ConstantConfigTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, running this
        // against an existing table makes execSQL fail. AUTOINCREMENT on _id means a row inserted
        // with NULL there gets a fresh id that is not reused after deletes.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONSTANT_CONFIG_TABLE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"CONFIG_KEY\" TEXT," + // 1: configKey
                "\"CONFIG_VALUE\" TEXT);"); // 2: configValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails; true turns that case
        // into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSTANT_CONFIG_TABLE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based, one past the Property ordinal: id 1, configKey 2, configValue 3.
     * clearBindings runs first because a statement may be reused; a null field is then skipped and
     * its parameter stays NULL instead of holding the previous entity's value. A null id is
     * therefore inserted as NULL and SQLite picks the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConstantConfigTableBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String configKey = entity.getConfigKey();
        if (configKey != null) {
            stmt.bindString(2, configKey);
        }

        String configValue = entity.getConfigValue();
        if (configValue != null) {
            stmt.bindString(3, configValue);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConstantConfigTableBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String configKey = entity.getConfigKey();
        if (configKey != null) {
            stmt.bindString(2, configKey);
        }

        String configValue = entity.getConfigValue();
        if (configValue != null) {
            stmt.bindString(3, configValue);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor; a NULL key comes back as null
     * rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Allocates a fresh bean and fills it through the three-argument readEntity, so the column
     * mapping lives in one place.
     */
    @Override
    public ConstantConfigTableBean readEntity(Cursor cursor, int offset) {
        ConstantConfigTableBean entity = new ConstantConfigTableBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads offset, offset+1 and offset+2; with offset 3, for example, id comes from column 3 and
     * configValue from column 5. Every column is checked with isNull so a NULL becomes null on the
     * bean.
     */
    @Override
    public void readEntity(Cursor cursor, ConstantConfigTableBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfigValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Because _id is INTEGER PRIMARY KEY, SQLite's row id and _id are the same value, so writing
     * rowId back gives the bean its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ConstantConfigTableBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields null instead of throwing, and a bean not yet inserted also yields null.
     */
    @Override
    public Long getKey(ConstantConfigTableBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity and so needs a non-null argument; it is true once an
     * id has been set by hand or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ConstantConfigTableBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class the bean may be changed in place, as
     * updateKeyAfterInsert does when it sets the id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
