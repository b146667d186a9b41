/*
 * Maps DoWorkRecordBean objects to and from rows of the SQLite table do_work_record_bean through
 * greenDAO's AbstractDao, keyed by an auto-incremented Long id. The Properties ordinals, the
 * column order in createTable, the 1-based bind indices in both bindValues overloads and the
 * cursor offsets in readEntity all follow one fixed order, so a column that is added or moved must
 * be changed in all four places together. Writes go through bindValues, and reads go through
 * readEntity and readKey. After an insert, updateKeyAfterInsert copies the new row id back into
 * the entity. Each method that calls AppMethodBeat.i with an id calls AppMethodBeat.o with the
 * same id before every return.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "do_work_record_bean".
*/
public class DoWorkRecordBeanDao extends AbstractDao<DoWorkRecordBean, Long> {

    /**
     * Matches the table name hardcoded in the createTable and dropTable SQL, so a rename must
     * touch all three.
     */
    public static final String TABLENAME = "do_work_record_bean";

    /**
     * Properties of entity DoWorkRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and its column name; the ordinal fixes where the value is bound and read.
         */
        public final static Property Id;
        public final static Property WorkId;
        public final static Property Index;
        public final static Property ThreeIndex;
        public final static Property FourIndex;
        public final static Property Level;
        public final static Property TopicNo;
        public final static Property StuAnswer;
        public final static Property StuEmendAnswer;
        public final static Property PhotoJson;
        public final static Property HandwritingContent;
        public final static Property QType;
        public final static Property Auxiliary;
        public final static Property OcrText;

        static {
            // These fields are final and are assigned only here, so they are set once, when
            // Properties is first loaded.
            AppMethodBeat.i(6262);
            // Id is the only property flagged as the primary key, and it maps to the column _id.
            Id = new Property(0, Long.class, "id", true, "_id");
            WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
            // INDEX is an SQL keyword; it works as a column name because createTable quotes every
            // column name.
            Index = new Property(2, int.class, "index", false, "INDEX");
            ThreeIndex = new Property(3, int.class, "threeIndex", false, "THREE_INDEX");
            FourIndex = new Property(4, int.class, "fourIndex", false, "FOUR_INDEX");
            Level = new Property(5, int.class, "level", false, "LEVEL");
            TopicNo = new Property(6, int.class, "topicNo", false, "TOPIC_NO");
            StuAnswer = new Property(7, String.class, "stuAnswer", false, "STU_ANSWER");
            StuEmendAnswer = new Property(8, String.class, "stuEmendAnswer", false, "STU_EMEND_ANSWER");
            PhotoJson = new Property(9, String.class, "photoJson", false, "PHOTO_JSON");
            HandwritingContent = new Property(10, String.class, "handwritingContent", false, "HANDWRITING_CONTENT");
            QType = new Property(11, int.class, "qType", false, "Q_TYPE");
            Auxiliary = new Property(12, String.class, "auxiliary", false, "AUXILIARY");
            OcrText = new Property(13, String.class, "ocrText", false, "OCR_TEXT");
            AppMethodBeat.o(6262);
        }
    }


    public DoWorkRecordBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DoWorkRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5760);
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "do_work_record_bean", so running it against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a new id to a row inserted
        // with a NULL _id. Columns backed by Java int fields are NOT NULL, while TEXT columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"do_work_record_bean\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT," + // 1: workId
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"THREE_INDEX\" INTEGER NOT NULL ," + // 3: threeIndex
                "\"FOUR_INDEX\" INTEGER NOT NULL ," + // 4: fourIndex
                "\"LEVEL\" INTEGER NOT NULL ," + // 5: level
                "\"TOPIC_NO\" INTEGER NOT NULL ," + // 6: topicNo
                "\"STU_ANSWER\" TEXT," + // 7: stuAnswer
                "\"STU_EMEND_ANSWER\" TEXT," + // 8: stuEmendAnswer
                "\"PHOTO_JSON\" TEXT," + // 9: photoJson
                "\"HANDWRITING_CONTENT\" TEXT," + // 10: handwritingContent
                "\"Q_TYPE\" INTEGER NOT NULL ," + // 11: qType
                "\"AUXILIARY\" TEXT," + // 12: auxiliary
                "\"OCR_TEXT\" TEXT);"); // 13: ocrText
        AppMethodBeat.o(5760);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5767);
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"do_work_record_bean\"";
        db.execSQL(sql);
        AppMethodBeat.o(5767);
    }

    /**
     * Fills an insert or update statement from the entity, where bind index = property ordinal + 1
     * (stuAnswer, ordinal 7, binds at 8); must stay identical to the SQLiteStatement overload
     * below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DoWorkRecordBean entity) {
        AppMethodBeat.i(5778);
        // The statement is reused across entities, so old values are cleared first; a null field
        // is then left unbound and written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, which lets SQLite pick the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
        // The int fields have no null case and are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getThreeIndex());
        stmt.bindLong(5, entity.getFourIndex());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getTopicNo());
 
        String stuAnswer = entity.getStuAnswer();
        if (stuAnswer != null) {
            stmt.bindString(8, stuAnswer);
        }
 
        String stuEmendAnswer = entity.getStuEmendAnswer();
        if (stuEmendAnswer != null) {
            stmt.bindString(9, stuEmendAnswer);
        }
 
        String photoJson = entity.getPhotoJson();
        if (photoJson != null) {
            stmt.bindString(10, photoJson);
        }
 
        String handwritingContent = entity.getHandwritingContent();
        if (handwritingContent != null) {
            stmt.bindString(11, handwritingContent);
        }
        stmt.bindLong(12, entity.getQType());
 
        String auxiliary = entity.getAuxiliary();
        if (auxiliary != null) {
            stmt.bindString(13, auxiliary);
        }
 
        String ocrText = entity.getOcrText();
        if (ocrText != null) {
            stmt.bindString(14, ocrText);
        }
        AppMethodBeat.o(5778);
    }

    /**
     * Does the same bindings for a raw Android SQLiteStatement; any change here must also be made
     * in the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DoWorkRecordBean entity) {
        AppMethodBeat.i(5784);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getThreeIndex());
        stmt.bindLong(5, entity.getFourIndex());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getTopicNo());
 
        String stuAnswer = entity.getStuAnswer();
        if (stuAnswer != null) {
            stmt.bindString(8, stuAnswer);
        }
 
        String stuEmendAnswer = entity.getStuEmendAnswer();
        if (stuEmendAnswer != null) {
            stmt.bindString(9, stuEmendAnswer);
        }
 
        String photoJson = entity.getPhotoJson();
        if (photoJson != null) {
            stmt.bindString(10, photoJson);
        }
 
        String handwritingContent = entity.getHandwritingContent();
        if (handwritingContent != null) {
            stmt.bindString(11, handwritingContent);
        }
        stmt.bindLong(12, entity.getQType());
 
        String auxiliary = entity.getAuxiliary();
        if (auxiliary != null) {
            stmt.bindString(13, auxiliary);
        }
 
        String ocrText = entity.getOcrText();
        if (ocrText != null) {
            stmt.bindString(14, ocrText);
        }
        AppMethodBeat.o(5784);
    }

    /**
     * Reads only the key, delegating to readKeyLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5832);
        Long localLong = readKeyLong(cursor, offset);
        AppMethodBeat.o(5832);
        return localLong;
    }
    
    public Long readKeyLong(Cursor cursor, int offset) {
        AppMethodBeat.i(5786);
        // The key is the first column of the entity's block; a NULL _id gives null rather than 0,
        // so a missing key is not mistaken for id 0.
        Long localLong = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(5786);
        return localLong;
    }

    /**
     * Builds a new entity from the cursor's current row; offset is the index of this entity's _id
     * column and is non-zero when these columns follow others in the row.
     */
    @Override
    public DoWorkRecordBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5834);
        DoWorkRecordBean localDoWorkRecordBean = readEntityBean(cursor, offset);
        AppMethodBeat.o(5834);
        return localDoWorkRecordBean;
    }

    /**
     * Creates an empty bean and fills it through the three-argument readEntity.
     */
    public DoWorkRecordBean readEntityBean(Cursor cursor, int offset) {
        AppMethodBeat.i(5791);
        DoWorkRecordBean entity = new DoWorkRecordBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5791);
        return entity;
    }

    

    @Override
    public void readEntity(Cursor cursor, DoWorkRecordBean entity, int offset) {
        AppMethodBeat.i(5801);
        // Each value comes from column offset + ordinal, so with offset 3 ocrText is read from
        // column 16. The id and the TEXT columns are checked with isNull so NULL becomes Java
        // null, while the NOT NULL int columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setThreeIndex(cursor.getInt(offset + 3));
        entity.setFourIndex(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setTopicNo(cursor.getInt(offset + 6));
        entity.setStuAnswer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStuEmendAnswer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhotoJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHandwritingContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQType(cursor.getInt(offset + 11));
        entity.setAuxiliary(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOcrText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        AppMethodBeat.o(5801);
     }
    
    /**
     * rowId is the id SQLite gave the new row, and an INTEGER PRIMARY KEY column holds that row
     * id, so it is stored in the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DoWorkRecordBean entity, long rowId) {
        AppMethodBeat.i(5805);
        entity.setId(Long.valueOf(rowId));
        Long localLong = Long.valueOf(rowId);
        AppMethodBeat.o(5805);
        return localLong;
    }

    /**
     * A null entity gives a null key; otherwise the result is the entity's id, which is null while
     * none is set.
     */
    @Override
    public Long getKey(DoWorkRecordBean entity) {
        AppMethodBeat.i(5808);
        if(entity != null) {
            Long localLong = entity.getId();
            AppMethodBeat.o(5808);
            return localLong;
        } 
        AppMethodBeat.o(5808);
        return null;
    }

    /**
     * Unlike getKey, this dereferences entity, so entity must not be null; the result is true once
     * an id is set.
     */
    @Override
    public boolean hasKey(DoWorkRecordBean entity) {
        AppMethodBeat.i(5812);
        boolean bool = entity.getId() != null;
        AppMethodBeat.o(5812);
        return bool;
    }

    /**
     * Returns true, telling AbstractDao that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
