/*
 * Maps WorkMonthDataBean entities to the SQLite table Work_month_data, a store of JSON text keyed
 * by a caller-supplied string. Unlike the numeric-key DAOs, the key is never generated: it is
 * bound as text, read back as text and kept unchanged after insert. The greenDAO base class calls
 * these hooks during inserts, updates and queries, with property ordinal n bound at parameter n+1
 * and read at cursor offset + n.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.bean.WorkMonthDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Work_month_data".
*/
public class WorkMonthDataBeanDao extends AbstractDao<WorkMonthDataBean, String> {

    /**
     * Same quoted name that createTable and dropTable hard-code in their SQL.
     */
    public static final String TABLENAME = "Work_month_data";

    /**
     * Properties of entity WorkMonthDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PrimaryKeyId;
        public final static Property DataJson;

        static {
            AppMethodBeat.i(6153);
            // The key is a String property, which is why this DAO is typed on String rather than
            // Long.
            PrimaryKeyId = new Property(0, String.class, "primaryKeyId", true, "PRIMARY_KEY_ID");
            DataJson = new Property(1, String.class, "dataJson", false, "DATA_JSON");
            AppMethodBeat.o(6153);
        }
    }


    public WorkMonthDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WorkMonthDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6159);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY_KEY_ID is TEXT PRIMARY KEY NOT NULL, so SQLite never fills it in and an insert
        // with a NULL key fails with a constraint error. The unique index created next is also on
        // that key column.
        db.execSQL("CREATE TABLE " + constraint + "\"Work_month_data\" (" + //
                "\"PRIMARY_KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKeyId
                "\"DATA_JSON\" TEXT);"); // 1: dataJson
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Work_month_data_PRIMARY_KEY_ID ON \"Work_month_data\"" +
                " (\"PRIMARY_KEY_ID\" ASC);");
        AppMethodBeat.o(6159);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6160);
        // Dropping the table also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Work_month_data\"";
        db.execSQL(sql);
        AppMethodBeat.o(6160);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkMonthDataBean entity) {
        AppMethodBeat.i(6161);
        // Resets both parameters to NULL so a skipped value does not carry over from an earlier
        // bind on the reused statement.
        stmt.clearBindings();
 
        String primaryKeyId = entity.getPrimaryKeyId();
        // A null key leaves parameter 1 NULL; the NOT NULL column then makes the insert fail, so
        // callers must set primaryKeyId first.
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }
 
        String dataJson = entity.getDataJson();
        // DATA_JSON is nullable, so a null payload is stored as NULL.
        if (dataJson != null) {
            stmt.bindString(2, dataJson);
        }
        AppMethodBeat.o(6161);
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkMonthDataBean entity) {
        AppMethodBeat.i(6162);
        stmt.clearBindings();
 
        String primaryKeyId = entity.getPrimaryKeyId();
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }
 
        String dataJson = entity.getDataJson();
        if (dataJson != null) {
            stmt.bindString(2, dataJson);
        }
        AppMethodBeat.o(6162);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6345);
        // Reads the text key from the first column of this entity's block; NULL becomes null.
        String returnString = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(6345);
        return returnString;
    }    

    /** @inheritdoc */
    @Override
    public WorkMonthDataBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6347);
        // Builds a new entity and delegates the column reads to the three-argument overload.
        WorkMonthDataBean entity = new WorkMonthDataBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6347);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkMonthDataBean entity, int offset) {
        AppMethodBeat.i(6896);
        // Both columns are read with NULL checks because both are String properties.
        entity.setPrimaryKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        AppMethodBeat.o(6896);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WorkMonthDataBean entity, long rowId) {
        AppMethodBeat.i(6897);
        // A text key is not replaced by the row id
        String primaryKeyId = entity.getPrimaryKeyId();
        // rowId goes unused and the method returns the key already on the entity.
        AppMethodBeat.o(6897);
        return primaryKeyId;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkMonthDataBean entity) {
        AppMethodBeat.i(6899);
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            String returnString = entity.getPrimaryKeyId();
            AppMethodBeat.o(6899);
            return returnString;
        } else {
            AppMethodBeat.o(6899);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkMonthDataBean entity) {
        AppMethodBeat.i(6900);
        // Unlike getKey, this dereferences entity directly, so the entity must be non-null.
        boolean returnString = entity.getPrimaryKeyId() != null;
        AppMethodBeat.o(6900);
        return returnString;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because readEntity writes into existing entities.
        return true;
    }
    
}
