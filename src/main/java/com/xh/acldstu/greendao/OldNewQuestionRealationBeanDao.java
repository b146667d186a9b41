/*
 * Persists OldNewQuestionRealationBean objects in a seven-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Four text columns may be NULL, while showDialog and
 * reviewed are primitive ints in NOT NULL columns. bindValues writes a bean into a statement,
 * readKey and readEntity rebuild it from a cursor row, and updateKeyAfterInsert copies the
 * generated row id back. Properties ordinals, the DDL column list, the bind indexes and the cursor
 * offsets all follow the same order, so a column can only be added or moved by changing them
 * together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.OldNewQuestionRealationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OLD_NEW_QUESTION_REALATION_BEAN".
 */
public class OldNewQuestionRealationBeanDao extends AbstractDao<OldNewQuestionRealationBean, Long> {

    /**
     * Repeated as quoted literals in createTable and dropTable; renaming the table means editing
     * all three.
     */
    public static final String TABLENAME = "OLD_NEW_QUESTION_REALATION_BEAN";

    /**
     * Properties of entity OldNewQuestionRealationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset+0 and statement parameter 1; true marks it as the
         * primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OldQuestionId = new Property(1, String.class, "oldQuestionId", false, "OLD_QUESTION_ID");
        public final static Property NewQuestionId = new Property(2, String.class, "newQuestionId", false, "NEW_QUESTION_ID");
        public final static Property LatestOldQuestionId = new Property(3, String.class, "latestOldQuestionId", false, "LATEST_OLD_QUESTION_ID");
        public final static Property WorkId = new Property(4, String.class, "workId", false, "WORK_ID");
        /**
         * int.class here, so this and Reviewed are never null and map to NOT NULL columns.
         */
        public final static Property ShowDialog = new Property(5, int.class, "showDialog", false, "SHOW_DIALOG");
        public final static Property Reviewed = new Property(6, int.class, "reviewed", false, "REVIEWED");
    }

    public OldNewQuestionRealationBeanDao(DaoConfig config) {
        super(config);
    }

    public OldNewQuestionRealationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table as it is; false makes execSQL fail if it
        // already exists. Inserting NULL into the AUTOINCREMENT _id yields a new id that is not
        // reused after deletes.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OLD_NEW_QUESTION_REALATION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OLD_QUESTION_ID\" TEXT," + // 1: oldQuestionId
                "\"NEW_QUESTION_ID\" TEXT," + // 2: newQuestionId
                "\"LATEST_OLD_QUESTION_ID\" TEXT," + // 3: latestOldQuestionId
                "\"WORK_ID\" TEXT," + // 4: workId
                "\"SHOW_DIALOG\" INTEGER NOT NULL," + // 5: showDialog
                "\"REVIEWED\" INTEGER NOT NULL);"); // 6: reviewed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes a missing table an error; true skips it silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OLD_NEW_QUESTION_REALATION_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds ordinal n-1: id 1, oldQuestionId 2, newQuestionId 3, latestOldQuestionId
     * 4, workId 5, showDialog 6, reviewed 7. clearBindings runs first so a null field that is
     * skipped stays NULL on a reused statement rather than keeping the last entity's value. A null
     * id is inserted as NULL and SQLite assigns it; the two int fields are always bound, widened
     * to long.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OldNewQuestionRealationBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String oldQuestionId = entity.getOldQuestionId();
        if (oldQuestionId != null) {
            stmt.bindString(2, oldQuestionId);
        }

        String newQuestionId = entity.getNewQuestionId();
        if (newQuestionId != null) {
            stmt.bindString(3, newQuestionId);
        }

        String latestOldQuestionId = entity.getLatestOldQuestionId();
        if (latestOldQuestionId != null) {
            stmt.bindString(4, latestOldQuestionId);
        }

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(5, workId);
        }
        stmt.bindLong(6, entity.getShowDialog());
        stmt.bindLong(7, entity.getReviewed());
    }

    /**
     * Same binding for the platform SQLiteStatement type; both overloads must keep identical
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OldNewQuestionRealationBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String oldQuestionId = entity.getOldQuestionId();
        if (oldQuestionId != null) {
            stmt.bindString(2, oldQuestionId);
        }

        String newQuestionId = entity.getNewQuestionId();
        if (newQuestionId != null) {
            stmt.bindString(3, newQuestionId);
        }

        String latestOldQuestionId = entity.getLatestOldQuestionId();
        if (latestOldQuestionId != null) {
            stmt.bindString(4, latestOldQuestionId);
        }

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(5, workId);
        }
        stmt.bindLong(6, entity.getShowDialog());
        stmt.bindLong(7, entity.getReviewed());
    }

    /**
     * A NULL key at offset+0 comes back as null instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty bean and fills it via the three-argument readEntity, so the mapping exists
     * once.
     */
    @Override
    public OldNewQuestionRealationBean readEntity(Cursor cursor, int offset) {
        OldNewQuestionRealationBean entity = new OldNewQuestionRealationBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset marks where this entity's columns begin; with offset 2, workId comes from column 6
     * and reviewed from column 8. Text columns and id are checked with isNull so a NULL becomes
     * null on the bean. showDialog and reviewed use getInt without that check because their
     * columns are NOT NULL.
     */
    @Override
    public void readEntity(Cursor cursor, OldNewQuestionRealationBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOldQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNewQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatestOldQuestionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowDialog(cursor.getInt(offset + 5));
        entity.setReviewed(cursor.getInt(offset + 6));
    }

    /**
     * Since _id is INTEGER PRIMARY KEY, rowId is the same value as the new _id, and storing it
     * gives the bean its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(OldNewQuestionRealationBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for a bean whose id is still unset.
     */
    @Override
    public Long getKey(OldNewQuestionRealationBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences entity, so unlike getKey it needs a non-null argument; true once an id is
     * present.
     */
    @Override
    public boolean hasKey(OldNewQuestionRealationBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class the bean may be changed in place, such as receiving its
     * id after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
