/*
 * Maps DownloadFileBean objects to the DownloadFileBean table, keyed by URL text. Writes go
 * through bindValues, which fills statement parameters 1 to 7 in column order. Reads go through
 * readEntity, which takes cursor columns offset+0 to offset+6 in the same order. FtpStateConverter
 * translates the state between the enum and its stored integer. The Properties ordinals, the
 * CREATE TABLE column order, the bind positions and the cursor offsets must stay in step, so a
 * column change has to touch each of them.
 */
package com.pribelio.widget.ftp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.ftp.constants.FtpState;
import com.pribelio.widget.ftp.constants.FtpStateConverter;
import com.pribelio.widget.ftp.data.bean.DownloadFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadFileBeanDao extends AbstractDao<DownloadFileBean, String> {
    public static final String TABLENAME = "DownloadFileBean";
    /**
     * One converter per DAO instance, used in both directions for the STATE column.
     */
    private final FtpStateConverter stateConverter = new FtpStateConverter();

    public DownloadFileBeanDao(DaoConfig config) {
        super(config);
        AppMethodBeat.i(14640);
        AppMethodBeat.o(14640);
    }

    public DownloadFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        AppMethodBeat.i(14643);
        AppMethodBeat.o(14643);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(14648);
        // With true the statement reads CREATE TABLE IF NOT EXISTS "DownloadFileBean" (...). With
        // false, creating over an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // URL is the primary key, so a plain insert of a second row with the same URL fails. PATH,
        // STATE and ERROR_MESSAGE accept NULL; the progress, error code and modify time columns do
        // not.
        db.execSQL("CREATE TABLE " + constraint + "\"DownloadFileBean\" (\"URL\" TEXT PRIMARY KEY NOT NULL ,\"PATH\" TEXT,\"STATE\" INTEGER,\"PROGRESS\" INTEGER NOT NULL ,\"ERROR_CODE\" INTEGER NOT NULL ,\"ERROR_MESSAGE\" TEXT,\"MODIFY_TIME\" INTEGER NOT NULL );");
        AppMethodBeat.o(14648);
    }

    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(14651);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DownloadFileBean\"";
        db.execSQL(sql);
        AppMethodBeat.o(14651);
    }

    protected final void bindValues(DatabaseStatement stmt, DownloadFileBean entity) {
        AppMethodBeat.i(14655);
        // A prepared statement can be reused, and a null field skips its bind below. Clearing
        // first makes that slot bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        FtpState state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, this.stateConverter.convertToDatabaseValue(state).intValue());
        }

        // Primitive getters are bound without null checks, which matches the NOT NULL columns.
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getErrorCode());
        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(6, errorMessage);
        }

        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(14655);
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on the platform SQLiteStatement,
     * so the two overloads must change together.
     */
    protected final void bindValues(SQLiteStatement stmt, DownloadFileBean entity) {
        AppMethodBeat.i(14661);
        stmt.clearBindings();
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        FtpState state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, this.stateConverter.convertToDatabaseValue(state).intValue());
        }

        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getErrorCode());
        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(6, errorMessage);
        }

        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(14661);
    }

    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(14662);
        // The key is the row's first column at offset, matching Properties.Url ordinal 0.
        String string = cursor.isNull(0 + offset) ? null : cursor.getString(0 + offset);
        AppMethodBeat.o(14662);
        return string;
    }

    public DownloadFileBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(14663);
        DownloadFileBean entity = new DownloadFileBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(14663);
        return entity;
    }

    /**
     * offset is the cursor column where this entity's fields begin. With offset 3, URL is read
     * from column 3 and MODIFY_TIME from column 9.
     */
    public void readEntity(Cursor cursor, DownloadFileBean entity, int offset) {
        AppMethodBeat.i(14743);
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : this.stateConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        // Columns declared NOT NULL are read directly, without isNull checks.
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setErrorCode(cursor.getInt(offset + 4));
        entity.setErrorMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        AppMethodBeat.o(14743);
    }

    /**
     * The key is the URL the entity already carries, so rowId is ignored and nothing on the entity
     * changes after the insert.
     */
    protected final String updateKeyAfterInsert(DownloadFileBean entity, long rowId) {
        AppMethodBeat.i(14744);
        String url = entity.getUrl();
        AppMethodBeat.o(14744);
        return url;
    }

    /**
     * Returns null for a null entity instead of throwing, unlike hasKey, which dereferences its
     * argument.
     */
    public String getKey(DownloadFileBean entity) {
        AppMethodBeat.i(14745);
        String url;
        if (entity != null) {
            url = entity.getUrl();
            AppMethodBeat.o(14745);
            return url;
        } else {
            AppMethodBeat.o(14745);
            return null;
        }
    }

    public boolean hasKey(DownloadFileBean entity) {
        AppMethodBeat.i(14747);
        // An entity with a null URL has no key. Because URL is NOT NULL in the table, such an
        // entity cannot be stored.
        boolean hasKey = entity.getUrl() != null;
        AppMethodBeat.o(14747);
        return hasKey;
    }

    /**
     * Returning true tells AbstractDao that the entity's fields can be set, so readEntity(cursor,
     * entity, offset) can refresh an existing object.
     */
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public static final Property Url;
        public static final Property Path;
        public static final Property State;
        public static final Property Progress;
        public static final Property ErrorCode;
        public static final Property ErrorMessage;
        public static final Property ModifyTime;

        static {
            AppMethodBeat.i(14409);
            // The arguments are ordinal, Java type, field name, primary-key flag and column name.
            // The ordinals 0 to 6 equal the cursor offsets and are one less than the bind
            // positions.
            Url = new Property(0, String.class, "url", true, "URL");
            Path = new Property(1, String.class, "path", false, "PATH");
            // Declared as Integer, the type stored after conversion, rather than FtpState.
            State = new Property(2, Integer.class, "state", false, "STATE");
            Progress = new Property(3, Integer.TYPE, "progress", false, "PROGRESS");
            ErrorCode = new Property(4, Integer.TYPE, "errorCode", false, "ERROR_CODE");
            ErrorMessage = new Property(5, String.class, "errorMessage", false, "ERROR_MESSAGE");
            ModifyTime = new Property(6, Long.TYPE, "modifyTime", false, "MODIFY_TIME");
            AppMethodBeat.o(14409);
        }
    }
}
