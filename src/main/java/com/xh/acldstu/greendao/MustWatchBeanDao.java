/*
 * Stores MustWatchBean objects as rows of a five-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id that SQLite can generate. Three text columns may hold
 * NULL, while state is a primitive int kept in a NOT NULL column. Writes go through bindValues,
 * reads through readKey and readEntity, and after an insert updateKeyAfterInsert copies the new
 * row id onto the bean. The order id, workId, lectureId, questionId, state is shared by
 * Properties, the DDL, the bind indexes and the cursor offsets, so all of them change together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.MustWatchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUST_WATCH_BEAN".
 */
public class MustWatchBeanDao extends AbstractDao<MustWatchBean, Long> {

    /**
     * Also written out literally in createTable and dropTable; a rename has to touch all three.
     */
    public static final String TABLENAME = "MUST_WATCH_BEAN";

    /**
     * Properties of entity MustWatchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset+0 and statement parameter 1; true marks it as the
         * primary key stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property LectureId = new Property(2, String.class, "lectureId", false, "LECTURE_ID");
        public final static Property QuestionId = new Property(3, String.class, "questionId", false, "QUESTION_ID");
        /**
         * Declared as int.class, not a wrapper, so the value can never be null; the column is NOT
         * NULL to match.
         */
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
    }

    public MustWatchBeanDao(DaoConfig config) {
        super(config);
    }

    public MustWatchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table alone, while false makes execSQL fail if it
        // already exists. A NULL _id on insert gets a new AUTOINCREMENT value that is never reused
        // after deletes.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUST_WATCH_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"WORK_ID\" TEXT," + // 1: workId
                "\"LECTURE_ID\" TEXT," + // 2: lectureId
                "\"QUESTION_ID\" TEXT," + // 3: questionId
                "\"STATE\" INTEGER NOT NULL);"); // 4: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false fails on a missing table; true makes that case a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUST_WATCH_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds ordinal n-1: id 1, workId 2, lectureId 3, questionId 4, state 5.
     * clearBindings comes first so that a skipped null field stays NULL on a reused statement
     * instead of keeping the last entity's value. The three strings are bound only when non-null;
     * state is always bound, widened from int to long.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MustWatchBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }

        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(3, lectureId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(4, questionId);
        }
        stmt.bindLong(5, entity.getState());
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform SQLiteStatement; any change to one
     * must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MustWatchBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }

        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(3, lectureId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(4, questionId);
        }
        stmt.bindLong(5, entity.getState());
    }

    /**
     * Reads the key at offset+0; a NULL there returns null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty bean and delegates to the three-argument readEntity, which holds the column
     * mapping.
     */
    @Override
    public MustWatchBean readEntity(Cursor cursor, int offset) {
        MustWatchBean entity = new MustWatchBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start; with offset 0, state is column 4. The text
     * columns and id are checked with isNull, but state is read with getInt directly since its
     * column is NOT NULL.
     */
    @Override
    public void readEntity(Cursor cursor, MustWatchBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLectureId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
    }

    /**
     * _id is INTEGER PRIMARY KEY, so rowId equals the new _id and is copied onto the bean.
     */
    @Override
    protected final Long updateKeyAfterInsert(MustWatchBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for a bean that has not been inserted yet.
     */
    @Override
    public Long getKey(MustWatchBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so a null argument is not accepted here as it is in getKey.
     */
    @Override
    public boolean hasKey(MustWatchBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class modify the bean in place, for instance setting the id
     * after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
