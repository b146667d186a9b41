/*
 * Maps QuestionAnswerBean objects to rows of an SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable run the schema SQL. bindValues copies an entity's fields into
 * statement parameters for writes, and readEntity copies cursor columns back into an entity.
 * readKey, updateKeyAfterInsert, getKey and hasKey handle the Long _id primary key. Property
 * ordinals, the column order in createTable, bind indices (ordinal plus one) and cursor positions
 * (base offset plus ordinal) must all agree, so adding or reordering a column means changing every
 * one of them.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.QuestionAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "xh_yz_question_answer_bean".
*/
public class QuestionAnswerBeanDao extends AbstractDao<QuestionAnswerBean, Long> {

    /**
     * Table name used by the DAO; the same literal is repeated inside createTable and dropTable,
     * so a rename has to change all three.
     */
    public static final String TABLENAME = "xh_yz_question_answer_bean";

    /**
     * Properties of entity QuestionAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        static {
            // The static blocks before and after the fields bracket the class's field
            // initialisation with paired AppMethodBeat.i and .o calls carrying the same number, as
            // most methods below do.
            AppMethodBeat.i(5528);
        }

        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset used in readEntity and one less than the bind index
         * used in bindValues. Id is the only key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Stored as INTEGER 1 or 0.
         */
        public final static Property IsImageUrl = new Property(4, boolean.class, "isImageUrl", false, "IS_IMAGE_URL");
        /**
         * A boxed Integer, so the column can hold NULL; AnswerContentReallyType is a primitive int
         * backed by a NOT NULL column.
         */
        public final static Property AnswerContentType = new Property(5, Integer.class, "answerContentType", false, "ANSWER_CONTENT_TYPE");
        public final static Property AnswerContentReallyType = new Property(6, int.class, "answerContentReallyType", false, "ANSWER_CONTENT_REALLY_TYPE");
        public final static Property InputType = new Property(7, int.class, "inputType", false, "INPUT_TYPE");
        public final static Property OptionNum = new Property(8, int.class, "optionNum", false, "OPTION_NUM");
        public final static Property Score = new Property(9, long.class, "score", false, "SCORE");
        public final static Property KeyboardType = new Property(10, String.class, "keyboardType", false, "KEYBOARD_TYPE");

        static {
            AppMethodBeat.o(5528);
        }
    }


    public QuestionAnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5557);
        // The same prefix is applied to both the table and the index statement, so createTable(db,
        // true) on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a NULL id lets SQLite assign
        // the row id. QUESTION_ID, CONTENT and every primitive-typed column are NOT NULL. The
        // unique index that follows on (QUESTION_ID, POSITION) means two rows with, for example,
        // questionId "q1" and position 2 cannot coexist, and a second plain insert of that pair
        // fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_yz_question_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT NOT NULL ," + // 1: questionId
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"CONTENT\" TEXT NOT NULL ," + // 3: content
                "\"IS_IMAGE_URL\" INTEGER NOT NULL ," + // 4: isImageUrl
                "\"ANSWER_CONTENT_TYPE\" INTEGER," + // 5: answerContentType
                "\"ANSWER_CONTENT_REALLY_TYPE\" INTEGER NOT NULL ," + // 6: answerContentReallyType
                "\"INPUT_TYPE\" INTEGER NOT NULL ," + // 7: inputType
                "\"OPTION_NUM\" INTEGER NOT NULL ," + // 8: optionNum
                "\"SCORE\" INTEGER NOT NULL ," + // 9: score
                "\"KEYBOARD_TYPE\" TEXT);"); // 10: keyboardType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_xh_yz_question_answer_bean_QUESTION_ID_POSITION" +
                " ON \"xh_yz_question_answer_bean\"" +
                " (\"QUESTION_ID\" ASC,\"POSITION\" ASC);");
        AppMethodBeat.o(5557);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5695);
        // With ifExists false, execSQL throws if the table is missing; SQLite drops the unique
        // index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_yz_question_answer_bean\"";
        db.execSQL(sql);
        AppMethodBeat.o(5695);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionAnswerBean entity) {
        AppMethodBeat.i(5705);
        // The statement is reused across entities, so clearing is needed. Otherwise a value bound
        // for the previous entity would remain in any parameter this entity leaves unbound: 1, 6
        // or 11.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which on insert makes SQLite generate the key;
        // updateKeyAfterInsert then stores that key on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // questionId and content are bound without a null check because their columns are NOT
        // NULL, so the entity must supply non-null values for them.
        stmt.bindString(2, entity.getQuestionId());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindString(4, entity.getContent());
        // Written as 1 or 0, which matches the != 0 test in readEntity.
        stmt.bindLong(5, entity.getIsImageUrl() ? 1L: 0L);
 
        Integer answerContentType = entity.getAnswerContentType();
        if (answerContentType != null) {
            stmt.bindLong(6, answerContentType);
        }
        stmt.bindLong(7, entity.getAnswerContentReallyType());
        stmt.bindLong(8, entity.getInputType());
        stmt.bindLong(9, entity.getOptionNum());
        stmt.bindLong(10, entity.getScore());
 
        String keyboardType = entity.getKeyboardType();
        if (keyboardType != null) {
            stmt.bindString(11, keyboardType);
        }
        AppMethodBeat.o(5705);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on a raw SQLiteStatement;
     * the two must stay identical in parameter order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionAnswerBean entity) {
        AppMethodBeat.i(5726);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getQuestionId());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindString(4, entity.getContent());
        stmt.bindLong(5, entity.getIsImageUrl() ? 1L: 0L);
 
        Integer answerContentType = entity.getAnswerContentType();
        if (answerContentType != null) {
            stmt.bindLong(6, answerContentType);
        }
        stmt.bindLong(7, entity.getAnswerContentReallyType());
        stmt.bindLong(8, entity.getInputType());
        stmt.bindLong(9, entity.getOptionNum());
        stmt.bindLong(10, entity.getScore());
 
        String keyboardType = entity.getKeyboardType();
        if (keyboardType != null) {
            stmt.bindString(11, keyboardType);
        }
        AppMethodBeat.o(5726);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5729);
        // offset is where this entity's columns begin in the cursor, so the key sits at offset +
        // 0; a NULL _id gives null rather than 0.
        Long localLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5729);
        return localLong;
    }

    @Override
    public QuestionAnswerBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5732);
        // Creates an empty bean and fills it through the three-argument overload, so column
        // decoding lives in one place.
        QuestionAnswerBean entity = new QuestionAnswerBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5732);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, QuestionAnswerBean entity, int offset) {
        AppMethodBeat.i(5740);
        boolean bool = false;

        // Each field is read at offset plus its Property ordinal. For example, with offset 3,
        // questionId comes from cursor column 4 and score from column 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setContent(cursor.getString(offset + 3));
        // Any nonzero stored value reads as true.
        entity.setIsImageUrl(cursor.getShort(offset + 4) != 0);
        // Nullable columns are tested with isNull first because getInt and getString alone cannot
        // express a missing value for the Integer field. obj then carries either null or the read
        // value into the setter.
        bool = cursor.isNull(offset + 5);
        Object obj;
        if (bool) {
            obj = null;
        } else {
            obj = Integer.valueOf(cursor.getInt(offset + 5));
        }
        entity.setAnswerContentType((Integer) obj);
        entity.setAnswerContentReallyType(cursor.getInt(offset + 6));
        entity.setInputType(cursor.getInt(offset + 7));
        entity.setOptionNum(cursor.getInt(offset + 8));
        entity.setScore(cursor.getLong(offset + 9));
        bool = cursor.isNull(offset + 10);
        if (bool) {
            obj = null;
        } else {
            obj = cursor.getString(offset + 10);
        }
        entity.setKeyboardType((String)obj);

        AppMethodBeat.o(5740);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QuestionAnswerBean entity, long rowId) {
        AppMethodBeat.i(5743);
        // rowId is the id SQLite assigned on insert. Writing it back gives the entity its new key:
        // a bean inserted with id null and stored as row 7 afterwards reports getId() of 7.
        entity.setId(rowId);

        Long localLong = Long.valueOf(rowId);
        AppMethodBeat.o(5743);
        return localLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuestionAnswerBean entity) {
        AppMethodBeat.i(5747);
        Long localLong;
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            localLong = entity.getId();
        } else {
            localLong = null;
            AppMethodBeat.o(5747);
            return localLong;
        }
        AppMethodBeat.o(5747);
        return localLong;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuestionAnswerBean entity) {
        AppMethodBeat.i(5749);
        // True when the entity already carries an id, as it does after updateKeyAfterInsert or
        // after readEntity reads a row with a non-NULL _id.
        boolean bool = entity.getId() != null;
        AppMethodBeat.o(5749);
        return bool;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
