/*
 * Maps UrlAndPathBean objects to the SQLite table "url_path_bean" for greenDAO's AbstractDao.
 * Unlike the other DAOs in this package, the key is a primitive long, so it is always bound and
 * read and can never be null. The table has no secondary index, and URL and PATH are both nullable
 * and null-checked on bind and read. createTable and dropTable manage the schema, while
 * bindValues, readEntity and updateKeyAfterInsert move values between entity and row in the column
 * order set by Properties.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.UrlAndPathBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "url_path_bean".
 */
public class UrlAndPathBeanDao extends AbstractDao<UrlAndPathBean, Long> {

    public static final String TABLENAME = "url_path_bean";

    /**
     * Properties of entity UrlAndPathBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property Url;
        public final static Property Path;

        static {
            AppMethodBeat.i(90563);
            // Long.TYPE is the primitive long, marking an id that always has a value. Url (1) and
            // Path (2) bind at indexes 2 and 3.
            Id = new Property(0, Long.TYPE, "id", true, "_id");
            Url = new Property(1, String.class, "url", false, "URL");
            Path = new Property(2, String.class, "path", false, "PATH");
            AppMethodBeat.o(90563);
        }
    }


    public UrlAndPathBeanDao(DaoConfig config) {
        super(config);
    }

    public UrlAndPathBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(95637);
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is NOT NULL and AUTOINCREMENT, and URL and PATH accept NULL. No unique index is
        // created, so duplicate url/path pairs are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"url_path_bean\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"PATH\" TEXT);"); // 2: path
        AppMethodBeat.o(95637);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(95638);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"url_path_bean\"";
        db.execSQL(sql);
        AppMethodBeat.o(95638);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UrlAndPathBean entity) {
        AppMethodBeat.i(95639);
        stmt.clearBindings();
        // The id is always bound, even on insert, so SQLite stores the entity's own id value
        // instead of generating one. AUTOINCREMENT only acts when NULL is inserted.
        stmt.bindLong(1, entity.getId());

        String url = entity.getUrl();
        // A null url or path is left unbound and stored as NULL, because clearBindings has just
        // reset every parameter.
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        AppMethodBeat.o(95639);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UrlAndPathBean entity) {
        AppMethodBeat.i(95640);
        stmt.clearBindings();
        // Same bindings as the DatabaseStatement overload, for raw Android statements; change both
        // together.
        stmt.bindLong(1, entity.getId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        AppMethodBeat.o(95640);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(95641);
        // No NULL check is needed here because the key column is declared NOT NULL.
        Long key = cursor.getLong(offset + 0);
        AppMethodBeat.o(95641);
        return key;
    }

    /**
     * @inheritdoc
     */
    @Override
    public UrlAndPathBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(95642);
        // Builds the bean in one step with its all-field constructor, mapping NULL url or path to
        // null.
        UrlAndPathBean entity = new UrlAndPathBean(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        AppMethodBeat.o(95642);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UrlAndPathBean entity, int offset) {
        AppMethodBeat.i(95643);
        // Same column mapping as the two-argument overload, but it fills an existing entity
        // through setters.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        AppMethodBeat.o(95643);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UrlAndPathBean entity, long rowId) {
        AppMethodBeat.i(95644);
        // Writes the inserted row's id into the entity so later updates address that row.
        entity.setId(rowId);
        Long aLong = rowId;
        AppMethodBeat.o(95644);
        return aLong;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UrlAndPathBean entity) {
        AppMethodBeat.i(95645);
        if (entity != null) {
            // The primitive id is boxed into a Long, so this returns null only when the entity
            // itself is null.
            Long id = entity.getId();
            AppMethodBeat.o(95645);
            return id;
        } else {
            AppMethodBeat.o(95645);
            return null;
        }
    }

    @Override
    public boolean hasKey(UrlAndPathBean entity) {
        AppMethodBeat.i(95646);
        // A primitive key has no null state to test, so this always throws
        // UnsupportedOperationException, and any base-class path that calls hasKey fails for this
        // entity.
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException("Unsupported for entities with a non-null key");
        AppMethodBeat.o(95646);
        throw unsupportedOperationException;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports true. updateKeyAfterInsert and readEntity write into existing entities through
        // setters.
        return true;
    }

}
