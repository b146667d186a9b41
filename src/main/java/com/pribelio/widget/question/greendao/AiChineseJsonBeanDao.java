/*
 * Maps AiChineseJsonBean objects to rows of the correct_ai_chinese_json_bean SQLite table through
 * greenDAO. Plain strings and numbers go straight into columns, while the result DTO, the feedback
 * list and the score DTO pass through converter objects into TEXT columns on write and back on
 * read. bindValues fills statement slots 1 to 9 and readEntity reads cursor columns offset+0 to
 * offset+8, so the Properties ordinals, the createTable column order, the bind positions and the
 * cursor offsets must stay aligned. The table has no primary key, so every key method returns null
 * or false.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pribelio.widget.question.ai.bean.AiChineseResultDto;
import com.pribelio.widget.question.ai.bean.AiScoreOrcDto;
import com.pribelio.widget.question.bean.AiChineseJsonBean;
import com.pribelio.widget.question.bean.FeedBack;
import com.pribelio.widget.question.db.convert.AiChineseResultDtoConvert;
import com.pribelio.widget.question.db.convert.AiScoreOrcDtoConvert;
import com.pribelio.widget.question.db.convert.FeedBackListConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Void, so rows have no key identity at the DAO level. The unique index on
 * STUDENT_WORK_ID, QUESTION_ID and INDEX is the only uniqueness rule the table keeps.
 */
public class AiChineseJsonBeanDao extends AbstractDao<AiChineseJsonBean, Void> {

    public static final String TABLENAME = "correct_ai_chinese_json_bean";

    /**
     * Properties of entity AiChineseJsonBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset. The
         * false argument marks that not even ID is a primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property WorkId = new Property(4, String.class, "workId", false, "WORK_ID");
        /**
         * ParamsJson, Feedback and AiScoreOrc are declared as String because that is the stored
         * TEXT form after conversion, not the entity field's type.
         */
        public final static Property ParamsJson = new Property(5, String.class, "paramsJson", false, "PARAMS_JSON");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Feedback = new Property(7, String.class, "feedback", false, "FEEDBACK");
        public final static Property AiScoreOrc = new Property(8, String.class, "aiScoreOrc", false, "AI_SCORE_ORC");
    }

    /**
     * One converter per field is used by both bindValues and readEntity, so its string form must
     * read back into an equal object.
     */
    private final AiChineseResultDtoConvert paramsJsonConverter = new AiChineseResultDtoConvert();
    private final FeedBackListConvert feedbackConverter = new FeedBackListConvert();
    private final AiScoreOrcDtoConvert aiScoreOrcConverter = new AiScoreOrcDtoConvert();

    public AiChineseJsonBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AiChineseJsonBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes. A repeat call with true
        // leaves them in place, while a repeat call with false fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"correct_ai_chinese_json_bean\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"QUESTION_ID\" TEXT," + // 2: questionId
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"WORK_ID\" TEXT," + // 4: workId
                "\"PARAMS_JSON\" TEXT," + // 5: paramsJson
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"FEEDBACK\" TEXT," + // 7: feedback
                "\"AI_SCORE_ORC\" TEXT);"); // 8: aiScoreOrc

        // A second row with the same triple breaks this constraint. SQLite treats NULLs as
        // distinct here, so rows with a null STUDENT_WORK_ID or QUESTION_ID never conflict with
        // each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_correct_ai_chinese_json_bean_STUDENT_WORK_ID_QUESTION_ID_INDEX ON \"correct_ai_chinese_json_bean\" (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC,\"INDEX\" ASC);");
        // This is a non-unique index, so many rows may share one WORK_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_correct_ai_chinese_json_bean_WORK_ID ON \"correct_ai_chinese_json_bean\" (\"WORK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"correct_ai_chinese_json_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AiChineseJsonBean entity) {
        // Null fields are skipped below rather than bound. Clearing first makes those slots NULL
        // instead of keeping a value left over from a previous entity bound to the reused
        // statement.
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
        // index and updateTime are primitives, so they are always bound, which matches their NOT
        // NULL columns.
        stmt.bindLong(4, entity.getIndex());
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(5, workId);
        }
 
        AiChineseResultDto paramsJson = entity.getParamsJson();
        if (paramsJson != null) {
            // A null DTO leaves slot 6 NULL without calling the converter, so the converter only
            // ever receives non-null input.
            stmt.bindString(6, paramsJsonConverter.convertToDatabaseValue(paramsJson));
        }
        stmt.bindLong(7, entity.getUpdateTime());
 
        List<FeedBack> feedback = entity.getFeedback();
        if (feedback != null) {
            stmt.bindString(8, feedbackConverter.convertToDatabaseValue(feedback));
        }
 
        AiScoreOrcDto aiScoreOrc = entity.getAiScoreOrc();
        if (aiScoreOrc != null) {
            stmt.bindString(9, aiScoreOrcConverter.convertToDatabaseValue(aiScoreOrc));
        }
    }

    /**
     * This mirrors the DatabaseStatement overload for Android's SQLiteStatement, so any change to
     * slots or converters must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AiChineseJsonBean entity) {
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
 
        AiChineseResultDto paramsJson = entity.getParamsJson();
        if (paramsJson != null) {
            stmt.bindString(6, paramsJsonConverter.convertToDatabaseValue(paramsJson));
        }
        stmt.bindLong(7, entity.getUpdateTime());
 
        List<FeedBack> feedback = entity.getFeedback();
        if (feedback != null) {
            stmt.bindString(8, feedbackConverter.convertToDatabaseValue(feedback));
        }
 
        AiScoreOrcDto aiScoreOrc = entity.getAiScoreOrc();
        if (aiScoreOrc != null) {
            stmt.bindString(9, aiScoreOrcConverter.convertToDatabaseValue(aiScoreOrc));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    @Override
    public AiChineseJsonBean readEntity(Cursor cursor, int offset) {
        AiChineseJsonBean entity = new AiChineseJsonBean();
        // A fresh entity is created and then filled by the overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AiChineseJsonBean entity, int offset) {
        // offset is the cursor column of the first field. With offset 0, ID is read from column 0
        // and AI_SCORE_ORC from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // There is no isNull check here because INDEX is NOT NULL. UPDATE_TIME is read the same
        // way further down.
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setWorkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL column yields a null field, so the converter is only given stored strings.
        entity.setParamsJson(cursor.isNull(offset + 5) ? null : paramsJsonConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setFeedback(cursor.isNull(offset + 7) ? null : feedbackConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setAiScoreOrc(cursor.isNull(offset + 8) ? null : aiScoreOrcConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /**
     * With no key, nothing from the SQLite row id is written back to the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(AiChineseJsonBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(AiChineseJsonBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(AiChineseJsonBean entity) {
        // Because this always returns false, an entity never counts as already keyed.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // This returns true, so entities are treated as updateable.
        return true;
    }
    
}
