/*
 * Maps ReviseEmptyDataBean objects to rows of the ReviseEmptyDataBean SQLite table through
 * greenDAO's AbstractDao. Each Properties ordinal fixes a column's position, so bindValues writes
 * a field at ordinal + 1 and readEntity reads it at offset + ordinal. The photoStuReply list is
 * turned into TEXT and back by one converter instance that both directions share. The
 * auto-incremented _id is copied back into the entity after insert, and a unique index over
 * studentWorkId, questionId, emptyIndex and area allows only one row per such combination.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.converter.ListPhotoResultBeanConverter;
import com.pribelio.widget.question.bean.ReviseEmptyDataBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReviseEmptyDataBeanDao extends AbstractDao<ReviseEmptyDataBean, Long> {

    public static final String TABLENAME = "ReviseEmptyDataBean";
    /**
     * Created in both constructors, so it is never null when bindValues or readEntity run; the
     * string it writes must be one its convertToEntityProperty can read back.
     */
    private final ListPhotoResultBeanConverter photoStuReplyConverter;

    /**
     * Ordinals must match the CREATE TABLE column order and the bind and cursor indices below;
     * inserting or reordering a column means shifting all three together.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        public final static Property EmptyIndex = new Property(3, int.class, "emptyIndex", false, "EMPTY_INDEX");
        public final static Property Area = new Property(4, int.class, "area", false, "AREA");
        public final static Property ShowImage = new Property(5, boolean.class, "showImage", false, "SHOW_IMAGE");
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
        public final static Property PhotoStuReply = new Property(19, String.class, "photoStuReply", false, "PHOTO_STU_REPLY");
    }

    public ReviseEmptyDataBeanDao(DaoConfig config) {
        super(config);
        photoStuReplyConverter = new ListPhotoResultBeanConverter();
    }

    public ReviseEmptyDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        photoStuReplyConverter = new ListPhotoResultBeanConverter();
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so calling with true on an existing
        // database leaves both untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL columns line up with the primitive fields plus the two String ids; nullable
        // columns line up with the boxed Boolean, Integer, Double, Float, String and List fields,
        // whose null is kept as SQL NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ReviseEmptyDataBean\" (" +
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
                "\"PHOTO_STU_REPLY\" TEXT);"); // 19: photoStuReply
        // 创建联合唯一索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ReviseEmptyDataBean_STUDENT_WORK_ID_QUESTION_ID_EMPTY_INDEX_AREA" +
                " ON \"ReviseEmptyDataBean\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"QUESTION_ID\" ASC,\"EMPTY_INDEX\" ASC,\"AREA\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so the unique index needs no
        // separate DROP.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ReviseEmptyDataBean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReviseEmptyDataBean entity) {
        // Statements can be reused between entities, and a skipped null field leaves its parameter
        // unbound; clearing first makes that parameter NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        // A null id stays unbound, so NULL is inserted and SQLite assigns the next AUTOINCREMENT
        // value, which updateKeyAfterInsert then stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // There is no null check because these columns are NOT NULL; Android's bindString rejects
        // a null argument, so both ids must be set before insert or update.
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getEmptyIndex());
        stmt.bindLong(5, entity.getArea());
        // Booleans are stored as integers, for example true becomes 1 and false becomes 0;
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.getShowImage() ? 1L: 0L);

        // Boxed Booleans keep three states: null stays NULL, and readEntity's isNull check
        // restores it as null rather than false.
        Boolean existDoing = entity.getExistDoing();
        if (existDoing != null) {
            stmt.bindLong(7, existDoing ? 1L : 0L);
        }

        Boolean existRevise = entity.getExistRevise();
        if (existRevise != null) {
            stmt.bindLong(8, existRevise ? 1L : 0L);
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
        // modifyTime is a primitive long and is always bound, so 0 is stored when the field was
        // never set.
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
            // The Float is widened to double for binding and read back with getFloat, so it
            // returns at float precision.
            stmt.bindDouble(19, answerImgScale);
        }

        List<PhotoResultBean> photoStuReply = entity.getPhotoStuReply();
        if (photoStuReply != null) {
            // Only a non-null list reaches the converter; a null list stays NULL and readEntity
            // skips the converter for it.
            stmt.bindString(20, photoStuReplyConverter.convertToDatabaseValue(photoStuReply));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
     * indices in both must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReviseEmptyDataBean entity) {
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
            stmt.bindLong(7, existDoing ? 1L : 0L);
        }

        Boolean existRevise = entity.getExistRevise();
        if (existRevise != null) {
            stmt.bindLong(8, existRevise ? 1L : 0L);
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReviseEmptyDataBean readEntity(Cursor cursor, int offset) {
        // Delegates to the filling overload so a fresh object and an existing object are populated
        // by the same column mapping.
        ReviseEmptyDataBean entity = new ReviseEmptyDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReviseEmptyDataBean entity, int offset) {
        // offset is where this entity's columns start in the cursor, which lets one cursor row
        // carry columns of several entities; for example with offset 5, area is read from column
        // 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull checks for columns declared NOT NULL; getString and getInt read them directly.
        entity.setStudentWorkId(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        entity.setEmptyIndex(cursor.getInt(offset + 3));
        entity.setArea(cursor.getInt(offset + 4));
        entity.setShowImage(cursor.getShort(offset + 5) != 0);
        entity.setExistDoing(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setExistRevise(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTchProof(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStuProof(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWriteScore(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setWriteScoreText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmendState(cursor.getInt(offset + 12));
        entity.setReviseState(cursor.getShort(offset + 13) != 0);
        entity.setLocalRestState(cursor.getShort(offset + 14) != 0);
        entity.setModifyTime(cursor.getLong(offset + 15));
        entity.setAnswerImgLeftMargin(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAnswerImgTopMargin(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAnswerImgScale(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        // NULL becomes a null list; any stored text is handed to the same converter that produced
        // it in bindValues.
        entity.setPhotoStuReply(cursor.isNull(offset + 19) ? null : photoStuReplyConverter.convertToEntityProperty(cursor.getString(offset + 19)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReviseEmptyDataBean entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid and the row id returned by
        // insert is the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReviseEmptyDataBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReviseEmptyDataBean entity) {
        // AbstractDao's save uses this to choose between update (id present) and insert (id null).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
