/*
 * Maps DownloadFileBean objects to rows of the DOWNLOAD_FILE_BEAN table through greenDAO's
 * AbstractDao, using the url string itself as the primary key. The Properties ordinals,
 * createTable's column order, the bind indices (ordinal + 1) and the cursor offsets (offset +
 * ordinal) share one order across the four columns. Because the entity supplies its key rather
 * than SQLite generating it, updateKeyAfterInsert returns the url unchanged. An entity therefore
 * needs its url set before it is written.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.common.file.download.DownloadFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_FILE_BEAN".
*/
public class DownloadFileBeanDao extends AbstractDao<DownloadFileBean, String> {

    /**
     * Matches the table name hardcoded in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DOWNLOAD_FILE_BEAN";

    /**
     * Properties of entity DownloadFileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Url;
        public final static Property Path;
        public final static Property State;
        public final static Property ModifyTime;

        static {
            AppMethodBeat.i(5682);
            // Url is the primary key property; the table has no numeric id column.
            Url = new Property(0, String.class, "url", true, "URL");
            Path = new Property(1, String.class, "path", false, "PATH");
            State = new Property(2, int.class, "state", false, "STATE");
            // ModifyTime is a Java long; SQLite INTEGER holds 64-bit values, so bindLong and
            // getLong keep it exact.
            ModifyTime = new Property(3, long.class, "modifyTime", false, "MODIFY_TIME");
            AppMethodBeat.o(5682);
        }
    }


    public DownloadFileBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5686);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a plain insert of a url already
        // stored or of a row with no url. STATE and MODIFY_TIME come from primitives and are NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_FILE_BEAN\" (" +
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"PATH\" TEXT," + // 1: path
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 3: modifyTime
        AppMethodBeat.o(5686);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5691);
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_FILE_BEAN\"";
        db.execSQL(sql);
        AppMethodBeat.o(5691);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadFileBean entity) {
        AppMethodBeat.i(5693);
        // Clearing first keeps a previous entity's values out of this one. A null url is left
        // unbound and becomes NULL, which the URL column's NOT NULL constraint rejects.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // State and modify time are primitives and are always bound, at indices 3 and 4.
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getModifyTime());
        AppMethodBeat.o(5693);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadFileBean entity) {
        // Does the same bindings for a raw Android SQLiteStatement; keep it identical to the
        // overload above.
        AppMethodBeat.i(5697);
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getModifyTime());
        AppMethodBeat.o(5697);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5757);
        // Reads only the key, delegating to readKeyString.
        String str = readKeyString(cursor, offset);
        AppMethodBeat.o(5757);
        return str;
    }
    
    public String readKeyString(Cursor cursor, int offset) {
        AppMethodBeat.i(5699);
        // The key is the url in the entity's first column, or null when that column is NULL.
        String str = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(5699);
        return str;
    }

    @Override
    public DownloadFileBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5764);
        // Builds a new entity from the cursor's current row, with offset as the index of its URL
        // column.
        DownloadFileBean localDownloadFileBean = readEntityBean(cursor, offset);
        AppMethodBeat.o(5764);
        return localDownloadFileBean;
    }

    public DownloadFileBean readEntityBean(Cursor cursor, int offset) {
        AppMethodBeat.i(5704);
        DownloadFileBean entity = new DownloadFileBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5704);
        return entity;
    }

    

    @Override
    public void readEntity(Cursor cursor, DownloadFileBean entity, int offset) {
        AppMethodBeat.i(5717);
        // Reads columns offset through offset + 3; with offset 0, url is column 0 and modifyTime
        // is column 3. Only the TEXT columns are null-checked.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setModifyTime(cursor.getLong(offset + 3));
        AppMethodBeat.o(5717);
     }
    
    @Override
    protected final String updateKeyAfterInsert(DownloadFileBean entity, long rowId) {
        AppMethodBeat.i(5721);
        // The SQLite row id is ignored because the key is the url the entity already holds, and
        // the entity is left unchanged.
        String url = entity.getUrl();
        AppMethodBeat.o(5721);
        return url;
    }

    @Override
    public String getKey(DownloadFileBean entity) {
        AppMethodBeat.i(5728);
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            String url = entity.getUrl();
            AppMethodBeat.o(5728);
            return url;
        } 
        AppMethodBeat.o(5728);
        return null;
    }

    @Override
    public boolean hasKey(DownloadFileBean entity) {
        AppMethodBeat.i(5731);
        // Unlike getKey, this dereferences entity, so entity must not be null; the result is true
        // when a url is set.
        boolean bool = entity.getUrl() != null;
        AppMethodBeat.o(5731);
        return bool;
    }

    /**
     * Returns true, telling AbstractDao that these entities may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
