/*
 * Maps ReviseState objects to the three-column revise_state table through greenDAO's AbstractDao,
 * with no primary key property. The key type is Void, so the key methods return null or false, and
 * rows can only be found through queries on Properties, not loaded or updated by key. Uniqueness
 * of a studentWorkId, questionId and index triple comes only from the unique index that
 * createTable adds.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pribelio.widget.question.bean.ReviseState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReviseStateDao extends AbstractDao<ReviseState, Void> {

    public static final String TABLENAME = "revise_state";

    /**
     * Properties of entity ReviseState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StudentWorkId = new Property(0, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        /**
         * The column name INDEX is an SQL keyword, so the double quotes around it in the SQL below
         * are required.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
    }

    public ReviseStateDao(DaoConfig config) {
        super(config);
    }

    public ReviseStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both id columns may be NULL here; SQLite treats NULLs as distinct in a unique index, so
        // rows with a null id never collide with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"revise_state\" (" +
                "\"STUDENT_WORK_ID\" TEXT," + // 0: studentWorkId
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"INDEX\" INTEGER NOT NULL );"); // 2: index
        // 创建联合唯一索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_revise_state_STUDENT_WORK_ID_QUESTION_ID_INDEX" +
                " ON \"revise_state\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC,\"INDEX\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"revise_state\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReviseState entity) {
        // Clearing first makes a null studentWorkId or questionId bind as NULL instead of keeping
        // the value from the previous entity on a reused statement.
        stmt.clearBindings();
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // index is a primitive int and is always bound, so an unset index is stored as 0.
        stmt.bindLong(3, entity.getIndex());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReviseState entity) {
        stmt.clearBindings();
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getIndex());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ReviseState readEntity(Cursor cursor, int offset) {
        ReviseState entity = new ReviseState();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReviseState entity, int offset) {
        // isNull restores SQL NULL as a null String; INDEX is NOT NULL, so it is read without a
        // check.
        entity.setStudentWorkId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ReviseState entity, long rowId) {
        // The SQLite row id is discarded because the entity has no field to hold it.
        return null;
    }
    
    @Override
    public Void getKey(ReviseState entity) {
        return null;
    }

    @Override
    public boolean hasKey(ReviseState entity) {
        // With no key ever present, save always takes the insert path; replacing an existing row
        // relies on insertOrReplace meeting the unique index.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
