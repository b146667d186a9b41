/*
 * Maps SubjectInfo objects to the SubjectInfo_v1 table for greenDAO, keyed by the text column
 * PRIMARY_KEY_ID, with an integer INDEX and a nullable NAME. Property ordinals 0 to 2 fix the
 * column order that createTable, bindValues (parameters 1 to 3) and readEntity (columns offset to
 * offset + 2) must share.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.homework.bean.SubjectInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SubjectInfo_v1".
*/
public class SubjectInfoDao extends AbstractDao<SubjectInfo, String> {

    public static final String TABLENAME = "SubjectInfo_v1";

    /**
     * Properties of entity SubjectInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PrimaryKeyId = new Property(0, String.class, "primaryKeyId", true, "PRIMARY_KEY_ID");
        /**
         * INDEX is an SQL keyword, which is why the SQL in this class wraps every column name in
         * double quotes.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public SubjectInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Builds the table, then a unique ascending index over PRIMARY_KEY_ID, INDEX and NAME; the
        // same constraint prefix is reused, so ifNotExists also guards the index creation.
        db.execSQL("CREATE TABLE " + constraint + "\"SubjectInfo_v1\" (" + //
                "\"PRIMARY_KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKeyId
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"NAME\" TEXT);"); // 2: name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SubjectInfo_v1_PRIMARY_KEY_ID_INDEX_NAME ON \"SubjectInfo_v1\"" +
                " (\"PRIMARY_KEY_ID\" ASC,\"INDEX\" ASC,\"NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite also drops the table's index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SubjectInfo_v1\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectInfo entity) {
        // Clearing first means a null key or name stays unbound and is written as NULL rather than
        // keeping a value from a previous entity.
        stmt.clearBindings();
 
        String primaryKeyId = entity.getPrimaryKeyId();
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }
        // Ordinal 1 binds at position 2; the int widens to long, e.g. an index of 4 is stored as
        // INTEGER 4.
        stmt.bindLong(2, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectInfo entity) {
        // Mirrors the DatabaseStatement overload above; both must bind the same positions.
        stmt.clearBindings();
 
        String primaryKeyId = entity.getPrimaryKeyId();
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }
        stmt.bindLong(2, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL value yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubjectInfo readEntity(Cursor cursor, int offset) {
        SubjectInfo entity = new SubjectInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubjectInfo entity, int offset) {
        // With offset 0 the name comes from column 2 and a NULL name gives null, while INDEX is
        // read without a check because its column is NOT NULL.
        entity.setPrimaryKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SubjectInfo entity, long rowId) {
        // The key is the stored string id, so the SQLite rowId is not used.
        return entity.getPrimaryKeyId();
    }
    
    @Override
    public String getKey(SubjectInfo entity) {
        if(entity != null) {
            return entity.getPrimaryKeyId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SubjectInfo entity) {
        // Dereferences entity, unlike getKey, so null must not be passed.
        return entity.getPrimaryKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
