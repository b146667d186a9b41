/*
 * Maps QuestionAnswer objects to rows of the xh_answer table through greenDAO's AbstractDao.
 * createTable and dropTable handle the schema, the two bindValues overloads write an entity's
 * fields as statement parameters, and readEntity rebuilds an entity from cursor columns. The
 * answerId field is the Long primary key, stored in _id. It is filled in by updateKeyAfterInsert
 * and reported by getKey and hasKey. Property ordinals, the column order in createTable, bind
 * indices (ordinal plus one) and cursor positions (base offset plus ordinal) must stay aligned
 * when columns change.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "xh_answer".
*/
public class QuestionAnswerDao extends AbstractDao<QuestionAnswer, Long> {

    /**
     * The same table name literal is repeated inside createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "xh_answer";

    /**
     * Properties of entity QuestionAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        static {
            // Paired AppMethodBeat.i and .o calls with the same number bracket the field
            // initialisation, as they do most methods below.
            AppMethodBeat.i(5886);
        }

        /**
         * AnswerId is the only key property and maps to _id; its ordinal, like every ordinal here,
         * is the cursor offset in readEntity and one less than the bind index.
         */
        public final static Property AnswerId = new Property(0, Long.class, "answerId", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        /**
         * The index field is stored in a column named mIndex, so raw SQL and the unique index must
         * refer to mIndex.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "mIndex");
        public final static Property InputType = new Property(3, int.class, "inputType", false, "INPUT_TYPE");
        public final static Property AnswerContent = new Property(4, String.class, "answerContent", false, "ANSWER_CONTENT");
        /**
         * A primitive int, so its column is NOT NULL, and it is bound and read without null
         * checks.
         */
        public final static Property AnswerContentType = new Property(5, int.class, "answerContentType", false, "ANSWER_CONTENT_TYPE");
        public final static Property OptionNum = new Property(6, int.class, "optionNum", false, "OPTION_NUM");
        public final static Property Score = new Property(7, long.class, "score", false, "SCORE");
        public final static Property KeyboardType = new Property(8, String.class, "keyboardType", false, "KEYBOARD_TYPE");

        static {
            AppMethodBeat.o(5886);
        }
    }


    public QuestionAnswerDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5911);
        // The prefix applies to both statements, so createTable(db, true) on an existing schema
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the three String columns accept NULL. The unique index on (QUESTION_ID, mIndex)
        // rejects a second row with, for example, "q1" and index 0. SQLite treats NULLs as
        // distinct in unique indexes, so rows whose QUESTION_ID is NULL never conflict with each
        // other.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_answer\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: answerId
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"mIndex\" INTEGER NOT NULL ," + // 2: index
                "\"INPUT_TYPE\" INTEGER NOT NULL ," + // 3: inputType
                "\"ANSWER_CONTENT\" TEXT," + // 4: answerContent
                "\"ANSWER_CONTENT_TYPE\" INTEGER NOT NULL ," + // 5: answerContentType
                "\"OPTION_NUM\" INTEGER NOT NULL ," + // 6: optionNum
                "\"SCORE\" INTEGER NOT NULL ," + // 7: score
                "\"KEYBOARD_TYPE\" TEXT);"); // 8: keyboardType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_xh_answer_QUESTION_ID_mIndex" +
                " ON \"xh_answer\"" +
                " (\"QUESTION_ID\" ASC,\"mIndex\" ASC);");
        AppMethodBeat.o(5911);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5913);
        // With ifExists false, execSQL throws if the table is missing; SQLite drops the unique
        // index with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_answer\"";
        db.execSQL(sql);
        AppMethodBeat.o(5913);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionAnswer entity) {
        AppMethodBeat.i(5916);
        // The statement is reused, and parameters 1, 2, 5 and 9 are skipped when their values are
        // null. Without clearing, those parameters would keep the previous entity's values.
        stmt.clearBindings();
 
        // A null answerId leaves parameter 1 as NULL, so on insert SQLite assigns the key, which
        // updateKeyAfterInsert then copies back.
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(1, answerId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // index, inputType, answerContentType, optionNum and score are primitives, so they are
        // bound for every entity.
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getInputType());
 
        String answerContent = entity.getAnswerContent();
        if (answerContent != null) {
            stmt.bindString(5, answerContent);
        }
        stmt.bindLong(6, entity.getAnswerContentType());
        stmt.bindLong(7, entity.getOptionNum());
        stmt.bindLong(8, entity.getScore());
 
        String keyboardType = entity.getKeyboardType();
        if (keyboardType != null) {
            stmt.bindString(9, keyboardType);
        }
        AppMethodBeat.o(5916);
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; both must keep the same
     * parameter numbers and null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionAnswer entity) {
        AppMethodBeat.i(5921);
        stmt.clearBindings();
 
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(1, answerId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getInputType());
 
        String answerContent = entity.getAnswerContent();
        if (answerContent != null) {
            stmt.bindString(5, answerContent);
        }
        stmt.bindLong(6, entity.getAnswerContentType());
        stmt.bindLong(7, entity.getOptionNum());
        stmt.bindLong(8, entity.getScore());
 
        String keyboardType = entity.getKeyboardType();
        if (keyboardType != null) {
            stmt.bindString(9, keyboardType);
        }
        AppMethodBeat.o(5921);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5924);
        // The key sits at offset + 0, the first of this entity's columns; a NULL _id gives null
        // rather than 0.
        Long localLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5924);
        return localLong;
    }

    @Override
    public QuestionAnswer readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5928);
        // Creates an empty object and fills it through the three-argument overload, so the
        // decoding exists once.
        QuestionAnswer entity = new QuestionAnswer();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5928);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, QuestionAnswer entity, int offset) {
        AppMethodBeat.i(5936);
        boolean bool = false;

        // Each field is read at offset plus its Property ordinal. For example, with offset 0,
        // index is column 2 and keyboardType is column 8.
        entity.setAnswerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // For each nullable String column, isNull is checked first, and obj carries either null or
        // the column's text into the setter.
        bool = cursor.isNull(offset + 1);
        Object obj;
        if (bool) {
            obj = null;
        } else {
            obj = cursor.getString(offset + 1);
        }
        entity.setQuestionId((String)obj);
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setInputType(cursor.getInt(offset + 3));
        bool = cursor.isNull(offset + 4);
        if (bool) {
            obj = null;
        } else {
            obj = cursor.getString(offset + 4);
        }
        entity.setAnswerContent((String)obj);
        entity.setAnswerContentType(cursor.getInt(offset + 5));
        entity.setOptionNum(cursor.getInt(offset + 6));
        entity.setScore(cursor.getLong(offset + 7));
        bool = cursor.isNull(offset + 8);
        if (bool) {
            obj = null;
        } else {
            obj = cursor.getString(offset + 8);
        }
        entity.setKeyboardType((String)obj);

        AppMethodBeat.o(5936);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QuestionAnswer entity, long rowId) {
        AppMethodBeat.i(5939);
        // rowId is the id SQLite assigned on insert. Storing it means that an answer inserted with
        // answerId null and written as row 12 reports getAnswerId() of 12 afterwards.
        entity.setAnswerId(rowId);
        Long localLong = Long.valueOf(rowId);
        AppMethodBeat.o(5939);
        return localLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuestionAnswer entity) {
        AppMethodBeat.i(5941);
        Long localLong;
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            localLong = entity.getAnswerId();
        } else {
        	localLong = null;
        	AppMethodBeat.o(5941);
        	return localLong;
        }
        AppMethodBeat.o(5941);
        return localLong;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuestionAnswer entity) {
        AppMethodBeat.i(5943);
        // True once the entity carries an answerId, as after updateKeyAfterInsert or after
        // readEntity reads a row with a non-NULL _id.
        boolean bool = entity.getAnswerId() != null;
        AppMethodBeat.o(5943);
        return bool;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
