/*
 * Maps WorkList objects to and from rows of the SQLite table xh_yzy_student_work_list through
 * greenDAO's AbstractDao, keyed by the String studentWorkId. Properties lists 89 columns by
 * ordinal, and createTable declares them in the same order. The two bindValues overloads write
 * entity fields into statement parameters 1 to 89, and the readEntity methods read them back from
 * cursor positions offset+0 to offset+88. These orders must stay aligned, so adding, removing or
 * moving a column means editing Properties, the CREATE TABLE text, both bind methods and
 * readEntity together. Every method except the constructors and isEntityUpdateable wraps its body
 * in paired AppMethodBeat.i and o calls that share one id per method.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.WorkList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xh_yzy_student_work_list".
*/
public class WorkListDao extends AbstractDao<WorkList, String> {

    /**
     * Table name exposed to callers. createTable and dropTable spell the same name out literally
     * in their SQL rather than using this constant, so renaming the table means changing all three
     * places.
     */
    public static final String TABLENAME = "xh_yzy_student_work_list";

    /**
     * Properties of entity WorkList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (the fourth argument is true).
         * Each ordinal equals the cursor offset used in readEntity and is one less than the
         * parameter index used in bindValues, so studentWorkId is read at offset+0 and bound at
         * parameter 1.
         */
        public final static Property StudentWorkId = new Property(0, String.class, "studentWorkId", true, "STUDENT_WORK_ID");
        /**
         * Declared TEXT UNIQUE in createTable. Two rows with the same non-null workId therefore
         * cannot coexist, and a second insert with a repeated value fails with a constraint error.
         * Rows whose workId is null do not conflict with each other under SQLite's UNIQUE rules.
         */
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property ContentUrl = new Property(2, String.class, "contentUrl", false, "CONTENT_URL");
        /**
         * Primitive long fields like this one map to INTEGER NOT NULL columns. bindValues binds
         * them unconditionally, and readEntity reads them without an isNull check.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Period = new Property(5, int.class, "period", false, "PERIOD");
        public final static Property AnswerState = new Property(6, int.class, "answerState", false, "ANSWER_STATE");
        public final static Property PublishAnswer = new Property(7, long.class, "publishAnswer", false, "PUBLISH_ANSWER");
        public final static Property Postscript = new Property(8, String.class, "postscript", false, "POSTSCRIPT");
        public final static Property Schedule = new Property(9, int.class, "schedule", false, "SCHEDULE");
        public final static Property Subject = new Property(10, int.class, "subject", false, "SUBJECT");
        public final static Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UptoTime = new Property(12, long.class, "uptoTime", false, "UPTO_TIME");
        public final static Property EmendNum = new Property(13, int.class, "emendNum", false, "EMEND_NUM");
        public final static Property WorkFilePath = new Property(14, String.class, "workFilePath", false, "WORK_FILE_PATH");
        public final static Property DoWorkType = new Property(15, int.class, "doWorkType", false, "DO_WORK_TYPE");
        public final static Property AllQuestionNum = new Property(16, int.class, "allQuestionNum", false, "ALL_QUESTION_NUM");
        public final static Property DoQuestionNum = new Property(17, int.class, "doQuestionNum", false, "DO_QUESTION_NUM");
        /**
         * float properties map to REAL NOT NULL columns. They are written with bindDouble, which
         * widens the float to double, and read back with getFloat, which narrows it again. For
         * example, 0.1f is stored as 0.10000000149011612 and reads back as 0.1f.
         */
        public final static Property Score = new Property(18, float.class, "score", false, "SCORE");
        public final static Property SelfScore = new Property(19, float.class, "selfScore", false, "SELF_SCORE");
        public final static Property State = new Property(20, int.class, "state", false, "STATE");
        public final static Property OpenState = new Property(21, int.class, "openState", false, "OPEN_STATE");
        public final static Property TopicNum = new Property(22, int.class, "topicNum", false, "TOPIC_NUM");
        public final static Property WrongNum = new Property(23, int.class, "wrongNum", false, "WRONG_NUM");
        public final static Property TeacherId = new Property(24, long.class, "teacherId", false, "TEACHER_ID");
        public final static Property HaveSeen = new Property(25, int.class, "haveSeen", false, "HAVE_SEEN");
        public final static Property Redo = new Property(26, int.class, "redo", false, "REDO");
        public final static Property WorkFlag = new Property(27, int.class, "workFlag", false, "WORK_FLAG");
        public final static Property TopicIds = new Property(28, String.class, "topicIds", false, "TOPIC_IDS");
        public final static Property WorkVersion = new Property(29, int.class, "workVersion", false, "WORK_VERSION");
        public final static Property ExerciseId = new Property(30, int.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property CheckState = new Property(31, int.class, "checkState", false, "CHECK_STATE");
        public final static Property TotalScore = new Property(32, int.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property UrgeType = new Property(33, int.class, "urgeType", false, "URGE_TYPE");
        public final static Property ScanWorkId = new Property(34, String.class, "scanWorkId", false, "SCAN_WORK_ID");
        public final static Property PictureUrl = new Property(35, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property PlaySpeed = new Property(36, float.class, "playSpeed", false, "PLAY_SPEED");
        public final static Property ProofreadState = new Property(37, int.class, "proofreadState", false, "PROOFREAD_STATE");
        public final static Property Json = new Property(38, String.class, "json", false, "JSON");
        public final static Property ScoreForm = new Property(39, int.class, "scoreForm", false, "SCORE_FORM");
        /**
         * boolean properties are stored as INTEGER NOT NULL holding 1 or 0. bindValues converts
         * true to 1L and false to 0L, and readEntity maps any non-zero value back to true.
         */
        public final static Property IsNew = new Property(40, boolean.class, "isNew", false, "IS_NEW");
        public final static Property KeyboardType = new Property(41, int.class, "keyboardType", false, "KEYBOARD_TYPE");
        public final static Property InputAssociate = new Property(42, int.class, "inputAssociate", false, "INPUT_ASSOCIATE");
        public final static Property ExamId = new Property(43, String.class, "examId", false, "EXAM_ID");
        public final static Property StartTime = new Property(44, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(45, long.class, "endTime", false, "END_TIME");
        public final static Property TopState = new Property(46, int.class, "topState", false, "TOP_STATE");
        public final static Property WorkMode = new Property(47, int.class, "workMode", false, "WORK_MODE");
        public final static Property PreDownloadUrls = new Property(48, String.class, "preDownloadUrls", false, "PRE_DOWNLOAD_URLS");
        public final static Property HandInType = new Property(49, int.class, "handInType", false, "HAND_IN_TYPE");
        public final static Property Secret = new Property(50, String.class, "secret", false, "SECRET");
        public final static Property Code = new Property(51, String.class, "code", false, "CODE");
        public final static Property HaveEmendedNum = new Property(52, int.class, "haveEmendedNum", false, "HAVE_EMENDED_NUM");
        public final static Property LectureSwitchType = new Property(53, int.class, "lectureSwitchType", false, "LECTURE_SWITCH_TYPE");
        public final static Property Disorder = new Property(54, int.class, "disorder", false, "DISORDER");
        public final static Property PhotoSwitch = new Property(55, int.class, "photoSwitch", false, "PHOTO_SWITCH");
        public final static Property OverdueSwitch = new Property(56, int.class, "overdueSwitch", false, "OVERDUE_SWITCH");
        public final static Property PigeonholeType = new Property(57, int.class, "pigeonholeType", false, "PIGEONHOLE_TYPE");
        public final static Property NewCorrectEmendVersionFlag = new Property(58, int.class, "newCorrectEmendVersionFlag", false, "NEW_CORRECT_EMEND_VERSION_FLAG");
        public final static Property InputLock = new Property(59, int.class, "inputLock", false, "INPUT_LOCK");
        public final static Property SubsectionAnswerMode = new Property(60, int.class, "subsectionAnswerMode", false, "SUBSECTION_ANSWER_MODE");
        public final static Property IsCold = new Property(61, boolean.class, "isCold", false, "IS_COLD");
        public final static Property LevelWorkOpen = new Property(62, int.class, "levelWorkOpen", false, "LEVEL_WORK_OPEN");
        public final static Property Level = new Property(63, String.class, "level", false, "LEVEL");
        public final static Property CorrectRate = new Property(64, String.class, "correctRate", false, "CORRECT_RATE");
        public final static Property WorkBook = new Property(65, int.class, "workBook", false, "WORK_BOOK");
        public final static Property AssignWay = new Property(66, int.class, "assignWay", false, "ASSIGN_WAY");
        public final static Property NormalBook = new Property(67, int.class, "normalBook", false, "NORMAL_BOOK");
        public final static Property Holiday = new Property(68, int.class, "holiday", false, "HOLIDAY");
        public final static Property PhotoType = new Property(69, int.class, "photoType", false, "PHOTO_TYPE");
        public final static Property ScoreCorrection = new Property(70, int.class, "scoreCorrection", false, "SCORE_CORRECTION");
        public final static Property SupportReport = new Property(71, boolean.class, "supportReport", false, "SUPPORT_REPORT");
        public final static Property Optimize = new Property(72, boolean.class, "optimize", false, "OPTIMIZE");
        public final static Property EmendOpenState = new Property(73, int.class, "emendOpenState", false, "EMEND_OPEN_STATE");
        public final static Property Unveil = new Property(74, int.class, "unveil", false, "UNVEIL");
        public final static Property WordsTranslate = new Property(75, int.class, "wordsTranslate", false, "WORDS_TRANSLATE");
        public final static Property LateRecording = new Property(76, int.class, "lateRecording", false, "LATE_RECORDING");
        public final static Property CorrectionAuto = new Property(77, int.class, "correctionAuto", false, "CORRECTION_AUTO");
        public final static Property OpenAi = new Property(78, int.class, "openAi", false, "OPEN_AI");
        public final static Property ShowAi = new Property(79, int.class, "showAi", false, "SHOW_AI");
        public final static Property StudentCorrect = new Property(80, int.class, "studentCorrect", false, "STUDENT_CORRECT");
        /**
         * Boxed Long, so unlike the primitive time fields this column is declared without NOT
         * NULL. A null field leaves the parameter unbound, which stores SQL NULL, and readEntity
         * turns NULL back into a null Long.
         */
        public final static Property OpenAutoTime = new Property(81, Long.class, "openAutoTime", false, "OPEN_AUTO_TIME");
        /**
         * Boxed Integer with the same nullable handling as openAutoTime. It is bound through
         * bindLong after unboxing, and read with getInt only when the column is not NULL.
         */
        public final static Property Input = new Property(82, Integer.class, "input", false, "INPUT");
        public final static Property QuestionPersonal = new Property(83, boolean.class, "questionPersonal", false, "QUESTION_PERSONAL");
        public final static Property FinishPersonal = new Property(84, boolean.class, "finishPersonal", false, "FINISH_PERSONAL");
        /**
         * Third and last boxed numeric property. Its nullable INTEGER column follows the same
         * null-skip rule as openAutoTime on write and read.
         */
        public final static Property OverdueTime = new Property(85, Long.class, "overdueTime", false, "OVERDUE_TIME");
        public final static Property ListenWrite = new Property(86, boolean.class, "listenWrite", false, "LISTEN_WRITE");
        public final static Property Ai = new Property(87, int.class, "ai", false, "AI");
        /**
         * Last ordinal, 88, so the table has 89 columns. Parameter 89 in bindValues and offset+88
         * in readEntity refer to this column.
         */
        public final static Property ShowBoard = new Property(88, int.class, "showBoard", false, "SHOW_BOARD");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public WorkListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession it belongs to. Both constructors pass their arguments
     * straight to AbstractDao.
     */
    public WorkListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Opens the trace bracket. The matching AppMethodBeat.o below uses the same id, and this
        // method has a single exit path.
        AppMethodBeat.i(5787);
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing. With false, SQLite raises an error if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position. String and boxed fields get plain TEXT or INTEGER columns that allow NULL,
        // while primitive fields get NOT NULL. The key column is TEXT PRIMARY KEY NOT NULL, so a
        // row with a null studentWorkId is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_yzy_student_work_list\" (" +
                "\"STUDENT_WORK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: studentWorkId
                "\"WORK_ID\" TEXT UNIQUE ," + // 1: workId
                "\"CONTENT_URL\" TEXT," + // 2: contentUrl
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"NAME\" TEXT," + // 4: name
                "\"PERIOD\" INTEGER NOT NULL ," + // 5: period
                "\"ANSWER_STATE\" INTEGER NOT NULL ," + // 6: answerState
                "\"PUBLISH_ANSWER\" INTEGER NOT NULL ," + // 7: publishAnswer
                "\"POSTSCRIPT\" TEXT," + // 8: postscript
                "\"SCHEDULE\" INTEGER NOT NULL ," + // 9: schedule
                "\"SUBJECT\" INTEGER NOT NULL ," + // 10: subject
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 11: updateTime
                "\"UPTO_TIME\" INTEGER NOT NULL ," + // 12: uptoTime
                "\"EMEND_NUM\" INTEGER NOT NULL ," + // 13: emendNum
                "\"WORK_FILE_PATH\" TEXT," + // 14: workFilePath
                "\"DO_WORK_TYPE\" INTEGER NOT NULL ," + // 15: doWorkType
                "\"ALL_QUESTION_NUM\" INTEGER NOT NULL ," + // 16: allQuestionNum
                "\"DO_QUESTION_NUM\" INTEGER NOT NULL ," + // 17: doQuestionNum
                "\"SCORE\" REAL NOT NULL ," + // 18: score
                "\"SELF_SCORE\" REAL NOT NULL ," + // 19: selfScore
                "\"STATE\" INTEGER NOT NULL ," + // 20: state
                "\"OPEN_STATE\" INTEGER NOT NULL ," + // 21: openState
                "\"TOPIC_NUM\" INTEGER NOT NULL ," + // 22: topicNum
                "\"WRONG_NUM\" INTEGER NOT NULL ," + // 23: wrongNum
                "\"TEACHER_ID\" INTEGER NOT NULL ," + // 24: teacherId
                "\"HAVE_SEEN\" INTEGER NOT NULL ," + // 25: haveSeen
                "\"REDO\" INTEGER NOT NULL ," + // 26: redo
                "\"WORK_FLAG\" INTEGER NOT NULL ," + // 27: workFlag
                "\"TOPIC_IDS\" TEXT," + // 28: topicIds
                "\"WORK_VERSION\" INTEGER NOT NULL ," + // 29: workVersion
                "\"EXERCISE_ID\" INTEGER NOT NULL ," + // 30: exerciseId
                "\"CHECK_STATE\" INTEGER NOT NULL ," + // 31: checkState
                "\"TOTAL_SCORE\" INTEGER NOT NULL ," + // 32: totalScore
                "\"URGE_TYPE\" INTEGER NOT NULL ," + // 33: urgeType
                "\"SCAN_WORK_ID\" TEXT," + // 34: scanWorkId
                "\"PICTURE_URL\" TEXT," + // 35: pictureUrl
                "\"PLAY_SPEED\" REAL NOT NULL ," + // 36: playSpeed
                "\"PROOFREAD_STATE\" INTEGER NOT NULL ," + // 37: proofreadState
                "\"JSON\" TEXT," + // 38: json
                "\"SCORE_FORM\" INTEGER NOT NULL ," + // 39: scoreForm
                "\"IS_NEW\" INTEGER NOT NULL ," + // 40: isNew
                "\"KEYBOARD_TYPE\" INTEGER NOT NULL ," + // 41: keyboardType
                "\"INPUT_ASSOCIATE\" INTEGER NOT NULL ," + // 42: inputAssociate
                "\"EXAM_ID\" TEXT," + // 43: examId
                "\"START_TIME\" INTEGER NOT NULL ," + // 44: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 45: endTime
                "\"TOP_STATE\" INTEGER NOT NULL ," + // 46: topState
                "\"WORK_MODE\" INTEGER NOT NULL ," + // 47: workMode
                "\"PRE_DOWNLOAD_URLS\" TEXT," + // 48: preDownloadUrls
                "\"HAND_IN_TYPE\" INTEGER NOT NULL ," + // 49: handInType
                "\"SECRET\" TEXT," + // 50: secret
                "\"CODE\" TEXT," + // 51: code
                "\"HAVE_EMENDED_NUM\" INTEGER NOT NULL ," + // 52: haveEmendedNum
                "\"LECTURE_SWITCH_TYPE\" INTEGER NOT NULL ," + // 53: lectureSwitchType
                "\"DISORDER\" INTEGER NOT NULL ," + // 54: disorder
                "\"PHOTO_SWITCH\" INTEGER NOT NULL ," + // 55: photoSwitch
                "\"OVERDUE_SWITCH\" INTEGER NOT NULL ," + // 56: overdueSwitch
                "\"PIGEONHOLE_TYPE\" INTEGER NOT NULL ," + // 57: pigeonholeType
                "\"NEW_CORRECT_EMEND_VERSION_FLAG\" INTEGER NOT NULL ," + // 58: newCorrectEmendVersionFlag
                "\"INPUT_LOCK\" INTEGER NOT NULL ," + // 59: inputLock
                "\"SUBSECTION_ANSWER_MODE\" INTEGER NOT NULL ," + // 60: subsectionAnswerMode
                "\"IS_COLD\" INTEGER NOT NULL ," + // 61: isCold
                "\"LEVEL_WORK_OPEN\" INTEGER NOT NULL ," + // 62: levelWorkOpen
                "\"LEVEL\" TEXT," + // 63: level
                "\"CORRECT_RATE\" TEXT," + // 64: correctRate
                "\"WORK_BOOK\" INTEGER NOT NULL ," + // 65: workBook
                "\"ASSIGN_WAY\" INTEGER NOT NULL ," + // 66: assignWay
                "\"NORMAL_BOOK\" INTEGER NOT NULL ," + // 67: normalBook
                "\"HOLIDAY\" INTEGER NOT NULL ," + // 68: holiday
                "\"PHOTO_TYPE\" INTEGER NOT NULL ," + // 69: photoType
                "\"SCORE_CORRECTION\" INTEGER NOT NULL ," + // 70: scoreCorrection
                "\"SUPPORT_REPORT\" INTEGER NOT NULL ," + // 71: supportReport
                "\"OPTIMIZE\" INTEGER NOT NULL ," + // 72: optimize
                "\"EMEND_OPEN_STATE\" INTEGER NOT NULL ," + // 73: emendOpenState
                "\"UNVEIL\" INTEGER NOT NULL ," + // 74: unveil
                "\"WORDS_TRANSLATE\" INTEGER NOT NULL ," + // 75: wordsTranslate
                "\"LATE_RECORDING\" INTEGER NOT NULL ," + // 76: lateRecording
                "\"CORRECTION_AUTO\" INTEGER NOT NULL ," + // 77: correctionAuto
                "\"OPEN_AI\" INTEGER NOT NULL ," + // 78: openAi
                "\"SHOW_AI\" INTEGER NOT NULL ," + // 79: showAi
                "\"STUDENT_CORRECT\" INTEGER NOT NULL ," + // 80: studentCorrect
                "\"OPEN_AUTO_TIME\" INTEGER," + // 81: openAutoTime
                "\"INPUT\" INTEGER," + // 82: input
                "\"QUESTION_PERSONAL\" INTEGER NOT NULL ," + // 83: questionPersonal
                "\"FINISH_PERSONAL\" INTEGER NOT NULL ," + // 84: finishPersonal
                "\"OVERDUE_TIME\" INTEGER," + // 85: overdueTime
                "\"LISTEN_WRITE\" INTEGER NOT NULL ," + // 86: listenWrite
                "\"AI\" INTEGER NOT NULL ," + // 87: ai
                "\"SHOW_BOARD\" INTEGER NOT NULL );"); // 88: showBoard
        // Closes the trace bracket opened at the start of createTable.
        AppMethodBeat.o(5787);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Opens the trace bracket for dropTable, closed by the matching o call after execSQL.
        AppMethodBeat.i(5794);
        // With ifExists true the SQL is DROP TABLE IF EXISTS, so a missing table is not an error.
        // With false, dropping a table that does not exist raises an error. All stored rows are
        // lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_yzy_student_work_list\"";
        db.execSQL(sql);
        AppMethodBeat.o(5794);
    }

    /**
     * Writes every field of the entity into the statement's parameters 1 to 89, in column order,
     * for greenDAO's insert and update statements. Strings and boxed numbers are bound only when
     * non-null, primitives are always bound, and booleans become 1 or 0. The SQLiteStatement
     * overload below repeats the same steps and must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkList entity) {
        AppMethodBeat.i(5854);
        // Clearing first matters because the statement object can be reused for several entities.
        // A null string or boxed field skips its bind, so without this call the parameter would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 as NULL. The primary key column is NOT NULL, so such an
        // insert fails.
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
 
        // A null workId leaves parameter 2 NULL, which the UNIQUE constraint on WORK_ID allows.
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(3, contentUrl);
        }
        // createTime is a primitive long, so it is bound without a null check at parameter 4,
        // matching ordinal 3.
        stmt.bindLong(4, entity.getCreateTime());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // int getters are widened to long for bindLong. Values read back with getInt, such as
        // period at offset+5, fit again without loss.
        stmt.bindLong(6, entity.getPeriod());
        stmt.bindLong(7, entity.getAnswerState());
        stmt.bindLong(8, entity.getPublishAnswer());
 
        String postscript = entity.getPostscript();
        if (postscript != null) {
            stmt.bindString(9, postscript);
        }
        stmt.bindLong(10, entity.getSchedule());
        stmt.bindLong(11, entity.getSubject());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUptoTime());
        stmt.bindLong(14, entity.getEmendNum());
 
        String workFilePath = entity.getWorkFilePath();
        if (workFilePath != null) {
            stmt.bindString(15, workFilePath);
        }
        stmt.bindLong(16, entity.getDoWorkType());
        stmt.bindLong(17, entity.getAllQuestionNum());
        stmt.bindLong(18, entity.getDoQuestionNum());
        // Score and selfScore go to parameters 19 and 20 as doubles widened from float.
        stmt.bindDouble(19, entity.getScore());
        stmt.bindDouble(20, entity.getSelfScore());
        stmt.bindLong(21, entity.getState());
        stmt.bindLong(22, entity.getOpenState());
        stmt.bindLong(23, entity.getTopicNum());
        stmt.bindLong(24, entity.getWrongNum());
        // teacherId is a long and is bound as is. readEntity reads it back with getLong rather
        // than getInt, so values above the int range survive.
        stmt.bindLong(25, entity.getTeacherId());
        stmt.bindLong(26, entity.getHaveSeen());
        stmt.bindLong(27, entity.getRedo());
        stmt.bindLong(28, entity.getWorkFlag());
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(29, topicIds);
        }
        stmt.bindLong(30, entity.getWorkVersion());
        stmt.bindLong(31, entity.getExerciseId());
        stmt.bindLong(32, entity.getCheckState());
        stmt.bindLong(33, entity.getTotalScore());
        stmt.bindLong(34, entity.getUrgeType());
 
        String scanWorkId = entity.getScanWorkId();
        if (scanWorkId != null) {
            stmt.bindString(35, scanWorkId);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(36, pictureUrl);
        }
        stmt.bindDouble(37, entity.getPlaySpeed());
        stmt.bindLong(38, entity.getProofreadState());
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(39, json);
        }
        stmt.bindLong(40, entity.getScoreForm());
        // isNew is stored as 1L when true and 0L when false, at parameter 41 for ordinal 40.
        stmt.bindLong(41, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(42, entity.getKeyboardType());
        stmt.bindLong(43, entity.getInputAssociate());
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(44, examId);
        }
        stmt.bindLong(45, entity.getStartTime());
        stmt.bindLong(46, entity.getEndTime());
        stmt.bindLong(47, entity.getTopState());
        stmt.bindLong(48, entity.getWorkMode());
 
        String preDownloadUrls = entity.getPreDownloadUrls();
        if (preDownloadUrls != null) {
            stmt.bindString(49, preDownloadUrls);
        }
        stmt.bindLong(50, entity.getHandInType());
 
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(51, secret);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(52, code);
        }
        stmt.bindLong(53, entity.getHaveEmendedNum());
        stmt.bindLong(54, entity.getLectureSwitchType());
        stmt.bindLong(55, entity.getDisorder());
        stmt.bindLong(56, entity.getPhotoSwitch());
        stmt.bindLong(57, entity.getOverdueSwitch());
        stmt.bindLong(58, entity.getPigeonholeType());
        stmt.bindLong(59, entity.getNewCorrectEmendVersionFlag());
        stmt.bindLong(60, entity.getInputLock());
        stmt.bindLong(61, entity.getSubsectionAnswerMode());
        stmt.bindLong(62, entity.getIsCold() ? 1L: 0L);
        stmt.bindLong(63, entity.getLevelWorkOpen());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(64, level);
        }
 
        String correctRate = entity.getCorrectRate();
        if (correctRate != null) {
            stmt.bindString(65, correctRate);
        }
        stmt.bindLong(66, entity.getWorkBook());
        stmt.bindLong(67, entity.getAssignWay());
        stmt.bindLong(68, entity.getNormalBook());
        stmt.bindLong(69, entity.getHoliday());
        stmt.bindLong(70, entity.getPhotoType());
        stmt.bindLong(71, entity.getScoreCorrection());
        stmt.bindLong(72, entity.getSupportReport() ? 1L: 0L);
        stmt.bindLong(73, entity.getOptimize() ? 1L: 0L);
        stmt.bindLong(74, entity.getEmendOpenState());
        stmt.bindLong(75, entity.getUnveil());
        stmt.bindLong(76, entity.getWordsTranslate());
        stmt.bindLong(77, entity.getLateRecording());
        stmt.bindLong(78, entity.getCorrectionAuto());
        stmt.bindLong(79, entity.getOpenAi());
        stmt.bindLong(80, entity.getShowAi());
        stmt.bindLong(81, entity.getStudentCorrect());
 
        // The Long is unboxed only after the null check. A null openAutoTime leaves parameter 82
        // NULL instead of throwing on unboxing.
        Long openAutoTime = entity.getOpenAutoTime();
        if (openAutoTime != null) {
            stmt.bindLong(82, openAutoTime);
        }
 
        // Same pattern for the boxed Integer: it is unboxed and widened to long only when
        // non-null.
        Integer input = entity.getInput();
        if (input != null) {
            stmt.bindLong(83, input);
        }
        stmt.bindLong(84, entity.getQuestionPersonal() ? 1L: 0L);
        stmt.bindLong(85, entity.getFinishPersonal() ? 1L: 0L);
 
        // overdueTime at parameter 86 follows the same null-skip rule as openAutoTime.
        Long overdueTime = entity.getOverdueTime();
        if (overdueTime != null) {
            stmt.bindLong(86, overdueTime);
        }
        stmt.bindLong(87, entity.getListenWrite() ? 1L: 0L);
        stmt.bindLong(88, entity.getAi());
        // Parameter 89 is the last one and matches ordinal 88, showBoard.
        stmt.bindLong(89, entity.getShowBoard());
        // Closes the trace bracket for this bindValues overload.
        AppMethodBeat.o(5854);
    }

    /**
     * Android-SQLiteStatement overload of bindValues with the same parameter indexes, null checks
     * and boolean conversions as the DatabaseStatement version above. Any change to one must be
     * made to the other, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkList entity) {
        AppMethodBeat.i(5880);
        // Resets leftover bindings for the same reason as in the other overload: skipped null
        // fields must end up as NULL, not as the previous entity's values.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, which the NOT NULL primary key rejects.
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(3, contentUrl);
        }
        stmt.bindLong(4, entity.getCreateTime());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getPeriod());
        stmt.bindLong(7, entity.getAnswerState());
        stmt.bindLong(8, entity.getPublishAnswer());
 
        String postscript = entity.getPostscript();
        if (postscript != null) {
            stmt.bindString(9, postscript);
        }
        stmt.bindLong(10, entity.getSchedule());
        stmt.bindLong(11, entity.getSubject());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUptoTime());
        stmt.bindLong(14, entity.getEmendNum());
 
        String workFilePath = entity.getWorkFilePath();
        if (workFilePath != null) {
            stmt.bindString(15, workFilePath);
        }
        stmt.bindLong(16, entity.getDoWorkType());
        stmt.bindLong(17, entity.getAllQuestionNum());
        stmt.bindLong(18, entity.getDoQuestionNum());
        stmt.bindDouble(19, entity.getScore());
        stmt.bindDouble(20, entity.getSelfScore());
        stmt.bindLong(21, entity.getState());
        stmt.bindLong(22, entity.getOpenState());
        stmt.bindLong(23, entity.getTopicNum());
        stmt.bindLong(24, entity.getWrongNum());
        stmt.bindLong(25, entity.getTeacherId());
        stmt.bindLong(26, entity.getHaveSeen());
        stmt.bindLong(27, entity.getRedo());
        stmt.bindLong(28, entity.getWorkFlag());
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(29, topicIds);
        }
        stmt.bindLong(30, entity.getWorkVersion());
        stmt.bindLong(31, entity.getExerciseId());
        stmt.bindLong(32, entity.getCheckState());
        stmt.bindLong(33, entity.getTotalScore());
        stmt.bindLong(34, entity.getUrgeType());
 
        String scanWorkId = entity.getScanWorkId();
        if (scanWorkId != null) {
            stmt.bindString(35, scanWorkId);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(36, pictureUrl);
        }
        stmt.bindDouble(37, entity.getPlaySpeed());
        stmt.bindLong(38, entity.getProofreadState());
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(39, json);
        }
        stmt.bindLong(40, entity.getScoreForm());
        // Boolean isNew becomes 1L or 0L, matching the other overload.
        stmt.bindLong(41, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(42, entity.getKeyboardType());
        stmt.bindLong(43, entity.getInputAssociate());
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(44, examId);
        }
        stmt.bindLong(45, entity.getStartTime());
        stmt.bindLong(46, entity.getEndTime());
        stmt.bindLong(47, entity.getTopState());
        stmt.bindLong(48, entity.getWorkMode());
 
        String preDownloadUrls = entity.getPreDownloadUrls();
        if (preDownloadUrls != null) {
            stmt.bindString(49, preDownloadUrls);
        }
        stmt.bindLong(50, entity.getHandInType());
 
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(51, secret);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(52, code);
        }
        stmt.bindLong(53, entity.getHaveEmendedNum());
        stmt.bindLong(54, entity.getLectureSwitchType());
        stmt.bindLong(55, entity.getDisorder());
        stmt.bindLong(56, entity.getPhotoSwitch());
        stmt.bindLong(57, entity.getOverdueSwitch());
        stmt.bindLong(58, entity.getPigeonholeType());
        stmt.bindLong(59, entity.getNewCorrectEmendVersionFlag());
        stmt.bindLong(60, entity.getInputLock());
        stmt.bindLong(61, entity.getSubsectionAnswerMode());
        stmt.bindLong(62, entity.getIsCold() ? 1L: 0L);
        stmt.bindLong(63, entity.getLevelWorkOpen());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(64, level);
        }
 
        String correctRate = entity.getCorrectRate();
        if (correctRate != null) {
            stmt.bindString(65, correctRate);
        }
        stmt.bindLong(66, entity.getWorkBook());
        stmt.bindLong(67, entity.getAssignWay());
        stmt.bindLong(68, entity.getNormalBook());
        stmt.bindLong(69, entity.getHoliday());
        stmt.bindLong(70, entity.getPhotoType());
        stmt.bindLong(71, entity.getScoreCorrection());
        stmt.bindLong(72, entity.getSupportReport() ? 1L: 0L);
        stmt.bindLong(73, entity.getOptimize() ? 1L: 0L);
        stmt.bindLong(74, entity.getEmendOpenState());
        stmt.bindLong(75, entity.getUnveil());
        stmt.bindLong(76, entity.getWordsTranslate());
        stmt.bindLong(77, entity.getLateRecording());
        stmt.bindLong(78, entity.getCorrectionAuto());
        stmt.bindLong(79, entity.getOpenAi());
        stmt.bindLong(80, entity.getShowAi());
        stmt.bindLong(81, entity.getStudentCorrect());
 
        // Unboxed only when non-null, so a null Long cannot throw here.
        Long openAutoTime = entity.getOpenAutoTime();
        if (openAutoTime != null) {
            stmt.bindLong(82, openAutoTime);
        }
 
        Integer input = entity.getInput();
        if (input != null) {
            stmt.bindLong(83, input);
        }
        stmt.bindLong(84, entity.getQuestionPersonal() ? 1L: 0L);
        stmt.bindLong(85, entity.getFinishPersonal() ? 1L: 0L);
 
        Long overdueTime = entity.getOverdueTime();
        if (overdueTime != null) {
            stmt.bindLong(86, overdueTime);
        }
        stmt.bindLong(87, entity.getListenWrite() ? 1L: 0L);
        stmt.bindLong(88, entity.getAi());
        // Last parameter, 89, the same as in the DatabaseStatement overload.
        stmt.bindLong(89, entity.getShowBoard());
        // Closes the trace bracket for the SQLiteStatement overload.
        AppMethodBeat.o(5880);
    }

    /**
     * Reads the primary key from the cursor column at offset, which is where studentWorkId
     * (ordinal 0) sits when rows are read with this DAO's column order. A NULL column yields a
     * null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5881);
        // The isNull check keeps a NULL value as null instead of relying on getString's handling
        // of NULL.
        String result = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(5881);
        return result;
    }    

    /**
     * Creates a fresh WorkList and fills it through the three-argument readEntity. This overload
     * never returns null.
     */
    @Override
    public WorkList readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5883);
        WorkList entity = new WorkList();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5883);
        return entity;
    }
     
    /**
     * Fills an existing entity from the cursor row, reading column ordinal n at offset + n. The
     * offset lets the same code read a WorkList whose columns start partway through a wider row.
     * Every setter is called, so all fields of the passed entity are overwritten.
     */
    @Override
    public void readEntity(Cursor cursor, WorkList entity, int offset) {
        AppMethodBeat.i(5917);
        // String columns are checked with isNull first so a NULL column sets the field to null.
        entity.setStudentWorkId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive fields are read directly without isNull, relying on their NOT NULL columns.
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPeriod(cursor.getInt(offset + 5));
        entity.setAnswerState(cursor.getInt(offset + 6));
        entity.setPublishAnswer(cursor.getLong(offset + 7));
        entity.setPostscript(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSchedule(cursor.getInt(offset + 9));
        entity.setSubject(cursor.getInt(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setUptoTime(cursor.getLong(offset + 12));
        entity.setEmendNum(cursor.getInt(offset + 13));
        entity.setWorkFilePath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDoWorkType(cursor.getInt(offset + 15));
        entity.setAllQuestionNum(cursor.getInt(offset + 16));
        entity.setDoQuestionNum(cursor.getInt(offset + 17));
        // score and selfScore come back through getFloat, narrowing the REAL value stored by
        // bindDouble back to float.
        entity.setScore(cursor.getFloat(offset + 18));
        entity.setSelfScore(cursor.getFloat(offset + 19));
        entity.setState(cursor.getInt(offset + 20));
        entity.setOpenState(cursor.getInt(offset + 21));
        entity.setTopicNum(cursor.getInt(offset + 22));
        entity.setWrongNum(cursor.getInt(offset + 23));
        entity.setTeacherId(cursor.getLong(offset + 24));
        entity.setHaveSeen(cursor.getInt(offset + 25));
        entity.setRedo(cursor.getInt(offset + 26));
        entity.setWorkFlag(cursor.getInt(offset + 27));
        entity.setTopicIds(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setWorkVersion(cursor.getInt(offset + 29));
        entity.setExerciseId(cursor.getInt(offset + 30));
        entity.setCheckState(cursor.getInt(offset + 31));
        entity.setTotalScore(cursor.getInt(offset + 32));
        entity.setUrgeType(cursor.getInt(offset + 33));
        entity.setScanWorkId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPictureUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setPlaySpeed(cursor.getFloat(offset + 36));
        entity.setProofreadState(cursor.getInt(offset + 37));
        entity.setJson(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setScoreForm(cursor.getInt(offset + 39));
        // Booleans are rebuilt as getShort(...) != 0. For example, a stored 1 gives true and 0
        // gives false, and any other non-zero value also gives true.
        entity.setIsNew(cursor.getShort(offset + 40) != 0);
        entity.setKeyboardType(cursor.getInt(offset + 41));
        entity.setInputAssociate(cursor.getInt(offset + 42));
        entity.setExamId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setStartTime(cursor.getLong(offset + 44));
        entity.setEndTime(cursor.getLong(offset + 45));
        entity.setTopState(cursor.getInt(offset + 46));
        entity.setWorkMode(cursor.getInt(offset + 47));
        entity.setPreDownloadUrls(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setHandInType(cursor.getInt(offset + 49));
        entity.setSecret(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setCode(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setHaveEmendedNum(cursor.getInt(offset + 52));
        entity.setLectureSwitchType(cursor.getInt(offset + 53));
        entity.setDisorder(cursor.getInt(offset + 54));
        entity.setPhotoSwitch(cursor.getInt(offset + 55));
        entity.setOverdueSwitch(cursor.getInt(offset + 56));
        entity.setPigeonholeType(cursor.getInt(offset + 57));
        entity.setNewCorrectEmendVersionFlag(cursor.getInt(offset + 58));
        entity.setInputLock(cursor.getInt(offset + 59));
        entity.setSubsectionAnswerMode(cursor.getInt(offset + 60));
        entity.setIsCold(cursor.getShort(offset + 61) != 0);
        entity.setLevelWorkOpen(cursor.getInt(offset + 62));
        entity.setLevel(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setCorrectRate(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setWorkBook(cursor.getInt(offset + 65));
        entity.setAssignWay(cursor.getInt(offset + 66));
        entity.setNormalBook(cursor.getInt(offset + 67));
        entity.setHoliday(cursor.getInt(offset + 68));
        entity.setPhotoType(cursor.getInt(offset + 69));
        entity.setScoreCorrection(cursor.getInt(offset + 70));
        entity.setSupportReport(cursor.getShort(offset + 71) != 0);
        entity.setOptimize(cursor.getShort(offset + 72) != 0);
        entity.setEmendOpenState(cursor.getInt(offset + 73));
        entity.setUnveil(cursor.getInt(offset + 74));
        entity.setWordsTranslate(cursor.getInt(offset + 75));
        entity.setLateRecording(cursor.getInt(offset + 76));
        entity.setCorrectionAuto(cursor.getInt(offset + 77));
        entity.setOpenAi(cursor.getInt(offset + 78));
        entity.setShowAi(cursor.getInt(offset + 79));
        entity.setStudentCorrect(cursor.getInt(offset + 80));
        // For the boxed fields, isNull decides between null and the read value. Otherwise getLong
        // would return a number where NULL was stored.
        entity.setOpenAutoTime(cursor.isNull(offset + 81) ? null : cursor.getLong(offset + 81));
        // The nullable Integer is read with getInt and autoboxed only when the column holds a
        // value.
        entity.setInput(cursor.isNull(offset + 82) ? null : cursor.getInt(offset + 82));
        entity.setQuestionPersonal(cursor.getShort(offset + 83) != 0);
        entity.setFinishPersonal(cursor.getShort(offset + 84) != 0);
        entity.setOverdueTime(cursor.isNull(offset + 85) ? null : cursor.getLong(offset + 85));
        entity.setListenWrite(cursor.getShort(offset + 86) != 0);
        entity.setAi(cursor.getInt(offset + 87));
        // Offset+88 is the last column, showBoard. The Properties ordinals, CREATE TABLE and
        // bindValues all end at the same column.
        entity.setShowBoard(cursor.getInt(offset + 88));
        // Closes the trace bracket for the filling readEntity.
        AppMethodBeat.o(5917);
     }
        
    /**
     * Called after an insert to report the entity's key. The key here is a String chosen by the
     * caller, so the SQLite rowId is ignored and the existing studentWorkId is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(WorkList entity, long rowId) {
        AppMethodBeat.i(5918);
        String result = entity.getStudentWorkId();
        AppMethodBeat.o(5918);
        return result;
    }
        
    /**
     * Returns the entity's studentWorkId, or null when the entity itself is null.
     */
    @Override
    public String getKey(WorkList entity) {
        AppMethodBeat.i(5919);
        // Both return paths call AppMethodBeat.o with the same id, so the trace bracket is closed
        // whether or not the entity is null.
        if(entity != null) {
            String result = entity.getStudentWorkId();
            AppMethodBeat.o(5919);
            return result;
        }
        // Reached only for a null entity.
        AppMethodBeat.o(5919);
        return null;
    }

    /**
     * Reports whether the entity already carries a key, true exactly when studentWorkId is
     * non-null. An empty string still counts as having a key.
     */
    @Override
    public boolean hasKey(WorkList entity) {
        AppMethodBeat.i(5920);
        // Only the key field is checked, not whether a matching row exists in the table.
        boolean hasKey = entity.getStudentWorkId() != null;
        AppMethodBeat.o(5920);
        return hasKey;
    }

    /**
     * Returning true tells AbstractDao that WorkList rows may be updated in place, so update
     * operations on this DAO are allowed.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
