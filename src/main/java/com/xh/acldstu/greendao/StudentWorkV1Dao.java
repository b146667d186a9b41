/*
 * Maps StudentWorkV1 objects to rows of the StudentWork_V1 SQLite table for greenDAO, keyed by the
 * text column STUDENT_WORK_ID. The ordinals in Properties fix one column order that createTable,
 * both bindValues overloads and readEntity all share: a property with ordinal n is bound at
 * statement parameter n + 1 and read from cursor column offset + n. The base AbstractDao calls
 * bindValues when writing an entity, and readKey or readEntity when turning query rows back into
 * objects. The key methods let it track entities by their string id instead of the SQLite row id.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.StudentWorkV1;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "StudentWork_V1".
*/
public class StudentWorkV1Dao extends AbstractDao<StudentWorkV1, String> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "StudentWork_V1";

    /**
     * Properties of entity StudentWorkV1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 19 must match the column order in createTable and the positions used in
         * bindValues and readEntity; only this property has the primary-key flag set to true.
         */
        public final static Property StudentWorkId = new Property(0, String.class, "studentWorkId", true, "STUDENT_WORK_ID");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property StudentId = new Property(2, long.class, "studentId", false, "STUDENT_ID");
        public final static Property StudentName = new Property(3, String.class, "studentName", false, "STUDENT_NAME");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property Score = new Property(5, float.class, "score", false, "SCORE");
        public final static Property ReviseCount = new Property(6, int.class, "reviseCount", false, "REVISE_COUNT");
        public final static Property AllDataPackUrl = new Property(7, String.class, "allDataPackUrl", false, "ALL_DATA_PACK_URL");
        public final static Property DataPackUrl = new Property(8, String.class, "dataPackUrl", false, "DATA_PACK_URL");
        public final static Property AllHeadnoteUrl = new Property(9, String.class, "allHeadnoteUrl", false, "ALL_HEADNOTE_URL");
        public final static Property AllHeadnotePath = new Property(10, String.class, "allHeadnotePath", false, "ALL_HEADNOTE_PATH");
        public final static Property HeadnotePath = new Property(11, String.class, "headnotePath", false, "HEADNOTE_PATH");
        public final static Property HeadnoteUrl = new Property(12, String.class, "headnoteUrl", false, "HEADNOTE_URL");
        public final static Property WorkSource = new Property(13, int.class, "workSource", false, "WORK_SOURCE");
        public final static Property TopicIds = new Property(14, String.class, "topicIds", false, "TOPIC_IDS");
        public final static Property HandInType = new Property(15, int.class, "handInType", false, "HAND_IN_TYPE");
        public final static Property WrongNum = new Property(16, int.class, "wrongNum", false, "WRONG_NUM");
        public final static Property LevelWorkOpen = new Property(17, int.class, "levelWorkOpen", false, "LEVEL_WORK_OPEN");
        public final static Property Level = new Property(18, String.class, "level", false, "LEVEL");
        public final static Property CorrectRate = new Property(19, String.class, "correctRate", false, "CORRECT_RATE");
    }


    public StudentWorkV1Dao(DaoConfig config) {
        super(config);
    }
    
    public StudentWorkV1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so CREATE TABLE then fails if the table already exists
        // instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives (long, int, float) are NOT NULL because a primitive
        // cannot hold null; the String columns other than the key and WORK_ID accept NULL, and
        // SCORE is REAL so the float score is stored as a double.
        db.execSQL("CREATE TABLE " + constraint + "\"StudentWork_V1\" (" + //
                "\"STUDENT_WORK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: studentWorkId
                "\"WORK_ID\" TEXT NOT NULL ," + // 1: workId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 2: studentId
                "\"STUDENT_NAME\" TEXT," + // 3: studentName
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"SCORE\" REAL NOT NULL ," + // 5: score
                "\"REVISE_COUNT\" INTEGER NOT NULL ," + // 6: reviseCount
                "\"ALL_DATA_PACK_URL\" TEXT," + // 7: allDataPackUrl
                "\"DATA_PACK_URL\" TEXT," + // 8: dataPackUrl
                "\"ALL_HEADNOTE_URL\" TEXT," + // 9: allHeadnoteUrl
                "\"ALL_HEADNOTE_PATH\" TEXT," + // 10: allHeadnotePath
                "\"HEADNOTE_PATH\" TEXT," + // 11: headnotePath
                "\"HEADNOTE_URL\" TEXT," + // 12: headnoteUrl
                "\"WORK_SOURCE\" INTEGER NOT NULL ," + // 13: workSource
                "\"TOPIC_IDS\" TEXT," + // 14: topicIds
                "\"HAND_IN_TYPE\" INTEGER NOT NULL ," + // 15: handInType
                "\"WRONG_NUM\" INTEGER NOT NULL ," + // 16: wrongNum
                "\"LEVEL_WORK_OPEN\" INTEGER NOT NULL ," + // 17: levelWorkOpen
                "\"LEVEL\" TEXT," + // 18: level
                "\"CORRECT_RATE\" TEXT);"); // 19: correctRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite reports an error when the table is missing; dropping removes
        // every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"StudentWork_V1\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentWorkV1 entity) {
        // The statement object can be reused across entities, so bindings from the previous row
        // are cleared first; any parameter left unbound afterwards is written as SQL NULL.
        stmt.clearBindings();
 
        // A null key is left unbound and so becomes NULL, which the TEXT PRIMARY KEY NOT NULL
        // column rejects; studentWorkId must be set before the entity is saved.
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
        // WORK_ID is bound without a null check, so getWorkId must return a non-null value here.
        stmt.bindString(2, entity.getWorkId());
        stmt.bindLong(3, entity.getStudentId());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(4, studentName);
        }
        stmt.bindLong(5, entity.getState());
        // Parameter 6 is ordinal 5 plus one, because bind positions start at 1 while Property
        // ordinals start at 0; the float widens to double, e.g. 87.5f is stored as 87.5.
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getReviseCount());
 
        String allDataPackUrl = entity.getAllDataPackUrl();
        if (allDataPackUrl != null) {
            stmt.bindString(8, allDataPackUrl);
        }
 
        String dataPackUrl = entity.getDataPackUrl();
        if (dataPackUrl != null) {
            stmt.bindString(9, dataPackUrl);
        }
 
        String allHeadnoteUrl = entity.getAllHeadnoteUrl();
        if (allHeadnoteUrl != null) {
            stmt.bindString(10, allHeadnoteUrl);
        }
 
        String allHeadnotePath = entity.getAllHeadnotePath();
        if (allHeadnotePath != null) {
            stmt.bindString(11, allHeadnotePath);
        }
 
        String headnotePath = entity.getHeadnotePath();
        if (headnotePath != null) {
            stmt.bindString(12, headnotePath);
        }
 
        String headnoteUrl = entity.getHeadnoteUrl();
        if (headnoteUrl != null) {
            stmt.bindString(13, headnoteUrl);
        }
        // Int fields such as workSource are widened to long for bindLong, so 3 is stored as
        // INTEGER 3.
        stmt.bindLong(14, entity.getWorkSource());
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(15, topicIds);
        }
        stmt.bindLong(16, entity.getHandInType());
        stmt.bindLong(17, entity.getWrongNum());
        stmt.bindLong(18, entity.getLevelWorkOpen());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(19, level);
        }
 
        // The last parameter, 20, matches ordinal 19; a new column needs a new ordinal, a new bind
        // in both overloads and a new line in readEntity.
        String correctRate = entity.getCorrectRate();
        if (correctRate != null) {
            stmt.bindString(20, correctRate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentWorkV1 entity) {
        // Binds exactly as the DatabaseStatement overload above but on Android's SQLiteStatement
        // directly; a change to one must be copied to the other, or the two write paths would
        // store different rows.
        stmt.clearBindings();
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
        stmt.bindString(2, entity.getWorkId());
        stmt.bindLong(3, entity.getStudentId());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(4, studentName);
        }
        stmt.bindLong(5, entity.getState());
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getReviseCount());
 
        String allDataPackUrl = entity.getAllDataPackUrl();
        if (allDataPackUrl != null) {
            stmt.bindString(8, allDataPackUrl);
        }
 
        String dataPackUrl = entity.getDataPackUrl();
        if (dataPackUrl != null) {
            stmt.bindString(9, dataPackUrl);
        }
 
        String allHeadnoteUrl = entity.getAllHeadnoteUrl();
        if (allHeadnoteUrl != null) {
            stmt.bindString(10, allHeadnoteUrl);
        }
 
        String allHeadnotePath = entity.getAllHeadnotePath();
        if (allHeadnotePath != null) {
            stmt.bindString(11, allHeadnotePath);
        }
 
        String headnotePath = entity.getHeadnotePath();
        if (headnotePath != null) {
            stmt.bindString(12, headnotePath);
        }
 
        String headnoteUrl = entity.getHeadnoteUrl();
        if (headnoteUrl != null) {
            stmt.bindString(13, headnoteUrl);
        }
        stmt.bindLong(14, entity.getWorkSource());
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(15, topicIds);
        }
        stmt.bindLong(16, entity.getHandInType());
        stmt.bindLong(17, entity.getWrongNum());
        stmt.bindLong(18, entity.getLevelWorkOpen());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(19, level);
        }
 
        String correctRate = entity.getCorrectRate();
        if (correctRate != null) {
            stmt.bindString(20, correctRate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can get a row's id without building the
        // whole entity; a NULL value yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudentWorkV1 readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument overload, so both paths
        // share one column mapping.
        StudentWorkV1 entity = new StudentWorkV1();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StudentWorkV1 entity, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 the score is
        // column 5, with offset 20 it would be column 25.
        entity.setStudentWorkId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // WORK_ID is read without an isNull check because the column is declared NOT NULL.
        entity.setWorkId(cursor.getString(offset + 1));
        entity.setStudentId(cursor.getLong(offset + 2));
        entity.setStudentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        // getFloat narrows the stored REAL back to the float field, the reverse of bindDouble in
        // bindValues.
        entity.setScore(cursor.getFloat(offset + 5));
        entity.setReviseCount(cursor.getInt(offset + 6));
        entity.setAllDataPackUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataPackUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAllHeadnoteUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAllHeadnotePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHeadnotePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHeadnoteUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWorkSource(cursor.getInt(offset + 13));
        entity.setTopicIds(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHandInType(cursor.getInt(offset + 15));
        entity.setWrongNum(cursor.getInt(offset + 16));
        entity.setLevelWorkOpen(cursor.getInt(offset + 17));
        entity.setLevel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCorrectRate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StudentWorkV1 entity, long rowId) {
        // The key is the entity's own string id, not the SQLite row id, so rowId is ignored and
        // the existing id is returned unchanged.
        return entity.getStudentWorkId();
    }
    
    @Override
    public String getKey(StudentWorkV1 entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getStudentWorkId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(StudentWorkV1 entity) {
        // Unlike getKey this dereferences entity, so it must not be called with null; it returns
        // true only when the id is set.
        return entity.getStudentWorkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write back to entity instances of this type, for
        // example after an insert.
        return true;
    }
    
}
