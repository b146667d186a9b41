/*
 * Maps UploadFileBean objects to rows of the UPLOAD_FILE_BEAN SQLite table for greenDAO, with the
 * file path text as the primary key. The static createTable and dropTable methods manage the
 * schema. The two bindValues overloads copy an entity's fields into a statement for writes, and
 * readKey and readEntity copy cursor columns back into objects. Column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the 1-based bind indexes and the offset-based cursor
 * reads, so all four must change together. Each method brackets its body with AppMethodBeat.i and
 * AppMethodBeat.o calls that carry the same number.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.common.file.upload.UploadFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UploadFileBeanDao extends AbstractDao<UploadFileBean, String> {

    /**
     * Must equal the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "UPLOAD_FILE_BEAN";

    /**
     * The first argument is the column ordinal, so Url at ordinal 1 is bound at index 2 and read
     * from cursor offset + 1.
     */
    public static class Properties {
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property ModifyTime = new Property(3, long.class, "modifyTime", false, "MODIFY_TIME");
    }


    public UploadFileBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UploadFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5706);
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // creating over an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_FILE_BEAN\" (" +
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"URL\" TEXT," + // 1: url
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 3: modifyTime
        AppMethodBeat.o(5706);
    }

    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5713);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_FILE_BEAN\"";
        db.execSQL(sql);
        AppMethodBeat.o(5713);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadFileBean entity) {
        AppMethodBeat.i(5723);
        // Clearing first means a null path or url, which is simply left unbound below, becomes SQL
        // NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        String path = entity.getPath();
        // PATH is NOT NULL, so an entity without a path cannot be inserted: its unbound parameter
        // becomes NULL and the constraint rejects the row.
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getModifyTime());
        AppMethodBeat.o(5723);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadFileBean entity) {
        AppMethodBeat.i(5730);
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getModifyTime());
        AppMethodBeat.o(5730);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5734);
        // The key is the path text in the first column of the row window that starts at offset.
        String valueOf = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(5734);
        return valueOf;
    }    
    
    @Override
    public UploadFileBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5736);
        UploadFileBean entity = new UploadFileBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5736);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadFileBean entity, int offset) {
        AppMethodBeat.i(5745);
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setModifyTime(cursor.getLong(offset + 3));
        AppMethodBeat.o(5745);
     }
    
    @Override
    protected final String updateKeyAfterInsert(UploadFileBean entity, long rowId) {
        AppMethodBeat.i(5748);
        // The primary key is the path itself, so the SQLite rowId is ignored and the path already
        // on the entity is returned as its key.
        String valueOf = entity.getPath();
        AppMethodBeat.o(5748);
        return valueOf;
    }
    
	@Override
    public String getKey(UploadFileBean entity) {
	    AppMethodBeat.i(5750);
        if(entity != null) {
	        String path = entity.getPath();
	        AppMethodBeat.o(5750);
	        return path;
        } else {
	        AppMethodBeat.o(5750);
	        return null;
        }
    }

    @Override
    public boolean hasKey(UploadFileBean entity) {
        AppMethodBeat.i(5753);
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument.
        boolean z = entity.getPath() != null;
        AppMethodBeat.o(5753);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
