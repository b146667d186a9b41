/*
 * Maps UploadFileBean objects to rows of the UploadFileBean SQLite table through greenDAO's
 * AbstractDao, using the path text as the key. The Properties ordinals, the column order in
 * createTable, the 1-based bind indices in both bindValues overloads and the cursor offsets in
 * readEntity all follow one sequence: path, url, state, progress, errorCode, errorMessage,
 * modifyTime. A column change must therefore be made in all four places. The state enum passes
 * through one shared FtpStateConverter in both directions, and nullable columns are written and
 * read as SQL NULL.
 */
package com.pribelio.widget.ftp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.ftp.constants.FtpState;
import com.pribelio.widget.ftp.constants.FtpStateConverter;
import com.pribelio.widget.ftp.data.bean.UploadFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UploadFileBeanDao extends AbstractDao<UploadFileBean, String> {

    public static final String TABLENAME = "UploadFileBean";

    /**
     * A single converter instance is reused for every row: bindValues turns an FtpState into the
     * integer stored in STATE, and readEntity turns that integer back.
     */
    private final FtpStateConverter stateConverter = new FtpStateConverter();

    /**
     * Column metadata for queries. The first argument is the ordinal that matches the cursor
     * offset used in readEntity, and only Path is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property Progress = new Property(3, int.class, "progress", false, "PROGRESS");
        public final static Property ErrorCode = new Property(4, int.class, "errorCode", false, "ERROR_CODE");
        public final static Property ErrorMessage = new Property(5, String.class, "errorMessage", false, "ERROR_MESSAGE");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public UploadFileBeanDao(DaoConfig config) {
        super(config);
        AppMethodBeat.i(14566);
        AppMethodBeat.o(14566);
    }

    public UploadFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        AppMethodBeat.i(14568);
        AppMethodBeat.o(14568);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(14569);
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "UploadFileBean"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PATH is a text primary key. PROGRESS, ERROR_CODE and MODIFY_TIME are NOT NULL because
        // their Property types are primitives and bindValues binds them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"UploadFileBean\" (" +
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"URL\" TEXT," + // 1: url
                "\"STATE\" INTEGER," + // 2: state
                "\"PROGRESS\" INTEGER NOT NULL ," + // 3: progress
                "\"ERROR_CODE\" INTEGER NOT NULL ," + // 4: errorCode
                "\"ERROR_MESSAGE\" TEXT," + // 5: errorMessage
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 6: modifyTime
        AppMethodBeat.o(14569);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(14571);
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UploadFileBean\"";
        db.execSQL(sql);
        AppMethodBeat.o(14571);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadFileBean entity) {
        AppMethodBeat.i(14573);
        // Clearing first means a null field that is skipped below is bound as NULL, rather than
        // keeping a value from an earlier use of the same statement.
        stmt.clearBindings();

        String path = entity.getPath();
        if (path != null) {
            // Bind indices are 1-based, so index 1 is the column with Property ordinal 0.
            stmt.bindString(1, path);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        FtpState state = entity.getState();
        if (state != null) {
            // A null state is left unbound and stored as NULL; readEntity maps that NULL back to a
            // null state without calling the converter.
            stmt.bindLong(3, stateConverter.convertToDatabaseValue(state));
        }
        // Progress, error code and modify time are primitives and are always bound, matching their
        // NOT NULL columns.
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getErrorCode());

        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(6, errorMessage);
        }
        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(14573);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement. The two must stay in step, or a row's stored values would depend on which
     * statement type wrote it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadFileBean entity) {
        AppMethodBeat.i(14579);
        stmt.clearBindings();

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        FtpState state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, stateConverter.convertToDatabaseValue(state));
        }
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getErrorCode());

        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(6, errorMessage);
        }
        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(14579);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(14580);
        // The key is the path column at the caller's offset; a NULL path yields a null key.
        String result = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(14580);
        return result;
    }

    @Override
    public UploadFileBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(14581);
        UploadFileBean entity = new UploadFileBean();
        // Delegates to the filling overload, so the column-to-field mapping lives in one place.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(14581);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadFileBean entity, int offset) {
        AppMethodBeat.i(14583);
        // Each column is read at the caller's offset plus its ordinal, so the entity's columns can
        // start anywhere in the cursor row.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : stateConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        // Primitive columns are read without a null check because the schema declares them NOT
        // NULL.
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setErrorCode(cursor.getInt(offset + 4));
        entity.setErrorMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        AppMethodBeat.o(14583);
    }

    @Override
    protected final String updateKeyAfterInsert(UploadFileBean entity, long rowId) {
        AppMethodBeat.i(14586);
        // The key is the path the caller already set, not the SQLite rowId, so rowId is ignored
        // and the entity is not modified.
        String result = entity.getPath();
        AppMethodBeat.o(14586);
        return result;
    }

    @Override
    public String getKey(UploadFileBean entity) {
        AppMethodBeat.i(14589);
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            String result = entity.getPath();
            AppMethodBeat.o(14589);
            return result;
        } else {
            AppMethodBeat.o(14589);
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadFileBean entity) {
        AppMethodBeat.i(14590);
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument.
        // An entity with a null path counts as having no key.
        boolean result = (entity.getPath() != null);
        AppMethodBeat.o(14590);
        return result;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
