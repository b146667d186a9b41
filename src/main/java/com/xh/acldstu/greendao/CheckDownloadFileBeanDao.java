/*
 * Maps CheckDownloadFileBean entities to the CheckDownloadFile table, keyed by the file path
 * string rather than by a row id. Each entity holds a path and an integer state: bindValues writes
 * them as parameters 1 and 2, readEntity reads them back from cursor columns offset and offset +
 * 1, and readKey reads the path alone. Because the key comes from the entity itself,
 * updateKeyAfterInsert returns the path and ignores the SQLite row id. hasKey throws
 * UnsupportedOperationException on every call.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.CheckDownloadFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CheckDownloadFile".
*/
public class CheckDownloadFileBeanDao extends AbstractDao<CheckDownloadFileBean, String> {

    public static final String TABLENAME = "CheckDownloadFile";

    /**
     * Properties of entity CheckDownloadFileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property FilePath;
        public final static Property State;

        static {
            AppMethodBeat.i(5365);
            // FilePath is the primary key (the fourth argument is true) and comes first, so
            // readKey and readEntity both find it at offset + 0.
            FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
            State = new Property(1, int.class, "state", false, "STATE");
            AppMethodBeat.o(5365);
        }
    }


    public CheckDownloadFileBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CheckDownloadFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5374);
        // The primary key already makes FILE_PATH unique; the extra unique index covers the same
        // column, and both statements use the same IF NOT EXISTS prefix.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CheckDownloadFile\" (" +
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"STATE\" INTEGER NOT NULL );"); // 1: state
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CheckDownloadFile_FILE_PATH" +
                " ON \"CheckDownloadFile\"" +
                " (\"FILE_PATH\" ASC);");
        AppMethodBeat.o(5374);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5375);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CheckDownloadFile\"";
        db.execSQL(sql);
        AppMethodBeat.o(5375);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckDownloadFileBean entity) {
        AppMethodBeat.i(5376);
        stmt.clearBindings();
        // The path is bound unconditionally, so it must be non-null: Android's bindString rejects
        // null, and so does the NOT NULL column.
        stmt.bindString(1, entity.getFilePath());
        // state is an int widened to long for the INTEGER column.
        stmt.bindLong(2, entity.getState());
        AppMethodBeat.o(5376);
    }

    /**
     * Same two bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckDownloadFileBean entity) {
        AppMethodBeat.i(5378);
        stmt.clearBindings();
        stmt.bindString(1, entity.getFilePath());
        stmt.bindLong(2, entity.getState());
        AppMethodBeat.o(5378);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5396);
        String entity_2 = readKey_2(cursor, offset);
        AppMethodBeat.o(5396);
        return entity_2;
    }

    public String readKey_2(Cursor cursor, int offset) {
        AppMethodBeat.i(5380);
        // No NULL check is done because FILE_PATH is NOT NULL; with offset 0 this reads column 0.
        String string = cursor.getString(offset + 0);
        AppMethodBeat.o(5380);
        return string;
    }

    @Override
    public CheckDownloadFileBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5397);
        CheckDownloadFileBean entity_2 = readEntity_2(cursor, offset);
        AppMethodBeat.o(5397);
        return entity_2;
    }

    public CheckDownloadFileBean readEntity_2(Cursor cursor, int offset) {
        AppMethodBeat.i(5381);
        CheckDownloadFileBean entity = new CheckDownloadFileBean();
        // Creates an empty entity and fills it through the three-argument readEntity.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5381);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CheckDownloadFileBean entity, int offset) {
        AppMethodBeat.i(5383);
        // Column order matches Properties: offset + 0 is the path and offset + 1 is the state.
        entity.setFilePath(cursor.getString(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        AppMethodBeat.o(5383);
    }
    
    @Override
    protected final String updateKeyAfterInsert(CheckDownloadFileBean entity, long rowId) {
        AppMethodBeat.i(5384);
        // The key is the path the entity already carries; rowId is neither used as the key nor
        // stored on the entity.
        String filePath = entity.getFilePath();
        AppMethodBeat.o(5384);
        return filePath;
    }
    
    @Override
    public String getKey(CheckDownloadFileBean entity) {
        AppMethodBeat.i(5385);
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            String filePath = entity.getFilePath();
            AppMethodBeat.o(5385);
            return filePath;
        } else {
            AppMethodBeat.o(5385);
            return null;
        }
    }

    @Override
    public boolean hasKey(CheckDownloadFileBean entity) {
        AppMethodBeat.i(5386);
        // Every call throws, whatever the entity, so callers cannot use hasKey with this DAO.
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException("Unsupported for entities with a non-null key");
        AppMethodBeat.o(5386);
        throw unsupportedOperationException;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
