/*
 * Maps LectureBean objects to rows of the SQLite table Lecture through greenDAO's AbstractDao. The
 * static createTable and dropTable run the DDL, and the nested Properties describe each of the 20
 * columns. The bind and read methods move entity fields to statement parameters and back from
 * cursor columns, and they must all use one fixed column order. On insert, a null id is left
 * unbound so SQLite assigns a row id, which updateKeyAfterInsert then writes back to the entity.
 * Most methods bracket their body with paired AppMethodBeat.i and o calls that carry the same
 * number.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.LectureBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Lecture".
 */
public class LectureBeanDao extends AbstractDao<LectureBean, Long> {

    /**
     * Table name for this DAO; createTable and dropTable also spell it out in their SQL strings,
     * so a rename must touch all three.
     */
    public static final String TABLENAME = "Lecture";

    /**
     * Properties of entity LectureBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. Ordinal n is read at cursor offset+n and bound at statement index n+1: Id is
         * ordinal 0, bound at 1 and read at offset+0. A boxed Long or a String marks a nullable
         * column, and a primitive int or long marks a NOT NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        /**
         * lectureId is declared UNIQUE in createTable, so two rows cannot share the same non-null
         * value, while SQLite still accepts several NULLs.
         */
        public final static Property LectureId = new Property(2, String.class, "lectureId", false, "LECTURE_ID");
        public final static Property CreateUserId = new Property(3, Long.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property QuestionId = new Property(4, String.class, "questionId", false, "QUESTION_ID");
        public final static Property LectureLength = new Property(5, int.class, "lectureLength", false, "LECTURE_LENGTH");
        public final static Property LectureUrl = new Property(6, String.class, "lectureUrl", false, "LECTURE_URL");
        public final static Property LecturePath = new Property(7, String.class, "lecturePath", false, "LECTURE_PATH");
        public final static Property PublicType = new Property(8, int.class, "publicType", false, "PUBLIC_TYPE");
        public final static Property WatchState = new Property(9, int.class, "watchState", false, "WATCH_STATE");
        public final static Property ForceState = new Property(10, int.class, "forceState", false, "FORCE_STATE");
        public final static Property ListenTimes = new Property(11, int.class, "listenTimes", false, "LISTEN_TIMES");
        public final static Property CreateTime = new Property(12, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UserName = new Property(13, String.class, "userName", false, "USER_NAME");
        public final static Property DefaultType = new Property(14, int.class, "defaultType", false, "DEFAULT_TYPE");
        public final static Property DeleteType = new Property(15, int.class, "deleteType", false, "DELETE_TYPE");
        public final static Property SchoolId = new Property(16, int.class, "schoolId", false, "SCHOOL_ID");
        public final static Property SchoolName = new Property(17, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property LectureName = new Property(18, String.class, "lectureName", false, "LECTURE_NAME");
        /**
         * ModifyTime is the only primitive long here, so unlike CreateTime it maps to a NOT NULL
         * column and is bound without a null check.
         */
        public final static Property ModifyTime = new Property(19, long.class, "modifyTime", false, "MODIFY_TIME");
    }


    public LectureBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LectureBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5518);
        // With ifNotExists true, an existing table is kept as it is, so column changes in the
        // string below never reach a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted row. The NOT NULL
        // columns match the primitive int and long properties, which the bind methods always fill.
        db.execSQL("CREATE TABLE " + constraint + "\"Lecture\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT," + // 1: workId
                "\"LECTURE_ID\" TEXT UNIQUE ," + // 2: lectureId
                "\"CREATE_USER_ID\" INTEGER," + // 3: createUserId
                "\"QUESTION_ID\" TEXT," + // 4: questionId
                "\"LECTURE_LENGTH\" INTEGER NOT NULL ," + // 5: lectureLength
                "\"LECTURE_URL\" TEXT," + // 6: lectureUrl
                "\"LECTURE_PATH\" TEXT," + // 7: lecturePath
                "\"PUBLIC_TYPE\" INTEGER NOT NULL ," + // 8: publicType
                "\"WATCH_STATE\" INTEGER NOT NULL ," + // 9: watchState
                "\"FORCE_STATE\" INTEGER NOT NULL ," + // 10: forceState
                "\"LISTEN_TIMES\" INTEGER NOT NULL ," + // 11: listenTimes
                "\"CREATE_TIME\" INTEGER," + // 12: createTime
                "\"USER_NAME\" TEXT," + // 13: userName
                "\"DEFAULT_TYPE\" INTEGER NOT NULL ," + // 14: defaultType
                "\"DELETE_TYPE\" INTEGER NOT NULL ," + // 15: deleteType
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 16: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 17: schoolName
                "\"LECTURE_NAME\" TEXT," + // 18: lectureName
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 19: modifyTime
        AppMethodBeat.o(5518);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5523);
        // Without IF EXISTS, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Lecture\"";
        db.execSQL(sql);
        AppMethodBeat.o(5523);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LectureBean entity) {
        AppMethodBeat.i(5535);
        // Clearing first makes every null field skipped below go in as NULL instead of a value
        // left over from the statement's previous binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the statement passes NULL to the INTEGER PRIMARY KEY column
        // and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(3, lectureId);
        }
 
        Long createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindLong(4, createUserId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        // Primitive fields are bound with no null check. Index 6 is ordinal 5, LectureLength,
        // which matches the NOT NULL LECTURE_LENGTH column.
        stmt.bindLong(6, entity.getLectureLength());
 
        String lectureUrl = entity.getLectureUrl();
        if (lectureUrl != null) {
            stmt.bindString(7, lectureUrl);
        }
 
        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(8, lecturePath);
        }
        stmt.bindLong(9, entity.getPublicType());
        stmt.bindLong(10, entity.getWatchState());
        stmt.bindLong(11, entity.getForceState());
        stmt.bindLong(12, entity.getListenTimes());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }
        stmt.bindLong(15, entity.getDefaultType());
        stmt.bindLong(16, entity.getDeleteType());
        stmt.bindLong(17, entity.getSchoolId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(18, schoolName);
        }
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(19, lectureName);
        }
        // This is the last parameter, index 20 for ordinal 19; the parameter order here must match
        // the column order in createTable and Properties.
        stmt.bindLong(20, entity.getModifyTime());
        AppMethodBeat.o(5535);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LectureBean entity) {
        AppMethodBeat.i(5548);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(3, lectureId);
        }
 
        Long createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindLong(4, createUserId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        stmt.bindLong(6, entity.getLectureLength());
 
        String lectureUrl = entity.getLectureUrl();
        if (lectureUrl != null) {
            stmt.bindString(7, lectureUrl);
        }
 
        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(8, lecturePath);
        }
        stmt.bindLong(9, entity.getPublicType());
        stmt.bindLong(10, entity.getWatchState());
        stmt.bindLong(11, entity.getForceState());
        stmt.bindLong(12, entity.getListenTimes());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(14, userName);
        }
        stmt.bindLong(15, entity.getDefaultType());
        stmt.bindLong(16, entity.getDeleteType());
        stmt.bindLong(17, entity.getSchoolId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(18, schoolName);
        }
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(19, lectureName);
        }
        stmt.bindLong(20, entity.getModifyTime());
        AppMethodBeat.o(5548);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5550);
        // Column offset+0 holds _id, and a NULL there yields a null key rather than 0.
        Long returnLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5550);
        return returnLong;
    }    

    /** @inheritdoc */
    @Override
    public LectureBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5553);
        LectureBean entity = new LectureBean();
        // Delegates to the three-argument overload, so the column mapping is written only once.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5553);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LectureBean entity, int offset) {
        AppMethodBeat.i(5594);
        // Nullable columns check isNull first, so a NULL becomes a null boxed value or String. NOT
        // NULL columns such as offset+5 are read directly with getInt or getLong. All positions
        // are relative to offset, so the same mapping works wherever the entity's columns start in
        // the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLectureId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuestionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLectureLength(cursor.getInt(offset + 5));
        entity.setLectureUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLecturePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPublicType(cursor.getInt(offset + 8));
        entity.setWatchState(cursor.getInt(offset + 9));
        entity.setForceState(cursor.getInt(offset + 10));
        entity.setListenTimes(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setUserName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDefaultType(cursor.getInt(offset + 14));
        entity.setDeleteType(cursor.getInt(offset + 15));
        entity.setSchoolId(cursor.getInt(offset + 16));
        entity.setSchoolName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLectureName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setModifyTime(cursor.getLong(offset + 19));
        AppMethodBeat.o(5594);
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LectureBean entity, long rowId) {
        AppMethodBeat.i(5598);
        // rowId is the id SQLite assigned on insert; writing it back makes hasKey return true for
        // this entity afterwards.
        entity.setId(rowId);
        Long returnLong = rowId;
        AppMethodBeat.o(5598);
        return returnLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LectureBean entity) {
        AppMethodBeat.i(5601);
        // A null entity yields a null key instead of an exception, and both branches close the
        // AppMethodBeat bracket before returning.
        if(entity != null) {
            Long returnLong = entity.getId();
            AppMethodBeat.o(5601);
            return returnLong;
        } else {
            AppMethodBeat.o(5601);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LectureBean entity) {
        AppMethodBeat.i(5605);
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(5605);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities may be updated in place.
        return true;
    }
    
}
