/*
 * Maps ErrorBookQuestion objects to rows of the SQLite table ErrorQuestionBook and back for
 * greenDAO's AbstractDao, keyed by the string wrongQuestionId. createTable and dropTable manage
 * the schema. The two bindValues overloads copy an entity's 36 fields into statement parameters 1
 * to 36 for writes. The readEntity methods copy cursor columns offset+0 to offset+35 back into an
 * entity. The column order in the CREATE TABLE text, the bind indexes, the cursor offsets and the
 * ordinals in Properties all describe the same 36 fields, so any field added, removed or moved
 * must change in all four places together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument, String, is the primary-key type. It is why readKey, getKey and
 * updateKeyAfterInsert all return the wrongQuestionId string rather than a numeric row id.
 */
public class ErrorBookQuestionDao extends AbstractDao<ErrorBookQuestion, String> {

    /**
     * The same name appears quoted inside the SQL of createTable and dropTable. A rename here has
     * to be repeated in both statements, or the DAO and the schema will point at different tables.
     */
    public static final String TABLENAME = "ErrorQuestionBook";

    public ErrorBookQuestionDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session through to AbstractDao along with the table configuration. The
     * one-argument constructor above builds the DAO without a session.
     */
    public ErrorBookQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds the whole schema in one statement. String fields become nullable TEXT columns. The
     * primitive int, long and boolean fields become INTEGER NOT NULL, and the float becomes REAL
     * NOT NULL. WRONG_QUESTION_ID is the only key column.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5788);
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS" and does
        // nothing when the table is already there. With false, it raises an SQL error if the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The trailing numbers give each column's cursor position relative to offset in readEntity
        // and its Properties ordinal. The bind index in bindValues is that number plus one; for
        // example, CHILD_JSON is column 15 and binds at 16.
        db.execSQL("CREATE TABLE " + constraint + "\"ErrorQuestionBook\" (" +
                "\"WRONG_QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: wrongQuestionId
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"QUESTION_ID\" TEXT," + // 2: questionId
                "\"CORRECT_REVISE_URL\" TEXT," + // 3: correctReviseUrl
                "\"PICTURE_URL\" TEXT," + // 4: pictureUrl
                "\"STU_ANNOTATE_URL\" TEXT," + // 5: stuAnnotateUrl
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"WATCH_STATE\" INTEGER NOT NULL ," + // 7: watchState
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: updateTime
                "\"PROOF\" TEXT," + // 10: proof
                "\"TAG_INFO\" TEXT," + // 11: tagInfo
                "\"QUESTION_JSON\" TEXT," + // 12: questionJson
                "\"RESOURCE_JSON\" TEXT," + // 13: resourceJson
                "\"IS_LECTURE_EXIST\" INTEGER NOT NULL ," + // 14: isLectureExist
                "\"CHILD_JSON\" TEXT," + // 15: childJson
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 16: subjectId
                "\"WORK_NAME\" TEXT," + // 17: workName
                "\"QUESTION_USER_TYPE\" INTEGER NOT NULL ," + // 18: questionUserType
                "\"WORK_ID\" TEXT," + // 19: workId
                "\"PICTURE_HEIGHT\" INTEGER NOT NULL ," + // 20: pictureHeight
                "\"PICTURE_WIDTH\" INTEGER NOT NULL ," + // 21: pictureWidth
                "\"UPLOAD_STATE\" INTEGER NOT NULL ," + // 22: uploadState
                "\"TEMP_PIC_PATH\" TEXT," + // 23: tempPicPath
                "\"MODIFY_ALL\" INTEGER NOT NULL ," + // 24: modifyAll
                "\"NEW_QUESTION_ID\" TEXT," + // 25: newQuestionId
                "\"LATEST_OLD_QUESTION_ID\" TEXT," + // 26: latestOldQuestionId
                "\"PLAY_SPEED\" REAL NOT NULL ," + // 27: playSpeed
                "\"TEACHER_ID\" INTEGER NOT NULL ," + // 28: teacherId
                "\"IS_FIRST\" INTEGER NOT NULL ," + // 29: isFirst
                "\"QUESTION_ID_STR\" TEXT," + // 30: questionIdStr
                "\"DOWN_LOAD_STATE\" INTEGER NOT NULL ," + // 31: downLoadState
                "\"COLLECTION_VERSION\" INTEGER NOT NULL ," + // 32: collectionVersion
                "\"TOPIC_LABELS\" TEXT," + // 33: topicLabels
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 34: dataType
                "\"DATA_ORDER\" INTEGER NOT NULL );"); // 35: dataOrder
        AppMethodBeat.o(5788);
    }

    /**
     * Removes the table and every stored row with it. Passing true adds IF EXISTS, so dropping a
     * missing table does not raise an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5793);
        // For ifExists true, this yields DROP TABLE IF EXISTS "ErrorQuestionBook". For false, the
        // IF EXISTS part is left out.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ErrorQuestionBook\"";
        db.execSQL(sql);
        AppMethodBeat.o(5793);
    }

    /**
     * Fills a prepared insert or update statement from the entity for greenDAO's Database wrapper.
     * SQL parameter indexes are 1-based, so each field binds at its column number plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ErrorBookQuestion entity) {
        AppMethodBeat.i(5838);
        // String fields below are bound only when non-null. Clearing first makes every skipped
        // parameter SQL NULL. Without it, a reused statement would keep the previous entity's
        // value at that index and write it into this row.
        stmt.clearBindings();

        // A null wrongQuestionId leaves parameter 1 unbound, so it is NULL. The NOT NULL
        // constraint on the key column then makes the insert fail.
        String wrongQuestionId = entity.getWrongQuestionId();
        if (wrongQuestionId != null) {
            stmt.bindString(1, wrongQuestionId);
        }

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }

        String correctReviseUrl = entity.getCorrectReviseUrl();
        if (correctReviseUrl != null) {
            stmt.bindString(4, correctReviseUrl);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(5, pictureUrl);
        }

        String stuAnnotateUrl = entity.getStuAnnotateUrl();
        if (stuAnnotateUrl != null) {
            stmt.bindString(6, stuAnnotateUrl);
        }
        // Primitive fields are bound unconditionally, which matches the NOT NULL columns. For
        // example, state is column 6 and binds at parameter 7, and updateTime is column 9 and
        // binds at 10.
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getWatchState());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());

        String proof = entity.getProof();
        if (proof != null) {
            stmt.bindString(11, proof);
        }

        String tagInfo = entity.getTagInfo();
        if (tagInfo != null) {
            stmt.bindString(12, tagInfo);
        }

        String questionJson = entity.getQuestionJson();
        if (questionJson != null) {
            stmt.bindString(13, questionJson);
        }

        String resourceJson = entity.getResourceJson();
        if (resourceJson != null) {
            stmt.bindString(14, resourceJson);
        }
        // Booleans are stored as the integers 1 and 0. readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(15, entity.getIsLectureExist() ? 1L : 0L);

        String childJson = entity.getChildJson();
        if (childJson != null) {
            stmt.bindString(16, childJson);
        }
        // subjectId is read back with getInt in readEntity. A value bound here outside the int
        // range would not round-trip.
        stmt.bindLong(17, entity.getSubjectId());

        String workName = entity.getWorkName();
        if (workName != null) {
            stmt.bindString(18, workName);
        }
        stmt.bindLong(19, entity.getQuestionUserType());

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(20, workId);
        }
        stmt.bindLong(21, entity.getPictureHeight());
        stmt.bindLong(22, entity.getPictureWidth());
        stmt.bindLong(23, entity.getUploadState());

        String tempPicPath = entity.getTempPicPath();
        if (tempPicPath != null) {
            stmt.bindString(24, tempPicPath);
        }
        stmt.bindLong(25, entity.getModifyAll() ? 1L : 0L);

        String newQuestionId = entity.getNewQuestionId();
        if (newQuestionId != null) {
            stmt.bindString(26, newQuestionId);
        }

        String latestOldQuestionId = entity.getLatestOldQuestionId();
        if (latestOldQuestionId != null) {
            stmt.bindString(27, latestOldQuestionId);
        }
        // The float playSpeed is widened to double for binding. readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(28, entity.getPlaySpeed());
        stmt.bindLong(29, entity.getTeacherId());
        stmt.bindLong(30, entity.getIsFirst() ? 1L : 0L);

        String questionIdStr = entity.getQuestionIdStr();
        if (questionIdStr != null) {
            stmt.bindString(31, questionIdStr);
        }
        stmt.bindLong(32, entity.getDownLoadState());
        stmt.bindLong(33, entity.getCollectionVersion());

        String topicLabels = entity.getTopicLabels();
        if (topicLabels != null) {
            stmt.bindString(34, topicLabels);
        }

        // These are the last two columns, 34 and 35, at parameters 35 and 36. A field added after
        // them would take parameter 37 and column 36.
        stmt.bindLong(35, entity.getDataType());
        stmt.bindLong(36, entity.getDataOrder());
        AppMethodBeat.o(5838);
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The two bodies must list identical indexes, or rows written through one
     * path would read back differently from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ErrorBookQuestion entity) {
        AppMethodBeat.i(5861);
        // Clearing here serves the same purpose as in the other overload: string parameters
        // skipped for null values read as NULL rather than stale data.
        stmt.clearBindings();

        String wrongQuestionId = entity.getWrongQuestionId();
        if (wrongQuestionId != null) {
            stmt.bindString(1, wrongQuestionId);
        }

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }

        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }

        String correctReviseUrl = entity.getCorrectReviseUrl();
        if (correctReviseUrl != null) {
            stmt.bindString(4, correctReviseUrl);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(5, pictureUrl);
        }

        String stuAnnotateUrl = entity.getStuAnnotateUrl();
        if (stuAnnotateUrl != null) {
            stmt.bindString(6, stuAnnotateUrl);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getWatchState());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());

        String proof = entity.getProof();
        if (proof != null) {
            stmt.bindString(11, proof);
        }

        String tagInfo = entity.getTagInfo();
        if (tagInfo != null) {
            stmt.bindString(12, tagInfo);
        }

        String questionJson = entity.getQuestionJson();
        if (questionJson != null) {
            stmt.bindString(13, questionJson);
        }

        String resourceJson = entity.getResourceJson();
        if (resourceJson != null) {
            stmt.bindString(14, resourceJson);
        }
        // Same 1/0 encoding as the other overload, so either write path produces rows that
        // readEntity decodes the same way.
        stmt.bindLong(15, entity.getIsLectureExist() ? 1L : 0L);

        String childJson = entity.getChildJson();
        if (childJson != null) {
            stmt.bindString(16, childJson);
        }
        stmt.bindLong(17, entity.getSubjectId());

        String workName = entity.getWorkName();
        if (workName != null) {
            stmt.bindString(18, workName);
        }
        stmt.bindLong(19, entity.getQuestionUserType());

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(20, workId);
        }
        stmt.bindLong(21, entity.getPictureHeight());
        stmt.bindLong(22, entity.getPictureWidth());
        stmt.bindLong(23, entity.getUploadState());

        String tempPicPath = entity.getTempPicPath();
        if (tempPicPath != null) {
            stmt.bindString(24, tempPicPath);
        }
        stmt.bindLong(25, entity.getModifyAll() ? 1L : 0L);

        String newQuestionId = entity.getNewQuestionId();
        if (newQuestionId != null) {
            stmt.bindString(26, newQuestionId);
        }

        String latestOldQuestionId = entity.getLatestOldQuestionId();
        if (latestOldQuestionId != null) {
            stmt.bindString(27, latestOldQuestionId);
        }
        // Bound as a double, the same as in the DatabaseStatement overload.
        stmt.bindDouble(28, entity.getPlaySpeed());
        stmt.bindLong(29, entity.getTeacherId());
        stmt.bindLong(30, entity.getIsFirst() ? 1L : 0L);

        String questionIdStr = entity.getQuestionIdStr();
        if (questionIdStr != null) {
            stmt.bindString(31, questionIdStr);
        }
        stmt.bindLong(32, entity.getDownLoadState());
        stmt.bindLong(33, entity.getCollectionVersion());

        String topicLabels = entity.getTopicLabels();
        if (topicLabels != null) {
            stmt.bindString(34, topicLabels);
        }

        stmt.bindLong(35, entity.getDataType());
        stmt.bindLong(36, entity.getDataOrder());
        AppMethodBeat.o(5861);
    }

    /**
     * Reads only the primary key from the current row. offset is the index of this entity's first
     * column in the cursor, which lets the key be read when the row holds other columns before it.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5862);
        // The key is column offset+0. For a cursor whose ErrorQuestionBook columns start at index
        // 0, this reads column 0; a NULL there yields a null key.
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(5862);
        return key;
    }

    /**
     * Builds a fresh entity and delegates to the three-argument readEntity, so both read paths
     * decode the columns identically.
     */
    @Override
    public ErrorBookQuestion readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5864);
        ErrorBookQuestion entity = new ErrorBookQuestion();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5864);
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row starting at offset. Column k of
     * the table is read at offset+k, matching the numbers in createTable.
     */
    @Override
    public void readEntity(Cursor cursor, ErrorBookQuestion entity, int offset) {
        AppMethodBeat.i(5888);
        // String columns are checked with isNull so that a NULL column becomes a Java null rather
        // than whatever getString would return for it.
        entity.setWrongQuestionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCorrectReviseUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPictureUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStuAnnotateUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Primitive columns are declared NOT NULL, so they are read directly without an isNull
        // check.
        entity.setState(cursor.getInt(offset + 6));
        entity.setWatchState(cursor.getInt(offset + 7));
        // The timestamps and teacherId use getLong to match their long fields. State-like and size
        // fields such as this one use getInt.
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setProof(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTagInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQuestionJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResourceJson(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // A stored 1 becomes true and 0 becomes false. Any other non-zero integer would also read
        // as true.
        entity.setIsLectureExist(cursor.getShort(offset + 14) != 0);
        entity.setChildJson(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSubjectId(cursor.getInt(offset + 16));
        entity.setWorkName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQuestionUserType(cursor.getInt(offset + 18));
        entity.setWorkId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPictureHeight(cursor.getInt(offset + 20));
        entity.setPictureWidth(cursor.getInt(offset + 21));
        entity.setUploadState(cursor.getInt(offset + 22));
        entity.setTempPicPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setModifyAll(cursor.getShort(offset + 24) != 0);
        entity.setNewQuestionId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLatestOldQuestionId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Read as a float to match the field, even though it was bound with bindDouble.
        entity.setPlaySpeed(cursor.getFloat(offset + 27));
        entity.setTeacherId(cursor.getLong(offset + 28));
        entity.setIsFirst(cursor.getShort(offset + 29) != 0);
        entity.setQuestionIdStr(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDownLoadState(cursor.getInt(offset + 31));
        entity.setCollectionVersion(cursor.getInt(offset + 32));
        entity.setTopicLabels(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDataType(cursor.getInt(offset + 34));
        // The last column, offset+35. A cursor that stops before it would make this read fail.
        entity.setDataOrder(cursor.getInt(offset + 35));
        AppMethodBeat.o(5888);
    }

    /**
     * The string key is set by the caller before insert and is not generated by SQLite. So the
     * rowId argument is ignored and the entity's existing wrongQuestionId is returned as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(ErrorBookQuestion entity, long rowId) {
        AppMethodBeat.i(5890);
        String wrongQuestionId = entity.getWrongQuestionId();
        AppMethodBeat.o(5890);
        return wrongQuestionId;
    }

    /**
     * Returns the wrongQuestionId, or null for a null entity. Both return paths close the
     * AppMethodBeat bracket opened at entry.
     */
    @Override
    public String getKey(ErrorBookQuestion entity) {
        AppMethodBeat.i(5892);
        if(entity != null) {
            String wrongQuestionId = entity.getWrongQuestionId();
            AppMethodBeat.o(5892);
            return wrongQuestionId;
        }
        AppMethodBeat.o(5892);
        return null;
    }

    /**
     * True only when wrongQuestionId is set; an empty string still counts as a key. Unlike getKey,
     * this reads from the entity without a null check, so it needs a non-null entity.
     */
    @Override
    public boolean hasKey(ErrorBookQuestion entity) {
        AppMethodBeat.i(5894);
        boolean hasKey = entity.getWrongQuestionId() != null;
        AppMethodBeat.o(5894);
        return hasKey;
    }

    /**
     * Returns true for every entity of this type without looking at any instance.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors for building greenDAO queries against this table. Each Property records
     * its ordinal, Java type, field name, whether it is the primary key, and its column name.
     */
    public static class Properties {
        public static final Property WrongQuestionId;
        public static final Property StudentWorkId;
        public static final Property QuestionId;
        public static final Property CorrectReviseUrl;
        public static final Property PictureUrl;
        public static final Property StuAnnotateUrl;
        public static final Property State;
        public static final Property WatchState;
        public static final Property CreateTime;
        public static final Property UpdateTime;
        public static final Property Proof;
        public static final Property TagInfo;
        public static final Property QuestionJson;
        public static final Property ResourceJson;
        public static final Property IsLectureExist;
        public static final Property ChildJson;
        public static final Property SubjectId;
        public static final Property WorkName;
        public static final Property QuestionUserType;
        public static final Property WorkId;
        public static final Property PictureHeight;
        public static final Property PictureWidth;
        public static final Property UploadState;
        public static final Property TempPicPath;
        public static final Property ModifyAll;
        public static final Property NewQuestionId;
        public static final Property LatestOldQuestionId;
        public static final Property PlaySpeed;
        public static final Property TeacherId;
        public static final Property IsFirst;
        public static final Property QuestionIdStr;
        public static final Property DownLoadState;
        public static final Property CollectionVersion;
        public static final Property TopicLabels;
        public static final Property DataType;
        public static final Property DataOrder;

        static {
            AppMethodBeat.i(5965);
            // Ordinal 0 with the primary-key flag set, matching WRONG_QUESTION_ID TEXT PRIMARY KEY
            // in createTable. Every other property passes false.
            WrongQuestionId = new Property(0, String.class, "wrongQuestionId", true, "WRONG_QUESTION_ID");
            StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
            CorrectReviseUrl = new Property(3, String.class, "correctReviseUrl", false, "CORRECT_REVISE_URL");
            PictureUrl = new Property(4, String.class, "pictureUrl", false, "PICTURE_URL");
            StuAnnotateUrl = new Property(5, String.class, "stuAnnotateUrl", false, "STU_ANNOTATE_URL");
            State = new Property(6, int.class, "state", false, "STATE");
            WatchState = new Property(7, int.class, "watchState", false, "WATCH_STATE");
            CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
            UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
            Proof = new Property(10, String.class, "proof", false, "PROOF");
            TagInfo = new Property(11, String.class, "tagInfo", false, "TAG_INFO");
            QuestionJson = new Property(12, String.class, "questionJson", false, "QUESTION_JSON");
            ResourceJson = new Property(13, String.class, "resourceJson", false, "RESOURCE_JSON");
            // Declared as boolean.class, although the column holds an INTEGER 1 or 0 as written by
            // bindValues.
            IsLectureExist = new Property(14, boolean.class, "isLectureExist", false, "IS_LECTURE_EXIST");
            ChildJson = new Property(15, String.class, "childJson", false, "CHILD_JSON");
            SubjectId = new Property(16, int.class, "subjectId", false, "SUBJECT_ID");
            WorkName = new Property(17, String.class, "workName", false, "WORK_NAME");
            QuestionUserType = new Property(18, int.class, "questionUserType", false, "QUESTION_USER_TYPE");
            WorkId = new Property(19, String.class, "workId", false, "WORK_ID");
            PictureHeight = new Property(20, int.class, "pictureHeight", false, "PICTURE_HEIGHT");
            PictureWidth = new Property(21, int.class, "pictureWidth", false, "PICTURE_WIDTH");
            UploadState = new Property(22, int.class, "uploadState", false, "UPLOAD_STATE");
            TempPicPath = new Property(23, String.class, "tempPicPath", false, "TEMP_PIC_PATH");
            ModifyAll = new Property(24, boolean.class, "modifyAll", false, "MODIFY_ALL");
            NewQuestionId = new Property(25, String.class, "newQuestionId", false, "NEW_QUESTION_ID");
            LatestOldQuestionId = new Property(26, String.class, "latestOldQuestionId", false, "LATEST_OLD_QUESTION_ID");
            // float.class matches the entity field. The column itself is REAL, bound from a
            // widened double.
            PlaySpeed = new Property(27, float.class, "playSpeed", false, "PLAY_SPEED");
            TeacherId = new Property(28, long.class, "teacherId", false, "TEACHER_ID");
            IsFirst = new Property(29, boolean.class, "isFirst", false, "IS_FIRST");
            QuestionIdStr = new Property(30, String.class, "questionIdStr", false, "QUESTION_ID_STR");
            DownLoadState = new Property(31, int.class, "downLoadState", false, "DOWN_LOAD_STATE");
            CollectionVersion = new Property(32, int.class, "collectionVersion", false, "COLLECTION_VERSION");
            TopicLabels = new Property(33, String.class, "topicLabels", false, "TOPIC_LABELS");
            DataType = new Property(34, int.class, "dataType", false, "DATA_TYPE");
            // Ordinal 35 is the last one. It must stay equal to the cursor offset used in
            // readEntity and one less than the bind index 36.
            DataOrder = new Property(35, int.class, "dataOrder", false, "DATA_ORDER");
            AppMethodBeat.o(5965);
        }
    }
}
