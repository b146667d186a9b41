/*
 * Maps UserSchoolConifg objects to rows of the User_School_ConfigInfo SQLite table through
 * greenDAO's AbstractDao, keyed by a Long id held in the "_id" column. The ordinals in Properties
 * fix one column order used three ways: in the CREATE TABLE statement, as 1-based statement
 * parameters when binding, and as offsets when reading a cursor. createTable and dropTable are
 * static, so they can run on a Database before any DAO exists. After an insert, the generated row
 * id is written back into the entity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.other.bean.UserSchoolConifg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "User_School_ConfigInfo".
*/
public class UserSchoolConifgDao extends AbstractDao<UserSchoolConifg, Long> {

    public static final String TABLENAME = "User_School_ConfigInfo";

    /**
     * Properties of entity UserSchoolConifg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal must match both the CREATE TABLE column order and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property InputKeyboardType = new Property(1, int.class, "inputKeyboardType", false, "INPUT_KEYBOARD_TYPE");
        public final static Property SchoolId = new Property(2, int.class, "schoolId", false, "SCHOOL_ID");
        public final static Property ClassIds = new Property(3, String.class, "classIds", false, "CLASS_IDS");
    }


    public UserSchoolConifgDao(DaoConfig config) {
        super(config);
    }
    
    public UserSchoolConifgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"User_School_ConfigInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"INPUT_KEYBOARD_TYPE\" INTEGER NOT NULL ," + // 1: inputKeyboardType
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 2: schoolId
                "\"CLASS_IDS\" TEXT);"); // 3: classIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User_School_ConfigInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSchoolConifg entity) {
        // Bindings are cleared first because a statement can be reused; without this, a null
        // classIds would leave the previous entity's string bound to parameter 4.
        stmt.clearBindings();
        // Statement parameters are 1-based, so column ordinal 0 (id) binds at index 1, ordinal 1
        // at index 2, and so on.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getInputKeyboardType());
        stmt.bindLong(3, entity.getSchoolId());
 
        String classIds = entity.getClassIds();
        // When classIds is null, parameter 4 stays unbound after clearBindings, which SQLite
        // stores as NULL; CLASS_IDS is the only column without NOT NULL.
        if (classIds != null) {
            stmt.bindString(4, classIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSchoolConifg entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getInputKeyboardType());
        stmt.bindLong(3, entity.getSchoolId());
 
        String classIds = entity.getClassIds();
        if (classIds != null) {
            stmt.bindString(4, classIds);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so with offset 5 it is read from cursor
        // column 5.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSchoolConifg readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so if this entity's columns start at cursor
        // column 4, id comes from 4 and classIds from 7; isNull turns SQL NULL into a Java null.
        UserSchoolConifg entity = new UserSchoolConifg( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // inputKeyboardType
            cursor.getInt(offset + 2), // schoolId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // classIds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSchoolConifg entity, int offset) {
        // Refills an existing instance in place using the same column offsets instead of building
        // a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setInputKeyboardType(cursor.getInt(offset + 1));
        entity.setSchoolId(cursor.getInt(offset + 2));
        entity.setClassIds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSchoolConifg entity, long rowId) {
        // Stores the SQLite row id from the insert into the entity, so later updates and deletes
        // find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSchoolConifg entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSchoolConifg entity) {
        // Throws for every entity, so callers cannot use this to ask whether a key has been
        // assigned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for these entities.
        return true;
    }
    
}
