/*
 * Maps AiJsonBean objects to rows of the "auto_correct_ai_json_bean" SQLite table and back for
 * greenDAO. The nested Properties fix each field's column position, createTable and dropTable
 * manage the schema, bindValues writes an entity into a prepared statement and readEntity rebuilds
 * one from a cursor. All of these must list the sixteen columns in the same order. The table has
 * no primary key, so every key hook returns null or false. Rows are told apart only by the unique
 * index on student work id, question id and index. Two converters turn the object-valued fields
 * into TEXT and back.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.ai.bean.AiResultDto;
import com.pribelio.widget.question.ai.bean.AiScoreOrcDto;
import com.pribelio.widget.question.bean.AiJsonBean;
import com.pribelio.widget.question.db.convert.AiResultDtoConvert;
import com.pribelio.widget.question.db.convert.AiScoreOrcDtoConvert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "auto_correct_ai_json_bean".
 */
public class AiJsonBeanDao extends AbstractDao<AiJsonBean, Void> {

    /**
     * The same name is written as a literal inside the SQL strings below, so a rename must change
     * every copy.
     */
    public static final String TABLENAME = "auto_correct_ai_json_bean";

    /**
     * Properties of entity AiJsonBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It equals the cursor offset used
         * in readEntity and is one less than the bind index. For example, Index is 3, bound at 4
         * and read at offset + 3.
         */
        public final static Property Id;
        public final static Property StudentWorkId;
        public final static Property QuestionId;
        public final static Property Index;
        public final static Property WorkId;
        public final static Property ParamsJson;
        public final static Property UpdateTime;
        public final static Property AllFeedback;
        public final static Property CheckFeedback;
        public final static Property SpellFeedback;
        public final static Property TehSpellFeedback;
        public final static Property TehCheckFeedback;
        public final static Property TehAllFeedback;
        public final static Property TopicType;
        public final static Property AiScoreOrcShowExt;
        public final static Property AiScoreOrc;

        static {
            // Tracing enter and exit markers. Each i call is paired with an o call carrying the
            // same number, and that pairing must survive edits.
            AppMethodBeat.i(89650);
            // The fourth argument is false for every property, so no column is a primary key. That
            // is why the DAO's key type is Void.
            Id = new Property(0, String.class, "id", false, "ID");
            StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
            Index = new Property(3, int.class, "index", false, "INDEX");
            WorkId = new Property(4, String.class, "workId", false, "WORK_ID");
            ParamsJson = new Property(5, String.class, "paramsJson", false, "PARAMS_JSON");
            UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
            AllFeedback = new Property(7, int.class, "allFeedback", false, "ALL_FEEDBACK");
            CheckFeedback = new Property(8, int.class, "checkFeedback", false, "CHECK_FEEDBACK");
            SpellFeedback = new Property(9, int.class, "spellFeedback", false, "SPELL_FEEDBACK");
            TehSpellFeedback = new Property(10, int.class, "tehSpellFeedback", false, "TEH_SPELL_FEEDBACK");
            TehCheckFeedback = new Property(11, int.class, "tehCheckFeedback", false, "TEH_CHECK_FEEDBACK");
            TehAllFeedback = new Property(12, int.class, "tehAllFeedback", false, "TEH_ALL_FEEDBACK");
            TopicType = new Property(13, int.class, "topicType", false, "TOPIC_TYPE");
            AiScoreOrcShowExt = new Property(14, String.class, "aiScoreOrcShowExt", false, "AI_SCORE_ORC_SHOW_EXT");
            AiScoreOrc = new Property(15, String.class, "aiScoreOrc", false, "AI_SCORE_ORC");
            AppMethodBeat.o(89650);
        }
    }

    /**
     * These turn the AiResultDto and AiScoreOrcDto fields into strings for the PARAMS_JSON and
     * AI_SCORE_ORC TEXT columns and back. Each DAO instance creates its own pair.
     */
    private final AiResultDtoConvert paramsJsonConverter;
    private final AiScoreOrcDtoConvert aiScoreOrcConverter;

    public AiJsonBeanDao(DaoConfig config) {
        super(config);
        AppMethodBeat.i(83263);
        paramsJsonConverter = new AiResultDtoConvert();
        aiScoreOrcConverter = new AiScoreOrcDtoConvert();
        AppMethodBeat.o(83263);
    }

    public AiJsonBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        AppMethodBeat.i(83264);
        paramsJsonConverter = new AiResultDtoConvert();
        aiScoreOrcConverter = new AiScoreOrcDtoConvert();
        AppMethodBeat.o(83264);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(83267);
        // With ifNotExists true, calling this on an existing schema is a no-op instead of an SQL
        // error. The same prefix is reused for both indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by int or long getters are NOT NULL because bindValues always binds them.
        // TEXT columns accept NULL, which is what a null field becomes.
        db.execSQL("CREATE TABLE " + constraint + "\"auto_correct_ai_json_bean\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"QUESTION_ID\" TEXT," + // 2: questionId
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"WORK_ID\" TEXT," + // 4: workId
                "\"PARAMS_JSON\" TEXT," + // 5: paramsJson
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"ALL_FEEDBACK\" INTEGER NOT NULL ," + // 7: allFeedback
                "\"CHECK_FEEDBACK\" INTEGER NOT NULL ," + // 8: checkFeedback
                "\"SPELL_FEEDBACK\" INTEGER NOT NULL ," + // 9: spellFeedback
                "\"TEH_SPELL_FEEDBACK\" INTEGER NOT NULL ," + // 10: tehSpellFeedback
                "\"TEH_CHECK_FEEDBACK\" INTEGER NOT NULL ," + // 11: tehCheckFeedback
                "\"TEH_ALL_FEEDBACK\" INTEGER NOT NULL ," + // 12: tehAllFeedback
                "\"TOPIC_TYPE\" INTEGER NOT NULL ," + // 13: topicType
                "\"AI_SCORE_ORC_SHOW_EXT\" TEXT," + // 14: aiScoreOrcShowExt
                "\"AI_SCORE_ORC\" TEXT);"); // 15: aiScoreOrc
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_auto_correct_ai_json_bean_STUDENT_WORK_ID_QUESTION_ID_INDEX ON \"auto_correct_ai_json_bean\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC,\"INDEX\" ASC);");
        // The unique index above makes the student work id, question id and index triple the only
        // identity a row has. An INSERT OR REPLACE with a matching triple overwrites the old row.
        // This WORK_ID index allows duplicates and only speeds filtering by work.
        db.execSQL("CREATE INDEX " + constraint + "IDX_auto_correct_ai_json_bean_WORK_ID ON \"auto_correct_ai_json_bean\"" +
                " (\"WORK_ID\" ASC);");
        AppMethodBeat.o(83267);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(83269);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"auto_correct_ai_json_bean\"";
        db.execSQL(sql);
        AppMethodBeat.o(83269);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AiJsonBean entity) {
        AppMethodBeat.i(83273);
        // The statement is reused across entities. Without clearing, a null field would be skipped
        // below and would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        // Primitive fields are bound unconditionally. They cannot be null, which matches their NOT
        // NULL columns.
        stmt.bindLong(4, entity.getIndex());
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(5, workId);
        }
 
        AiResultDto paramsJson = entity.getParamsJson();
        if (paramsJson != null) {
            // The converter runs only on non-null objects. A null paramsJson leaves parameter 6
            // unbound, so the column gets NULL.
            stmt.bindString(6, paramsJsonConverter.convertToDatabaseValue(paramsJson));
        }
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getAllFeedback());
        stmt.bindLong(9, entity.getCheckFeedback());
        stmt.bindLong(10, entity.getSpellFeedback());
        stmt.bindLong(11, entity.getTehSpellFeedback());
        stmt.bindLong(12, entity.getTehCheckFeedback());
        stmt.bindLong(13, entity.getTehAllFeedback());
        stmt.bindLong(14, entity.getTopicType());
 
        String aiScoreOrcShowExt = entity.getAiScoreOrcShowExt();
        if (aiScoreOrcShowExt != null) {
            stmt.bindString(15, aiScoreOrcShowExt);
        }
 
        AiScoreOrcDto aiScoreOrc = entity.getAiScoreOrc();
        if (aiScoreOrc != null) {
            stmt.bindString(16, aiScoreOrcConverter.convertToDatabaseValue(aiScoreOrc));
        }
        AppMethodBeat.o(83273);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AiJsonBean entity) {
        // This overload must bind exactly the same values at the same indexes as the
        // DatabaseStatement version above. A change made to only one of them would make writes
        // differ depending on which statement type is used.
        AppMethodBeat.i(83274);
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        stmt.bindLong(4, entity.getIndex());
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(5, workId);
        }
 
        AiResultDto paramsJson = entity.getParamsJson();
        if (paramsJson != null) {
            stmt.bindString(6, paramsJsonConverter.convertToDatabaseValue(paramsJson));
        }
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getAllFeedback());
        stmt.bindLong(9, entity.getCheckFeedback());
        stmt.bindLong(10, entity.getSpellFeedback());
        stmt.bindLong(11, entity.getTehSpellFeedback());
        stmt.bindLong(12, entity.getTehCheckFeedback());
        stmt.bindLong(13, entity.getTehAllFeedback());
        stmt.bindLong(14, entity.getTopicType());
 
        String aiScoreOrcShowExt = entity.getAiScoreOrcShowExt();
        if (aiScoreOrcShowExt != null) {
            stmt.bindString(15, aiScoreOrcShowExt);
        }
 
        AiScoreOrcDto aiScoreOrc = entity.getAiScoreOrc();
        if (aiScoreOrc != null) {
            stmt.bindString(16, aiScoreOrcConverter.convertToDatabaseValue(aiScoreOrc));
        }
        AppMethodBeat.o(83274);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    @Override
    public AiJsonBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(83275);
        AiJsonBean entity = new AiJsonBean();
        // Delegates to the filling overload so column handling lives in one place.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(83275);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AiJsonBean entity, int offset) {
        AppMethodBeat.i(83276);
        // Columns are read relative to offset because the entity's columns may not start at cursor
        // column 0. Nullable TEXT columns are checked with isNull so a stored NULL comes back as
        // null, not as a string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed, since INDEX is NOT NULL and cursor.getInt yields a plain int.
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setWorkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // As on writing, the converter sees only non-null strings. A NULL column yields a null
        // AiResultDto.
        entity.setParamsJson(cursor.isNull(offset + 5) ? null : paramsJsonConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setAllFeedback(cursor.getInt(offset + 7));
        entity.setCheckFeedback(cursor.getInt(offset + 8));
        entity.setSpellFeedback(cursor.getInt(offset + 9));
        entity.setTehSpellFeedback(cursor.getInt(offset + 10));
        entity.setTehCheckFeedback(cursor.getInt(offset + 11));
        entity.setTehAllFeedback(cursor.getInt(offset + 12));
        entity.setTopicType(cursor.getInt(offset + 13));
        entity.setAiScoreOrcShowExt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAiScoreOrc(cursor.isNull(offset + 15) ? null : aiScoreOrcConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        AppMethodBeat.o(83276);
     }
    
    @Override
    protected final Void updateKeyAfterInsert(AiJsonBean entity, long rowId) {
        // With no key, the SQLite row id from an insert is discarded and the entity is left
        // unchanged.
        return null;
    }
    
    @Override
    public Void getKey(AiJsonBean entity) {
        // Always null, so no entity can be looked up, cached or deleted through a key.
        return null;
    }

    @Override
    public boolean hasKey(AiJsonBean entity) {
        // Reporting false for every entity tells greenDAO it has no key to act on.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's entity-update path run for this table.
        return true;
    }
    
}
