/*
 * Stores GradeSubjectVersion objects as rows of the SQLite table GradeSubjectVersion_v1 through
 * greenDAO's AbstractDao, keyed by the text value of primaryKeyId. createTable and dropTable build
 * and remove the schema, bindValues copies an entity's fields into a prepared statement, and
 * readKey and readEntity copy a cursor row back into an entity. The Properties ordinals, the
 * column order in createTable, the bind positions (ordinal plus one) and the cursor offsets all
 * assume the same layout, so changing one means changing all four.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.other.bean.GradeSubjectVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GradeSubjectVersion_v1".
*/
public class GradeSubjectVersionDao extends AbstractDao<GradeSubjectVersion, String> {

    public static final String TABLENAME = "GradeSubjectVersion_v1";

    /**
     * Properties of entity GradeSubjectVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset that readEntity adds to its offset argument.
         */
        public final static Property PrimaryKeyId = new Property(0, String.class, "primaryKeyId", true, "PRIMARY_KEY_ID");
        public final static Property GradeId = new Property(1, int.class, "gradeId", false, "GRADE_ID");
        public final static Property SubjectId = new Property(2, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property TextBookVersion = new Property(3, int.class, "textBookVersion", false, "TEXT_BOOK_VERSION");
        public final static Property DeleteType = new Property(4, int.class, "deleteType", false, "DELETE_TYPE");
        public final static Property ModifyTime = new Property(5, long.class, "modifyTime", false, "MODIFY_TIME");
    }


    public GradeSubjectVersionDao(DaoConfig config) {
        super(config);
    }
    
    public GradeSubjectVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is TEXT with no autoincrement, so the database never makes up a key and
        // each entity must carry its own primaryKeyId.
        db.execSQL("CREATE TABLE " + constraint + "\"GradeSubjectVersion_v1\" (" +
                "\"PRIMARY_KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKeyId
                "\"GRADE_ID\" INTEGER NOT NULL ," + // 1: gradeId
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 2: subjectId
                "\"TEXT_BOOK_VERSION\" INTEGER NOT NULL ," + // 3: textBookVersion
                "\"DELETE_TYPE\" INTEGER NOT NULL ," + // 4: deleteType
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 5: modifyTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GradeSubjectVersion_v1_PRIMARY_KEY_ID_GRADE_ID_SUBJECT_ID_TEXT_BOOK_VERSION ON \"GradeSubjectVersion_v1\"" +
                " (\"PRIMARY_KEY_ID\" ASC,\"GRADE_ID\" ASC,\"SUBJECT_ID\" ASC,\"TEXT_BOOK_VERSION\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GradeSubjectVersion_v1\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GradeSubjectVersion entity) {
        // Clearing first matters because the statement is reused: a null primaryKeyId then leaves
        // slot 1 as NULL instead of the previous entity's key.
        stmt.clearBindings();
 
        String primaryKeyId = entity.getPrimaryKeyId();
        if (primaryKeyId != null) {
            // Bind slots count from 1, so column ordinal 0 binds at 1 and ordinal 5 (modifyTime)
            // binds at 6.
            stmt.bindString(1, primaryKeyId);
        }
        stmt.bindLong(2, entity.getGradeId());
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getTextBookVersion());
        stmt.bindLong(5, entity.getDeleteType());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GradeSubjectVersion entity) {
        // Same bindings as the DatabaseStatement version, for a raw Android SQLiteStatement; both
        // must be kept identical.
        stmt.clearBindings();
 
        String primaryKeyId = entity.getPrimaryKeyId();
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }
        stmt.bindLong(2, entity.getGradeId());
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getTextBookVersion());
        stmt.bindLong(5, entity.getDeleteType());
        stmt.bindLong(6, entity.getModifyTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 this reads column 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GradeSubjectVersion readEntity(Cursor cursor, int offset) {
        GradeSubjectVersion entity = new GradeSubjectVersion();
        // Creates an empty entity and fills it with the overload below, so both read paths share
        // one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GradeSubjectVersion entity, int offset) {
        // The offset lets this entity's columns start partway through a cursor row; with offset 3,
        // primaryKeyId comes from column 3 and modifyTime from column 8.
        entity.setPrimaryKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGradeId(cursor.getInt(offset + 1));
        entity.setSubjectId(cursor.getInt(offset + 2));
        entity.setTextBookVersion(cursor.getInt(offset + 3));
        entity.setDeleteType(cursor.getInt(offset + 4));
        entity.setModifyTime(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GradeSubjectVersion entity, long rowId) {
        // The SQLite row id is ignored because the key is the text value the entity already holds.
        return entity.getPrimaryKeyId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GradeSubjectVersion entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getPrimaryKeyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GradeSubjectVersion entity) {
        // True only when a text key is set, as the key is never assigned by the database.
        return entity.getPrimaryKeyId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
