/*
 * Maps TopicAllV1 objects to rows of the TopicAll_V1 SQLite table through greenDAO's AbstractDao,
 * using a Long row id as key. The Properties ordinals 0 to 4, the CREATE TABLE column order, the
 * bind slots 1 to 5 and the cursor offsets +0 to +4 all follow the order id, workId, topicId, url,
 * path. Every data column is nullable TEXT, so each field is bound and read behind a null check.
 * createTable also builds a unique index on (WORK_ID, TOPIC_ID). Because NULLs count as distinct
 * there, only pairs with no NULL are kept unique. updateKeyAfterInsert copies the generated row id
 * back after an insert.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.bean.TopicAllV1;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TopicAll_V1".
*/
public class TopicAllV1Dao extends AbstractDao<TopicAllV1, Long> {

    public static final String TABLENAME = "TopicAll_V1";

    /**
     * Properties of entity TopicAllV1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property WorkId;
        public final static Property TopicId;
        public final static Property Url;
        public final static Property Path;

        static {
            // Each i call here pairs with an o call using the same number, and every return path
            // reaches the o call. The column names given here must match those in createTable, and
            // Id, flagged true, is the primary key in _id.
            AppMethodBeat.i(6137);
            Id = new Property(0, Long.class, "id", true, "_id");
            WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
            TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
            Url = new Property(3, String.class, "url", false, "URL");
            Path = new Property(4, String.class, "path", false, "PATH");
            AppMethodBeat.o(6137);
        }
    }


    public TopicAllV1Dao(DaoConfig config) {
        super(config);
    }
    
    public TopicAllV1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6180);
        // The flag adds IF NOT EXISTS to both the table statement and the index statement, so
        // repeating this on an existing schema does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TopicAll_V1\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT," + // 1: workId
                "\"TOPIC_ID\" TEXT," + // 2: topicId
                "\"URL\" TEXT," + // 3: url
                "\"PATH\" TEXT);"); // 4: path
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TopicAll_V1_WORK_ID_TOPIC_ID" +
                " ON \"TopicAll_V1\"" +
                " (\"WORK_ID\" ASC,\"TOPIC_ID\" ASC);");
        AppMethodBeat.o(6180);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6182);
        // The unique index is dropped along with the table. Without IF EXISTS, a missing table
        // makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TopicAll_V1\"";
        db.execSQL(sql);
        AppMethodBeat.o(6182);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicAllV1 entity) {
        AppMethodBeat.i(6195);
        // Statements are cached and reused by greenDAO. Clearing resets all five slots to NULL so
        // that a null field does not inherit the previous entity's value. Each slot is the ordinal
        // plus one, e.g. topicId with ordinal 2 binds to slot 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving slot 1 NULL makes SQLite generate the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        AppMethodBeat.o(6195);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicAllV1 entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement. Any change to
        // one must be made to the other.
        AppMethodBeat.i(6199);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        AppMethodBeat.o(6199);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6202);
        // The key is column 0 of this entity's block. offset shifts the whole block when the
        // cursor holds other columns first, e.g. offset 2 reads the key from column 2.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(6202);
        return key;
    }
    
    @Override
    public TopicAllV1 readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6208);
        TopicAllV1 entity = new TopicAllV1();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6208);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TopicAllV1 entity, int offset) {
        AppMethodBeat.i(6218);
        // Every column may be NULL, so each read is guarded and a NULL column gives a null field,
        // not an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        AppMethodBeat.o(6218);
    }
    
    @Override
    protected final Long updateKeyAfterInsert(TopicAllV1 entity, long rowId) {
        AppMethodBeat.i(6222);
        // After an insert with a null id, rowId is the value SQLite assigned, e.g. 1 for the first
        // row of an empty table, and the entity now reports that key.
        entity.setId(rowId);
        AppMethodBeat.o(6222);
        return rowId;
    }
    
    @Override
    public Long getKey(TopicAllV1 entity) {
        AppMethodBeat.i(6227);
        // A null entity maps to a null key.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(6227);
            return id;
        } else {
            AppMethodBeat.o(6227);
            return null;
        }
    }

    @Override
    public boolean hasKey(TopicAllV1 entity) {
        AppMethodBeat.i(6231);
        // The entity is dereferenced without a check, so it must not be null.
        boolean hasKey = entity.getId() != null;
        AppMethodBeat.o(6231);
        return hasKey;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing TopicAll_V1 rows through this DAO.
        return true;
    }
    
}
