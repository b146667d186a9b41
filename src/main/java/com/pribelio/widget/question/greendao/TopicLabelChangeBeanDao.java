/*
 * Maps TopicLabelChangeBean objects to the SQLite table "TopicLabelChange" for greenDAO's
 * AbstractDao. createTable and dropTable handle the schema. bindValues fills a prepared statement
 * from an entity, readEntity and readKey rebuild entities from a cursor row, and
 * updateKeyAfterInsert stores the new row id. All of these rely on the column order given by the
 * Properties ordinals 0 to 4. LABEL_STR is the only nullable column besides the key, and it is
 * null-checked in both directions.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.TopicLabelChangeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TopicLabelChange".
 */
public class TopicLabelChangeBeanDao extends AbstractDao<TopicLabelChangeBean, Long> {

    public static final String TABLENAME = "TopicLabelChange";

    /**
     * Properties of entity TopicLabelChangeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property StudentWorkId;
        public final static Property QuestionId;
        public final static Property ModifyTime;
        public final static Property LabelStr;

        static {
            AppMethodBeat.i(90923);
            // Ordinal n maps to cursor offset+n and bind index n+1. For example, LabelStr (4) is
            // read at offset+4 and bound at 5.
            Id = new Property(0, Long.class, "id", true, "_id");
            StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
            ModifyTime = new Property(3, long.class, "modifyTime", false, "MODIFY_TIME");
            LabelStr = new Property(4, String.class, "labelStr", false, "LABEL_STR");
            AppMethodBeat.o(90923);
        }
    }


    public TopicLabelChangeBeanDao(DaoConfig config) {
        super(config);
    }

    public TopicLabelChangeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(96765);
        // The prefix is applied to the index as well as the table, so a repeated call with true
        // does not fail on the index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LABEL_STR has no NOT NULL constraint, unlike the other columns. The unique index permits
        // only one row per (STUDENT_WORK_ID, QUESTION_ID) pair, and a second plain insert of that
        // pair fails.
        db.execSQL("CREATE TABLE " + constraint + "\"TopicLabelChange\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 1: studentWorkId
                "\"QUESTION_ID\" TEXT NOT NULL ," + // 2: questionId
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 3: modifyTime
                "\"LABEL_STR\" TEXT);"); // 4: labelStr
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TopicLabelChange_STUDENT_WORK_ID_QUESTION_ID" +
                " ON \"TopicLabelChange\" (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC);");
        AppMethodBeat.o(96765);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(96766);
        // The unique index is removed along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TopicLabelChange\"";
        db.execSQL(sql);
        AppMethodBeat.o(96766);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicLabelChangeBean entity) {
        AppMethodBeat.i(96767);
        // Clearing is needed because a reused statement would otherwise keep the last entity's id
        // or labelStr whenever this entity has null for them.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // studentWorkId and questionId are bound unchecked and must not be null, matching their
        // NOT NULL columns.
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getModifyTime());

        // A null labelStr is simply not bound, which after clearBindings stores NULL.
        String labelStr = entity.getLabelStr();
        if (labelStr != null) {
            stmt.bindString(5, labelStr);
        }
        AppMethodBeat.o(96767);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicLabelChangeBean entity) {
        AppMethodBeat.i(96768);
        // This mirrors the DatabaseStatement overload index for index; keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getModifyTime());

        String labelStr = entity.getLabelStr();
        if (labelStr != null) {
            stmt.bindString(5, labelStr);
        }
        AppMethodBeat.o(96768);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(96769);
        // Returns the key from the first column of this entity's block, or null if that column is
        // NULL.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(96769);
        return key;
    }

    /**
     * @inheritdoc
     */
    @Override
    public TopicLabelChangeBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(96770);
        TopicLabelChangeBean entity = new TopicLabelChangeBean();
        // Delegates to the three-argument overload so both paths read columns the same way.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(96770);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TopicLabelChangeBean entity, int offset) {
        AppMethodBeat.i(96773);
        // Columns 1 to 3 are read without a NULL check, which relies on their NOT NULL
        // constraints. Only the id and labelStr can come back null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        entity.setModifyTime(cursor.getLong(offset + 3));
        // A NULL LABEL_STR becomes null rather than going through getString.
        entity.setLabelStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        AppMethodBeat.o(96773);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TopicLabelChangeBean entity, long rowId) {
        AppMethodBeat.i(96775);
        // Copies the id SQLite generated into the entity and returns it boxed, so the base class
        // can track the entity by key.
        entity.setId(rowId);
        Long aLong = rowId;
        AppMethodBeat.o(96775);
        return aLong;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TopicLabelChangeBean entity) {
        // A null entity gives null. AppMethodBeat.o runs before each return to close the trace
        // pair.
        AppMethodBeat.i(96776);
        if (entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(96776);
            return id;
        } else {
            AppMethodBeat.o(96776);
            return null;
        }
    }

    @Override
    public boolean hasKey(TopicLabelChangeBean entity) {
        AppMethodBeat.i(96777);
        // True whenever the entity carries an id, whether it was read, inserted or set by the
        // caller.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(96777);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable through setters, which updateKeyAfterInsert and readEntity use.
        return true;
    }

}
