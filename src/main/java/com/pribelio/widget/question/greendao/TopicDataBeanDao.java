/*
 * Maps TopicDataBean objects to and from the SQLite table "TopicDataBean" for greenDAO's
 * AbstractDao, which calls these methods. The static createTable and dropTable manage the schema.
 * bindValues copies an entity into a prepared statement, and readEntity and readKey copy a cursor
 * row back. updateKeyAfterInsert writes the generated row id into the entity. All of these share
 * one column order, fixed by the Properties ordinals 0 to 6, so adding or moving a column means
 * changing Properties, createTable, both bindValues overloads and readEntity together.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.TopicDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TopicDataBean".
 **/
public class TopicDataBeanDao extends AbstractDao<TopicDataBean, Long> {

    public static final String TABLENAME = "TopicDataBean";

    /**
     * Properties of entity TopicDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property StudentWorkId;
        public final static Property QuestionId;
        public final static Property Helped;
        public final static Property UseTime;
        public final static Property ReviseState;
        public final static Property ModifyTime;

        static {
            // Each AppMethodBeat.i call is paired with an AppMethodBeat.o carrying the same
            // number, bracketing the body for Matrix method tracing; keep the pair intact on every
            // exit path.
            AppMethodBeat.i(84515);
            // The Property arguments are ordinal, Java type, field name, primary-key flag and
            // column name. Ordinal n is read at cursor offset+n and bound at statement index n+1,
            // so Id (0) binds at 1 and ModifyTime (6) binds at 7.
            Id = new Property(0, Long.class, "id", true, "_id");
            StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
            Helped = new Property(3, boolean.class, "helped", false, "HELPED");
            UseTime = new Property(4, long.class, "useTime", false, "USE_TIME");
            ReviseState = new Property(5, int.class, "reviseState", false, "REVISE_STATE");
            ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
            AppMethodBeat.o(84515);
        }
    }


    public TopicDataBeanDao(DaoConfig config) {
        super(config);
    }

    public TopicDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(91899);
        // The same prefix goes on both the table and the index, so calling with true on an
        // existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" aliases the SQLite rowid, and AUTOINCREMENT has SQLite pick it when NULL is
        // inserted. HELPED holds 0 or 1 because SQLite has no boolean type. The unique index
        // allows one row per (STUDENT_WORK_ID, QUESTION_ID) pair, so a plain insert of an existing
        // pair fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"TopicDataBean\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 1: studentWorkId
                "\"QUESTION_ID\" TEXT NOT NULL ," + // 2: questionId
                "\"HELPED\" INTEGER NOT NULL ," + // 3: helped
                "\"USE_TIME\" INTEGER NOT NULL ," + // 4: useTime
                "\"REVISE_STATE\" INTEGER NOT NULL ," + // 5: reviseState
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 6: modifyTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TopicDataBean_STUDENT_WORK_ID_QUESTION_ID ON \"TopicDataBean\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC);");
        AppMethodBeat.o(91899);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(91902);
        // SQLite drops the unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TopicDataBean\"";
        db.execSQL(sql);
        AppMethodBeat.o(91902);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicDataBean entity) {
        AppMethodBeat.i(91905);
        // Statements are reused across entities. Without clearing, a null id would leave the
        // previous entity's id bound at index 1.
        stmt.clearBindings();

        Long id = entity.getId();
        // If id is null, parameter 1 stays NULL and SQLite generates the key on insert;
        // updateKeyAfterInsert then stores that key back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // studentWorkId and questionId must be non-null, because the columns are NOT NULL and
        // Android's bindString rejects null.
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        // Example: helped true binds 1 and false binds 0. readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(4, entity.getHelped() ? 1L : 0L);
        stmt.bindLong(5, entity.getUseTime());
        stmt.bindLong(6, entity.getReviseState());
        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(91905);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicDataBean entity) {
        // These are the same bindings as the DatabaseStatement overload, applied to a raw Android
        // statement, so the two overloads must change together.
        AppMethodBeat.i(91907);
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getHelped() ? 1L : 0L);
        stmt.bindLong(5, entity.getUseTime());
        stmt.bindLong(6, entity.getReviseState());
        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(91907);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(91908);
        // Reads only the key column at the row's offset, returning null for a NULL value.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(91908);
        return key;
    }

    /**
     * @inheritdoc
     */
    @Override
    public TopicDataBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(91909);
        TopicDataBean entity = new TopicDataBean();
        // Creates an empty bean and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(91909);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TopicDataBean entity, int offset) {
        AppMethodBeat.i(91910);
        // offset is where this entity's columns begin in the cursor. It is non-zero when other
        // columns come before them in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        entity.setHelped(cursor.getShort(offset + 3) != 0);
        entity.setUseTime(cursor.getLong(offset + 4));
        entity.setReviseState(cursor.getInt(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        AppMethodBeat.o(91910);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TopicDataBean entity, long rowId) {
        AppMethodBeat.i(91912);
        // rowId is the id SQLite assigned to the inserted row. Storing it lets later updates and
        // deletes of this same object find the row.
        entity.setId(rowId);
        Long aLong = rowId;
        AppMethodBeat.o(91912);
        return aLong;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TopicDataBean entity) {
        AppMethodBeat.i(91913);
        // A null entity yields null rather than an exception. The o call is repeated in both
        // branches so the trace pair always closes.
        if (entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(91913);
            return id;
        } else {
            AppMethodBeat.o(91913);
            return null;
        }
    }

    @Override
    public boolean hasKey(TopicDataBean entity) {
        AppMethodBeat.i(91915);
        // Becomes true once an id is set, whether by readEntity, updateKeyAfterInsert or the
        // caller.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(91915);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports true. Both readEntity overloads and updateKeyAfterInsert write into existing
        // entities through their setters.
        return true;
    }

}
