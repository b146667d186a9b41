/*
 * Maps EmptyDataBean objects to rows of one SQLite table and back, using greenDAO's AbstractDao.
 * Each Property has an ordinal that fixes three things: its column position in createTable, its
 * 1-based bind index in bindValues (ordinal + 1) and its cursor offset in readEntity (offset +
 * ordinal). Two converter instances turn the photo-reply list and the score-type extension object
 * into TEXT on write and parse them back on read. Nullable wrapper fields are left unbound when
 * null so the column stores NULL, while primitive fields are always bound and sit in NOT NULL
 * columns.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.converter.ListPhotoResultBeanConverter;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.bean.ScoreTypeExtBean;
import com.pribelio.widget.question.db.convert.ScoreTypeExtBeanConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EmptyDataBean".
 */
public class EmptyDataBeanDao extends AbstractDao<EmptyDataBean, Long> {

    /**
     * The DDL in createTable and dropTable hard-codes the same quoted table name instead of
     * reading this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "EmptyDataBean";

    /**
     * Properties of entity EmptyDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in column "_id". Ordinals must match the
         * column order of createTable: WriteScore at ordinal 10, for example, is bound at index 11
         * and read at offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        public final static Property EmptyIndex = new Property(3, int.class, "emptyIndex", false, "EMPTY_INDEX");
        public final static Property Area = new Property(4, int.class, "area", false, "AREA");
        public final static Property ShowImage = new Property(5, boolean.class, "showImage", false, "SHOW_IMAGE");
        /**
         * Wrapper types such as Boolean, Integer, Double and Float mark columns that accept NULL,
         * while primitive types (int, boolean, long, double, byte) mark NOT NULL columns.
         */
        public final static Property ExistDoing = new Property(6, Boolean.class, "existDoing", false, "EXIST_DOING");
        public final static Property ExistRevise = new Property(7, Boolean.class, "existRevise", false, "EXIST_REVISE");
        public final static Property TchProof = new Property(8, Integer.class, "tchProof", false, "TCH_PROOF");
        public final static Property StuProof = new Property(9, Integer.class, "stuProof", false, "STU_PROOF");
        public final static Property WriteScore = new Property(10, Double.class, "writeScore", false, "WRITE_SCORE");
        public final static Property WriteScoreText = new Property(11, String.class, "writeScoreText", false, "WRITE_SCORE_TEXT");
        public final static Property EmendState = new Property(12, int.class, "emendState", false, "EMEND_STATE");
        public final static Property ReviseState = new Property(13, boolean.class, "reviseState", false, "REVISE_STATE");
        public final static Property LocalRestState = new Property(14, boolean.class, "localRestState", false, "LOCAL_REST_STATE");
        public final static Property ModifyTime = new Property(15, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property AnswerImgLeftMargin = new Property(16, Integer.class, "answerImgLeftMargin", false, "ANSWER_IMG_LEFT_MARGIN");
        public final static Property AnswerImgTopMargin = new Property(17, Integer.class, "answerImgTopMargin", false, "ANSWER_IMG_TOP_MARGIN");
        public final static Property AnswerImgScale = new Property(18, Float.class, "answerImgScale", false, "ANSWER_IMG_SCALE");
        /**
         * Declared as String because the column holds text; the entity field is a
         * List<PhotoResultBean> passed through photoStuReplyConverter.
         */
        public final static Property PhotoStuReply = new Property(19, String.class, "photoStuReply", false, "PHOTO_STU_REPLY");
        public final static Property AiKeyboardContent = new Property(20, String.class, "aiKeyboardContent", false, "AI_KEYBOARD_CONTENT");
        public final static Property TchScore = new Property(21, double.class, "tchScore", false, "TCH_SCORE");
        public final static Property TchCorrectScore = new Property(22, String.class, "tchCorrectScore", false, "TCH_CORRECT_SCORE");
        /**
         * A byte kept in an INTEGER column: it is bound as a long and read back with getShort and
         * a cast to byte.
         */
        public final static Property TchProofreadResult = new Property(23, byte.class, "tchProofreadResult", false, "TCH_PROOFREAD_RESULT");
        public final static Property LastTopicScore = new Property(24, long.class, "lastTopicScore", false, "LAST_TOPIC_SCORE");
        public final static Property ScoreType = new Property(25, int.class, "scoreType", false, "SCORE_TYPE");
        /**
         * Text form of a ScoreTypeExtBean, produced and parsed by scoreTypeExtBeanConverter.
         */
        public final static Property ScoreTypeExtBean = new Property(26, String.class, "scoreTypeExtBean", false, "SCORE_TYPE_EXT_BEAN");
    }

    /**
     * Each DAO instance holds its own converters, and both bindValues overloads and readEntity use
     * them, so write and read formats always come from the same objects.
     */
    private final ListPhotoResultBeanConverter photoStuReplyConverter = new ListPhotoResultBeanConverter();
    private final ScoreTypeExtBeanConvert scoreTypeExtBeanConverter = new ScoreTypeExtBeanConvert();


    /**
     * Builds a DAO without a session.
     */
    public EmptyDataBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds a DAO tied to a DaoSession.
     */
    public EmptyDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same optional "IF NOT EXISTS " prefix applies to both the table and its index, so
        // calling this with true on an existing schema is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EmptyDataBean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 1: studentWorkId
                "\"QUESTION_ID\" TEXT NOT NULL ," + // 2: questionId
                "\"EMPTY_INDEX\" INTEGER NOT NULL ," + // 3: emptyIndex
                "\"AREA\" INTEGER NOT NULL ," + // 4: area
                "\"SHOW_IMAGE\" INTEGER NOT NULL ," + // 5: showImage
                "\"EXIST_DOING\" INTEGER," + // 6: existDoing
                "\"EXIST_REVISE\" INTEGER," + // 7: existRevise
                "\"TCH_PROOF\" INTEGER," + // 8: tchProof
                "\"STU_PROOF\" INTEGER," + // 9: stuProof
                "\"WRITE_SCORE\" REAL," + // 10: writeScore
                "\"WRITE_SCORE_TEXT\" TEXT," + // 11: writeScoreText
                "\"EMEND_STATE\" INTEGER NOT NULL ," + // 12: emendState
                "\"REVISE_STATE\" INTEGER NOT NULL ," + // 13: reviseState
                "\"LOCAL_REST_STATE\" INTEGER NOT NULL ," + // 14: localRestState
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 15: modifyTime
                "\"ANSWER_IMG_LEFT_MARGIN\" INTEGER," + // 16: answerImgLeftMargin
                "\"ANSWER_IMG_TOP_MARGIN\" INTEGER," + // 17: answerImgTopMargin
                "\"ANSWER_IMG_SCALE\" REAL," + // 18: answerImgScale
                "\"PHOTO_STU_REPLY\" TEXT," + // 19: photoStuReply
                "\"AI_KEYBOARD_CONTENT\" TEXT," + // 20: aiKeyboardContent
                "\"TCH_SCORE\" REAL NOT NULL ," + // 21: tchScore
                "\"TCH_CORRECT_SCORE\" TEXT," + // 22: tchCorrectScore
                "\"TCH_PROOFREAD_RESULT\" INTEGER NOT NULL ," + // 23: tchProofreadResult
                "\"LAST_TOPIC_SCORE\" INTEGER NOT NULL ," + // 24: lastTopicScore
                "\"SCORE_TYPE\" INTEGER NOT NULL ," + // 25: scoreType
                "\"SCORE_TYPE_EXT_BEAN\" TEXT);"); // 26: scoreTypeExtBean
        // Enforces at most one row per combination of student work id, question id, empty index
        // and area; a plain insert that repeats all four values violates this constraint.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EmptyDataBean_STUDENT_WORK_ID_QUESTION_ID_EMPTY_INDEX_AREA" +
                " ON \"EmptyDataBean\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC,\"EMPTY_INDEX\" ASC,\"AREA\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes the unique index built on it, so no separate
        // DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EmptyDataBean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmptyDataBean entity) {
        // Clears values left from a previous entity on a reused statement, so every parameter
        // skipped below for a null field binds as SQL NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT column then
        // assigns a new rowid; updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check: both columns are NOT NULL, so callers must set studentWorkId
        // and questionId before saving.
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getEmptyIndex());
        stmt.bindLong(5, entity.getArea());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getShowImage() ? 1L: 0L);

        // null, true and false remain three distinct states: null is stored as NULL rather than 0,
        // and readEntity restores it through isNull.
        Boolean existDoing = entity.getExistDoing();
        if (existDoing != null) {
            stmt.bindLong(7, existDoing ? 1L: 0L);
        }

        Boolean existRevise = entity.getExistRevise();
        if (existRevise != null) {
            stmt.bindLong(8, existRevise ? 1L: 0L);
        }

        Integer tchProof = entity.getTchProof();
        if (tchProof != null) {
            stmt.bindLong(9, tchProof);
        }

        Integer stuProof = entity.getStuProof();
        if (stuProof != null) {
            stmt.bindLong(10, stuProof);
        }

        Double writeScore = entity.getWriteScore();
        if (writeScore != null) {
            stmt.bindDouble(11, writeScore);
        }

        String writeScoreText = entity.getWriteScoreText();
        if (writeScoreText != null) {
            stmt.bindString(12, writeScoreText);
        }
        // These four primitives are always bound, which matches their NOT NULL columns.
        stmt.bindLong(13, entity.getEmendState());
        stmt.bindLong(14, entity.getReviseState() ? 1L: 0L);
        stmt.bindLong(15, entity.getLocalRestState() ? 1L: 0L);
        stmt.bindLong(16, entity.getModifyTime());

        Integer answerImgLeftMargin = entity.getAnswerImgLeftMargin();
        if (answerImgLeftMargin != null) {
            stmt.bindLong(17, answerImgLeftMargin);
        }

        Integer answerImgTopMargin = entity.getAnswerImgTopMargin();
        if (answerImgTopMargin != null) {
            stmt.bindLong(18, answerImgTopMargin);
        }

        Float answerImgScale = entity.getAnswerImgScale();
        if (answerImgScale != null) {
            // The Float is widened to double for the REAL column; readEntity reads it back with
            // getFloat, so it returns at float precision.
            stmt.bindDouble(19, answerImgScale);
        }

        List<PhotoResultBean> photoStuReply = entity.getPhotoStuReply();
        if (photoStuReply != null) {
            // Only a non-null list is converted; a null list stays NULL, so the converter never
            // receives null here.
            stmt.bindString(20, photoStuReplyConverter.convertToDatabaseValue(photoStuReply));
        }

        String aiKeyboardContent = entity.getAiKeyboardContent();
        if (aiKeyboardContent != null) {
            stmt.bindString(21, aiKeyboardContent);
        }
        // A primitive double is always bound, which matches the NOT NULL REAL column.
        stmt.bindDouble(22, entity.getTchScore());

        String tchCorrectScore = entity.getTchCorrectScore();
        if (tchCorrectScore != null) {
            stmt.bindString(23, tchCorrectScore);
        }
        // The byte widens to a long; for example, -1 is stored as -1, and the cast in readEntity
        // returns it unchanged.
        stmt.bindLong(24, entity.getTchProofreadResult());
        stmt.bindLong(25, entity.getLastTopicScore());
        stmt.bindLong(26, entity.getScoreType());

        ScoreTypeExtBean scoreTypeExtBean = entity.getScoreTypeExtBean();
        if (scoreTypeExtBean != null) {
            // The extension bean is stored as the converter's string; a null bean leaves column 27
            // NULL.
            stmt.bindString(27, scoreTypeExtBeanConverter.convertToDatabaseValue(scoreTypeExtBean));
        }
    }

    /**
     * Duplicates the binding logic above for Android's SQLiteStatement; the two overloads must
     * keep identical indices and null handling, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EmptyDataBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getEmptyIndex());
        stmt.bindLong(5, entity.getArea());
        stmt.bindLong(6, entity.getShowImage() ? 1L: 0L);

        Boolean existDoing = entity.getExistDoing();
        if (existDoing != null) {
            stmt.bindLong(7, existDoing ? 1L: 0L);
        }

        Boolean existRevise = entity.getExistRevise();
        if (existRevise != null) {
            stmt.bindLong(8, existRevise ? 1L: 0L);
        }

        Integer tchProof = entity.getTchProof();
        if (tchProof != null) {
            stmt.bindLong(9, tchProof);
        }

        Integer stuProof = entity.getStuProof();
        if (stuProof != null) {
            stmt.bindLong(10, stuProof);
        }

        Double writeScore = entity.getWriteScore();
        if (writeScore != null) {
            stmt.bindDouble(11, writeScore);
        }

        String writeScoreText = entity.getWriteScoreText();
        if (writeScoreText != null) {
            stmt.bindString(12, writeScoreText);
        }
        stmt.bindLong(13, entity.getEmendState());
        stmt.bindLong(14, entity.getReviseState() ? 1L: 0L);
        stmt.bindLong(15, entity.getLocalRestState() ? 1L: 0L);
        stmt.bindLong(16, entity.getModifyTime());

        Integer answerImgLeftMargin = entity.getAnswerImgLeftMargin();
        if (answerImgLeftMargin != null) {
            stmt.bindLong(17, answerImgLeftMargin);
        }

        Integer answerImgTopMargin = entity.getAnswerImgTopMargin();
        if (answerImgTopMargin != null) {
            stmt.bindLong(18, answerImgTopMargin);
        }

        Float answerImgScale = entity.getAnswerImgScale();
        if (answerImgScale != null) {
            stmt.bindDouble(19, answerImgScale);
        }

        List<PhotoResultBean> photoStuReply = entity.getPhotoStuReply();
        if (photoStuReply != null) {
            stmt.bindString(20, photoStuReplyConverter.convertToDatabaseValue(photoStuReply));
        }

        String aiKeyboardContent = entity.getAiKeyboardContent();
        if (aiKeyboardContent != null) {
            stmt.bindString(21, aiKeyboardContent);
        }
        stmt.bindDouble(22, entity.getTchScore());

        String tchCorrectScore = entity.getTchCorrectScore();
        if (tchCorrectScore != null) {
            stmt.bindString(23, tchCorrectScore);
        }
        stmt.bindLong(24, entity.getTchProofreadResult());
        stmt.bindLong(25, entity.getLastTopicScore());
        stmt.bindLong(26, entity.getScoreType());

        ScoreTypeExtBean scoreTypeExtBean = entity.getScoreTypeExtBean();
        if (scoreTypeExtBean != null) {
            stmt.bindString(27, scoreTypeExtBeanConverter.convertToDatabaseValue(scoreTypeExtBean));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after offset. Offset lets this entity's columns start
        // partway through a wider cursor row, e.g. offset 5 reads the key from column 5.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EmptyDataBean readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below, so both read paths
        // share one column mapping.
        EmptyDataBean entity = new EmptyDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmptyDataBean entity, int offset) {
        // A NULL _id becomes a null key instead of 0, which keeps hasKey accurate for rows without
        // an id.
        entity.setId(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        entity.setEmptyIndex(cursor.getInt(offset + 3));
        entity.setArea(cursor.getInt(offset + 4));
        // Every non-zero stored value reads as true, not only 1.
        entity.setShowImage(cursor.getShort(offset + 5) != 0);
        // The isNull check runs first because getShort would report a NULL column as 0, which
        // would turn null into false.
        entity.setExistDoing(cursor.isNull(offset + 6) ? null: (cursor.getShort(offset + 6) != 0));
        entity.setExistRevise(cursor.isNull(offset + 7) ? null: (cursor.getShort(offset + 7) != 0));
        entity.setTchProof(cursor.isNull(offset + 8) ? null: cursor.getInt(offset + 8));
        entity.setStuProof(cursor.isNull(offset + 9) ? null: cursor.getInt(offset + 9));
        entity.setWriteScore(cursor.isNull(offset + 10) ? null: cursor.getDouble(offset + 10));
        entity.setWriteScoreText(cursor.isNull(offset + 11) ? null: cursor.getString(offset + 11));
        entity.setEmendState(cursor.getInt(offset + 12));
        entity.setReviseState(cursor.getShort(offset + 13) != 0);
        entity.setLocalRestState(cursor.getShort(offset + 14) != 0);
        entity.setModifyTime(cursor.getLong(offset + 15));
        entity.setAnswerImgLeftMargin(cursor.isNull(offset + 16) ? null: cursor.getInt(offset + 16));
        entity.setAnswerImgTopMargin(cursor.isNull(offset + 17) ? null: cursor.getInt(offset + 17));
        entity.setAnswerImgScale(cursor.isNull(offset + 18) ? null: cursor.getFloat(offset + 18));
        // A NULL column skips the converter entirely and sets the list to null, so the converter
        // only ever parses stored text.
        entity.setPhotoStuReply(cursor.isNull(offset + 19) ? null: photoStuReplyConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setAiKeyboardContent(cursor.isNull(offset + 20) ? null: cursor.getString(offset + 20));
        entity.setTchScore(cursor.getDouble(offset + 21));
        entity.setTchCorrectScore(cursor.isNull(offset + 22) ? null: cursor.getString(offset + 22));
        // The cast keeps only the low 8 bits; this round-trips exactly because bindValues only
        // ever stores values that came from a byte.
        entity.setTchProofreadResult((byte) cursor.getShort(offset + 23));
        entity.setLastTopicScore(cursor.getLong(offset + 24));
        entity.setScoreType(cursor.getInt(offset + 25));
        // A NULL column gives a null bean; otherwise the stored text is parsed back by the same
        // converter that wrote it.
        entity.setScoreTypeExtBean(cursor.isNull(offset + 26) ? null: scoreTypeExtBeanConverter.convertToEntityProperty(cursor.getString(offset + 26)));
    }

    @Override
    protected final Long updateKeyAfterInsert(EmptyDataBean entity, long rowId) {
        // Stores the rowid that SQLite assigned on insert as the entity id, so later update or
        // delete calls can locate the row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmptyDataBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmptyDataBean entity) {
        // Unlike getKey, this does not check entity for null, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the inherited update methods to rewrite existing rows by key.
        return true;
    }

}
