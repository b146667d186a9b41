/*
 * greenDAO data-access class that maps ChoiceAnswerRecordBean to table CHOICE_ANSWER_RECORD_BEAN,
 * with an auto key, a work id, a topic id, a type code and the answers text. A unique index on
 * WORK_ID and TOPIC_ID allows at most one row per topic of a work. bindValues and readEntity move
 * values by position, so Properties indexes, bind slots and cursor offsets must stay aligned.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.ChoiceAnswerRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHOICE_ANSWER_RECORD_BEAN".
 */
public class ChoiceAnswerRecordBeanDao extends AbstractDao<ChoiceAnswerRecordBean, Long> {

    public static final String TABLENAME = "CHOICE_ANSWER_RECORD_BEAN";

    /**
     * Properties of entity ChoiceAnswerRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 with the primary-key flag; the other properties follow in column order 1–4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Answers = new Property(4, String.class, "answers", false, "ANSWERS");
    }

    public ChoiceAnswerRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public ChoiceAnswerRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The index uses the same IF NOT EXISTS choice as the table. A second insert with the same
        // workId and topicId fails on the unique index, so an existing answer must be updated, not
        // added again. In SQLite a NULL workId or topicId does not count as a duplicate in a
        // unique index, so such rows are not limited.
        db.execSQL("CREATE TABLE " + constraint + "\"CHOICE_ANSWER_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"WORK_ID\" TEXT," + // 1: workId
                "\"TOPIC_ID\" TEXT," + // 2: topicId
                "\"TYPE\" INTEGER NOT NULL," + // 3: type
                "\"ANSWERS\" TEXT);"); // 4: answers
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHOICE_ANSWER_RECORD_BEAN_WORK_ID_TOPIC_ID ON \"CHOICE_ANSWER_RECORD_BEAN\" (" +
                "\"WORK_ID\" ASC,\"TOPIC_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHOICE_ANSWER_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChoiceAnswerRecordBean entity) {
        // Clears old values first, because the nullable fields below skip binding when null and
        // would otherwise inherit the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String workId = entity.getWorkId();
        // A null workId leaves slot 2 NULL, and readEntity turns that back into null through
        // isNull.
        if (workId != null) {
            stmt.bindString(2, workId);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
        // type is a primitive and is always bound, which matches its NOT NULL column.
        stmt.bindLong(4, entity.getType());

        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(5, answers);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChoiceAnswerRecordBean entity) {
        // Binds the same values for the platform SQLiteStatement; keep it identical to the
        // overload above.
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
        stmt.bindLong(4, entity.getType());

        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(5, answers);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChoiceAnswerRecordBean readEntity(Cursor cursor, int offset) {
        // Creates an empty entity with the no-argument constructor, then delegates to the
        // three-argument readEntity, so the column reading lives in one place.
        ChoiceAnswerRecordBean entity = new ChoiceAnswerRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChoiceAnswerRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Text columns are checked with isNull first, so a value left unbound on write comes back
        // as null.
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without an isNull check because the TYPE column is NOT NULL.
        entity.setType(cursor.getInt(offset + 3));
        entity.setAnswers(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChoiceAnswerRecordBean entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so the object can be updated or
        // deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChoiceAnswerRecordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChoiceAnswerRecordBean entity) {
        // A null entity throws here; only getKey tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities in place.
        return true;
    }

}
