/*
 * Maps ResultV1 entities to rows of the Result_V1 table and back, for use by greenDAO's
 * AbstractDao. Each Properties ordinal is used in three places: the bind index is the ordinal plus
 * 1, the cursor column is offset plus the ordinal, and the column position in createTable matches
 * the ordinal. The photoStuReply list is stored as TEXT through a converter field that both
 * bindValues methods and readEntity use. On insert, AbstractDao binds through bindValues and then
 * passes the new rowId to updateKeyAfterInsert, which writes the id back into the entity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.ResultV1;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.converter.ListPhotoResultBeanConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Result_V1".
*/
public class ResultV1Dao extends AbstractDao<ResultV1, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "Result_V1";

    /**
     * Properties of entity ResultV1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Reordering these entries requires the same reordering in createTable, in both bindValues
         * methods and in readEntity, because each of them uses the ordinal as a position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
        /**
         * Primitive int types map to NOT NULL columns; NUM, with STUDENT_WORK_ID, TOPIC_ID and
         * AREA, forms the unique index key.
         */
        public final static Property Num = new Property(3, int.class, "num", false, "NUM");
        public final static Property Score = new Property(4, long.class, "score", false, "SCORE");
        public final static Property Area = new Property(5, int.class, "area", false, "AREA");
        public final static Property StudentProof = new Property(6, int.class, "studentProof", false, "STUDENT_PROOF");
        public final static Property TeacherProof = new Property(7, int.class, "teacherProof", false, "TEACHER_PROOF");
        public final static Property ShowImage = new Property(8, boolean.class, "showImage", false, "SHOW_IMAGE");
        public final static Property StuDoing = new Property(9, String.class, "stuDoing", false, "STU_DOING");
        public final static Property ExistDoing = new Property(10, boolean.class, "existDoing", false, "EXIST_DOING");
        public final static Property ExistRevise = new Property(11, boolean.class, "existRevise", false, "EXIST_REVISE");
        /**
         * Boxed types map to nullable columns, and a null value leaves the parameter unbound so it
         * stores NULL.
         */
        public final static Property WriteScore = new Property(12, Double.class, "writeScore", false, "WRITE_SCORE");
        public final static Property WriteScoreText = new Property(13, String.class, "writeScoreText", false, "WRITE_SCORE_TEXT");
        public final static Property EmendState = new Property(14, int.class, "emendState", false, "EMEND_STATE");
        public final static Property HasReEmend = new Property(15, int.class, "hasReEmend", false, "HAS_RE_EMEND");
        public final static Property AnswerImgLeftMargin = new Property(16, Integer.class, "answerImgLeftMargin", false, "ANSWER_IMG_LEFT_MARGIN");
        public final static Property AnswerImgTopMargin = new Property(17, Integer.class, "answerImgTopMargin", false, "ANSWER_IMG_TOP_MARGIN");
        public final static Property AnswerImgScale = new Property(18, Float.class, "answerImgScale", false, "ANSWER_IMG_SCALE");
        /**
         * Declared as String because the column holds the converter's text, while the entity field
         * is a List of PhotoResultBean.
         */
        public final static Property PhotoStuReply = new Property(19, String.class, "photoStuReply", false, "PHOTO_STU_REPLY");
    }

    /**
     * One converter instance per DAO, used to serialize the list when binding and to parse it when
     * reading.
     */
    private final ListPhotoResultBeanConverter photoStuReplyConverter = new ListPhotoResultBeanConverter();

    public ResultV1Dao(DaoConfig config) {
        super(config);
    }
    
    public ResultV1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists false either
        // statement fails if its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created after the table rejects a second row with the same four key
        // values; SQLite treats NULLs as distinct, so rows with a null STUDENT_WORK_ID or TOPIC_ID
        // never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"Result_V1\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"TOPIC_ID\" TEXT," + // 2: topicId
                "\"NUM\" INTEGER NOT NULL ," + // 3: num
                "\"SCORE\" INTEGER NOT NULL ," + // 4: score
                "\"AREA\" INTEGER NOT NULL ," + // 5: area
                "\"STUDENT_PROOF\" INTEGER NOT NULL ," + // 6: studentProof
                "\"TEACHER_PROOF\" INTEGER NOT NULL ," + // 7: teacherProof
                "\"SHOW_IMAGE\" INTEGER NOT NULL ," + // 8: showImage
                "\"STU_DOING\" TEXT," + // 9: stuDoing
                "\"EXIST_DOING\" INTEGER NOT NULL ," + // 10: existDoing
                "\"EXIST_REVISE\" INTEGER NOT NULL ," + // 11: existRevise
                "\"WRITE_SCORE\" REAL," + // 12: writeScore
                "\"WRITE_SCORE_TEXT\" TEXT," + // 13: writeScoreText
                "\"EMEND_STATE\" INTEGER NOT NULL ," + // 14: emendState
                "\"HAS_RE_EMEND\" INTEGER NOT NULL ," + // 15: hasReEmend
                "\"ANSWER_IMG_LEFT_MARGIN\" INTEGER," + // 16: answerImgLeftMargin
                "\"ANSWER_IMG_TOP_MARGIN\" INTEGER," + // 17: answerImgTopMargin
                "\"ANSWER_IMG_SCALE\" REAL," + // 18: answerImgScale
                "\"PHOTO_STU_REPLY\" TEXT);"); // 19: photoStuReply
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Result_V1_STUDENT_WORK_ID_TOPIC_ID_NUM_AREA ON \"Result_V1\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"TOPIC_ID\" ASC,\"NUM\" ASC,\"AREA\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Result_V1\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultV1 entity) {
        // The statement is reused across entities and nullable fields are skipped when null, so
        // clearing is what makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so AUTOINCREMENT assigns the next key.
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
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getScore());
        stmt.bindLong(6, entity.getArea());
        stmt.bindLong(7, entity.getStudentProof());
        stmt.bindLong(8, entity.getTeacherProof());
        // Booleans are stored as 1 or 0 and read back with getShort != 0.
        stmt.bindLong(9, entity.getShowImage() ? 1L: 0L);
 
        String stuDoing = entity.getStuDoing();
        if (stuDoing != null) {
            stmt.bindString(10, stuDoing);
        }
        stmt.bindLong(11, entity.getExistDoing() ? 1L: 0L);
        stmt.bindLong(12, entity.getExistRevise() ? 1L: 0L);
 
        Double writeScore = entity.getWriteScore();
        if (writeScore != null) {
            stmt.bindDouble(13, writeScore);
        }
 
        String writeScoreText = entity.getWriteScoreText();
        if (writeScoreText != null) {
            stmt.bindString(14, writeScoreText);
        }
        stmt.bindLong(15, entity.getEmendState());
        stmt.bindLong(16, entity.getHasReEmend());
 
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
            // The Float is widened to double for a REAL column, and readEntity narrows it back
            // with getFloat.
            stmt.bindDouble(19, answerImgScale);
        }
 
        List<PhotoResultBean> photoStuReply = entity.getPhotoStuReply();
        if (photoStuReply != null) {
            // Only a null list is stored as NULL; an empty list still goes through the converter
            // and stores its text form.
            stmt.bindString(20, photoStuReplyConverter.convertToDatabaseValue(photoStuReply));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultV1 entity) {
        // Same column mapping as the DatabaseStatement overload, but for a raw SQLiteStatement, so
        // any change must be made in both.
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
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getScore());
        stmt.bindLong(6, entity.getArea());
        stmt.bindLong(7, entity.getStudentProof());
        stmt.bindLong(8, entity.getTeacherProof());
        stmt.bindLong(9, entity.getShowImage() ? 1L: 0L);
 
        String stuDoing = entity.getStuDoing();
        if (stuDoing != null) {
            stmt.bindString(10, stuDoing);
        }
        stmt.bindLong(11, entity.getExistDoing() ? 1L: 0L);
        stmt.bindLong(12, entity.getExistRevise() ? 1L: 0L);
 
        Double writeScore = entity.getWriteScore();
        if (writeScore != null) {
            stmt.bindDouble(13, writeScore);
        }
 
        String writeScoreText = entity.getWriteScoreText();
        if (writeScoreText != null) {
            stmt.bindString(14, writeScoreText);
        }
        stmt.bindLong(15, entity.getEmendState());
        stmt.bindLong(16, entity.getHasReEmend());
 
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
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, at offset, and a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResultV1 readEntity(Cursor cursor, int offset) {
        ResultV1 entity = new ResultV1();
        // Delegates so that the column-to-field mapping exists only in the three-argument
        // readEntity.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResultV1 entity, int offset) {
        // A nonzero offset lets the entity's columns start after other columns in a joined cursor
        // row; for example, with offset 3, NUM is read from column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive fields are read without an isNull check because their columns are NOT NULL.
        entity.setNum(cursor.getInt(offset + 3));
        entity.setScore(cursor.getLong(offset + 4));
        entity.setArea(cursor.getInt(offset + 5));
        entity.setStudentProof(cursor.getInt(offset + 6));
        entity.setTeacherProof(cursor.getInt(offset + 7));
        entity.setShowImage(cursor.getShort(offset + 8) != 0);
        entity.setStuDoing(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExistDoing(cursor.getShort(offset + 10) != 0);
        entity.setExistRevise(cursor.getShort(offset + 11) != 0);
        entity.setWriteScore(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setWriteScoreText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmendState(cursor.getInt(offset + 14));
        entity.setHasReEmend(cursor.getInt(offset + 15));
        entity.setAnswerImgLeftMargin(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAnswerImgTopMargin(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAnswerImgScale(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        // Reverses the converter step in bindValues, so a NULL column gives a null list rather
        // than an empty one.
        entity.setPhotoStuReply(cursor.isNull(offset + 19) ? null : photoStuReplyConverter.convertToEntityProperty(cursor.getString(offset + 19)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ResultV1 entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it makes a later hasKey true and
        // lets updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResultV1 entity) {
        // Returns null for a null entity; otherwise returns the id, which is null until the entity
        // has been inserted or loaded.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ResultV1 entity) {
        // Dereferences entity without a null check, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updating existing rows by key.
        return true;
    }
    
}
