/*
 * Maps WorkKeyVersionTagBean entities to the SQLite table work_key_version_tag through greenDAO's
 * hooks. The table pairs a work key with a version tag, enforces at most one row per pair, and
 * keeps an optional work id indexed for lookup. Property ordinals, column order, bind indexes and
 * cursor offsets line up, so bind index n holds ordinal n-1. The row id comes from SQLite when the
 * entity has none and is written back after insert.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.v4.bean.WorkKeyVersionTagBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "work_key_version_tag".
*/
public class WorkKeyVersionTagBeanDao extends AbstractDao<WorkKeyVersionTagBean, Long> {

    /**
     * Same quoted name that createTable and dropTable hard-code in their SQL.
     */
    public static final String TABLENAME = "work_key_version_tag";

    /**
     * Properties of entity WorkKeyVersionTagBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id;
        public final static Property WorkKey;
        public final static Property VersionTag;
        public final static Property WorkId;

        static {
            AppMethodBeat.i(6224);
            // Only Id is the primary key; WorkKey and VersionTag together form the unique index
            // built in createTable.
            Id = new Property(0, Long.class, "id", true, "_id");
            WorkKey = new Property(1, String.class, "workKey", false, "WORK_KEY");
            VersionTag = new Property(2, String.class, "versionTag", false, "VERSION_TAG");
            WorkId = new Property(3, String.class, "workId", false, "WORK_ID");
            AppMethodBeat.o(6224);
        }
    }


    public WorkKeyVersionTagBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WorkKeyVersionTagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6252);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that keep growing and are not reused after a
        // delete, unlike a plain INTEGER PRIMARY KEY. A second unique index then rejects a
        // repeated (WORK_KEY, VERSION_TAG) pair.
        db.execSQL("CREATE TABLE " + constraint + "\"work_key_version_tag\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_KEY\" TEXT NOT NULL ," + // 1: workKey
                "\"VERSION_TAG\" TEXT NOT NULL ," + // 2: versionTag
                "\"WORK_ID\" TEXT);"); // 3: workId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_work_key_version_tag_WORK_KEY_VERSION_TAG ON \"work_key_version_tag\"" +
                " (\"WORK_KEY\" ASC,\"VERSION_TAG\" ASC);");
        // A non-unique index, so many rows may share one work id and lookups by WORK_ID avoid a
        // full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_work_key_version_tag_WORK_ID ON \"work_key_version_tag\"" +
                " (\"WORK_ID\" ASC);");
        AppMethodBeat.o(6252);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6256);
        // Dropping the table also removes both of its indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"work_key_version_tag\"";
        db.execSQL(sql);
        AppMethodBeat.o(6256);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkKeyVersionTagBean entity) {
        AppMethodBeat.i(6259);
        // Resets all parameters to NULL so a skipped id or workId does not carry over from an
        // earlier bind on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL and SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // workKey and versionTag are bound with no null check, so callers must set both; the
        // columns are NOT NULL and the platform SQLiteStatement rejects a null string.
        stmt.bindString(2, entity.getWorkKey());
        stmt.bindString(3, entity.getVersionTag());
 
        String workId = entity.getWorkId();
        // WORK_ID is the only nullable value column, so a null workId is stored as NULL.
        if (workId != null) {
            stmt.bindString(4, workId);
        }
        AppMethodBeat.o(6259);
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkKeyVersionTagBean entity) {
        AppMethodBeat.i(6261);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWorkKey());
        stmt.bindString(3, entity.getVersionTag());
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(4, workId);
        }
        AppMethodBeat.o(6261);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6263);
        // Reads the key from the first column of this entity's block; NULL becomes null.
        Long returnL = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(6263);
        return returnL;
    }    

    /** @inheritdoc */
    @Override
    public WorkKeyVersionTagBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6267);
        // Builds a new entity and delegates the column reads to the three-argument overload.
        WorkKeyVersionTagBean entity = new WorkKeyVersionTagBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6267);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkKeyVersionTagBean entity, int offset) {
        AppMethodBeat.i(6269);
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // WORK_KEY and VERSION_TAG are NOT NULL, so they are read without a NULL check.
        entity.setWorkKey(cursor.getString(offset + 1));
        entity.setVersionTag(cursor.getString(offset + 2));
        entity.setWorkId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        AppMethodBeat.o(6269);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkKeyVersionTagBean entity, long rowId) {
        AppMethodBeat.i(6271);
        // Copies the SQLite-assigned id back so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        AppMethodBeat.o(6271);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkKeyVersionTagBean entity) {
        AppMethodBeat.i(6275);
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            Long returnL = entity.getId();
            AppMethodBeat.o(6275);
            return returnL;
        } else {
            AppMethodBeat.o(6275);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WorkKeyVersionTagBean entity) {
        AppMethodBeat.i(6277);
        // Unlike getKey, this dereferences entity directly, so the entity must be non-null.
        boolean returnL = entity.getId() != null;
        AppMethodBeat.o(6277);
        return returnL;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because readEntity and updateKeyAfterInsert write into existing entities.
        return true;
    }
    
}
