/*
 * greenDAO data-access class that maps CloseAnswerTopic to table CLOSE_ANSWER_TOPIC: an auto key
 * plus a student work id and a topic id, both nullable text. Unlike the choice-answer table it has
 * no unique index, so the same pair can be stored more than once. Writes go through bindValues by
 * slot and reads through readEntity at a cursor offset, so indexes 0–2, slots 1–3 and offsets 0–2
 * must stay in step.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.CloseAnswerTopic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLOSE_ANSWER_TOPIC".
 */
public class CloseAnswerTopicDao extends AbstractDao<CloseAnswerTopic, Long> {

    public static final String TABLENAME = "CLOSE_ANSWER_TOPIC";

    /**
     * Properties of entity CloseAnswerTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
    }

    public CloseAnswerTopicDao(DaoConfig config) {
        super(config);
    }

    public CloseAnswerTopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No NOT NULL constraint on either text column, so a row may be missing its work id, its
        // topic id or both.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOSE_ANSWER_TOPIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"TOPIC_ID\" TEXT);"); // 2: topicId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOSE_ANSWER_TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloseAnswerTopic entity) {
        // Clears old bindings, because the null checks below skip slots and would otherwise reuse
        // the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String studentWorkId = entity.getStudentWorkId();
        // A null studentWorkId leaves slot 2 NULL rather than binding an empty string.
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloseAnswerTopic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CloseAnswerTopic readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, which keeps
        // the column order in one place.
        CloseAnswerTopic entity = new CloseAnswerTopic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloseAnswerTopic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Both text columns are read with an isNull check, so NULLs come back as null.
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CloseAnswerTopic entity, long rowId) {
        // Writes the new row id into the entity, so the instance has a key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloseAnswerTopic entity) {
        if (entity != null) {
            // Returns null for a null entity instead of throwing, unlike hasKey.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloseAnswerTopic entity) {
        // Dereferences entity, so a null argument throws; false means the row has not been stored
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows these entities to be updated in place.
        return true;
    }

}
