/*
 * Maps WorkResultBean objects to rows of the work_result_report table and back, keyed by the
 * string studentWorkId. The Properties ordinals, the column order in createTable, the 1-based bind
 * indices in bindValues and the cursor offsets in readEntity all follow one sequence of seventeen
 * columns. A column that is added or moved must therefore change in all four places together.
 * Writes go through bindValues and reads go through readEntity and readKey. The key comes from the
 * entity itself, not from the SQLite row id.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.WorkResultBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "work_result_report".
 */
public class WorkResultBeanDao extends AbstractDao<WorkResultBean, String> {

    /**
     * Table name that createTable, dropTable and the index name also spell out as literals, so a
     * rename has to touch each of them.
     */
    public static final String TABLENAME = "work_result_report";

    /**
     * Properties of entity WorkResultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property equals its cursor offset in readEntity and is one less than
         * its bind index in bindValues. For example, Score has ordinal 6, cursor offset 6 and bind
         * index 7.
         */
        public final static Property StudentWorkId = new Property(0, String.class, "studentWorkId", true, "STUDENT_WORK_ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property LimitTime = new Property(3, int.class, "limitTime", false, "LIMIT_TIME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property TotalScore = new Property(5, int.class, "totalScore", false, "TOTAL_SCORE");
        /**
         * Score is the only boxed numeric field, so it alone can hold null and maps to a nullable
         * REAL column; the int and long fields map to NOT NULL INTEGER columns.
         */
        public final static Property Score = new Property(6, Float.class, "score", false, "SCORE");
        public final static Property HandIn = new Property(7, int.class, "handIn", false, "HAND_IN");
        public final static Property Ranking = new Property(8, int.class, "ranking", false, "RANKING");
        public final static Property TopicNum = new Property(9, int.class, "topicNum", false, "TOPIC_NUM");
        public final static Property CostTime = new Property(10, long.class, "costTime", false, "COST_TIME");
        public final static Property CheckState = new Property(11, int.class, "checkState", false, "CHECK_STATE");
        public final static Property HandInPercent = new Property(12, int.class, "handInPercent", false, "HAND_IN_PERCENT");
        public final static Property LateTime = new Property(13, long.class, "lateTime", false, "LATE_TIME");
        public final static Property LevelWorkOpen = new Property(14, int.class, "levelWorkOpen", false, "LEVEL_WORK_OPEN");
        public final static Property Level = new Property(15, String.class, "level", false, "LEVEL");
        public final static Property CorrectRate = new Property(16, String.class, "correctRate", false, "CORRECT_RATE");
    }


    public WorkResultBeanDao(DaoConfig config) {
        super(config);
    }

    public WorkResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, in which case a second call fails on the existing
        // table. The same prefix also guards the unique index created below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"work_result_report\" (" + //
                "\"STUDENT_WORK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: studentWorkId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"LIMIT_TIME\" INTEGER NOT NULL ," + // 3: limitTime
                "\"NAME\" TEXT," + // 4: name
                "\"TOTAL_SCORE\" INTEGER NOT NULL ," + // 5: totalScore
                "\"SCORE\" REAL," + // 6: score
                "\"HAND_IN\" INTEGER NOT NULL ," + // 7: handIn
                "\"RANKING\" INTEGER NOT NULL ," + // 8: ranking
                "\"TOPIC_NUM\" INTEGER NOT NULL ," + // 9: topicNum
                "\"COST_TIME\" INTEGER NOT NULL ," + // 10: costTime
                "\"CHECK_STATE\" INTEGER NOT NULL ," + // 11: checkState
                "\"HAND_IN_PERCENT\" INTEGER NOT NULL ," + // 12: handInPercent
                "\"LATE_TIME\" INTEGER NOT NULL ," + // 13: lateTime
                "\"LEVEL_WORK_OPEN\" INTEGER NOT NULL ," + // 14: levelWorkOpen
                "\"LEVEL\" TEXT," + // 15: level
                "\"CORRECT_RATE\" TEXT);"); // 16: correctRate
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_work_result_report_STUDENT_WORK_ID" +
                " ON \"work_result_report\"" +
                " (\"STUDENT_WORK_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error; with
        // true the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"work_result_report\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkResultBean entity) {
        // Clearing comes first because a statement may be reused. A null string or score below is
        // simply not bound, and only the cleared binding makes that parameter SQL NULL instead of
        // the previous entity's value.
        stmt.clearBindings();

        String studentWorkId = entity.getStudentWorkId();
        // A null key is left unbound and so becomes NULL, which the PRIMARY KEY NOT NULL column
        // rejects. The entity needs its studentWorkId set before it is saved.
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
        stmt.bindLong(2, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getLimitTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getTotalScore());

        // The Float is widened to double for binding and read back with getFloat, so a value such
        // as 87.5 round-trips exactly.
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(7, score);
        }
        // These getters return primitives, so every one of these columns is always bound, and a
        // field never assigned is stored as 0.
        stmt.bindLong(8, entity.getHandIn());
        stmt.bindLong(9, entity.getRanking());
        stmt.bindLong(10, entity.getTopicNum());
        stmt.bindLong(11, entity.getCostTime());
        stmt.bindLong(12, entity.getCheckState());
        stmt.bindLong(13, entity.getHandInPercent());
        stmt.bindLong(14, entity.getLateTime());
        stmt.bindLong(15, entity.getLevelWorkOpen());

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(16, level);
        }

        String correctRate = entity.getCorrectRate();
        if (correctRate != null) {
            stmt.bindString(17, correctRate);
        }
    }

    /**
     * Same binding sequence as the DatabaseStatement overload, here for the platform
     * SQLiteStatement. The two must stay identical so that either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkResultBean entity) {
        stmt.clearBindings();

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
        stmt.bindLong(2, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getLimitTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getTotalScore());

        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(7, score);
        }
        stmt.bindLong(8, entity.getHandIn());
        stmt.bindLong(9, entity.getRanking());
        stmt.bindLong(10, entity.getTopicNum());
        stmt.bindLong(11, entity.getCostTime());
        stmt.bindLong(12, entity.getCheckState());
        stmt.bindLong(13, entity.getHandInPercent());
        stmt.bindLong(14, entity.getLateTime());
        stmt.bindLong(15, entity.getLevelWorkOpen());

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(16, level);
        }

        String correctRate = entity.getCorrectRate();
        if (correctRate != null) {
            stmt.bindString(17, correctRate);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WorkResultBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument overload, so the column
        // mapping exists in one place.
        WorkResultBean entity = new WorkResultBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WorkResultBean entity, int offset) {
        // Offset is where this entity's columns start in the cursor. With offset 3, correctRate
        // comes from column 3 + 16 = 19. Nullable columns are checked with isNull so that they
        // come back as null.
        entity.setStudentWorkId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLimitTime(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalScore(cursor.getInt(offset + 5));
        // The isNull check keeps a NULL score distinct from 0 when it is read back into the boxed
        // Float.
        entity.setScore(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setHandIn(cursor.getInt(offset + 7));
        entity.setRanking(cursor.getInt(offset + 8));
        entity.setTopicNum(cursor.getInt(offset + 9));
        entity.setCostTime(cursor.getLong(offset + 10));
        entity.setCheckState(cursor.getInt(offset + 11));
        entity.setHandInPercent(cursor.getInt(offset + 12));
        entity.setLateTime(cursor.getLong(offset + 13));
        entity.setLevelWorkOpen(cursor.getInt(offset + 14));
        entity.setLevel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCorrectRate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final String updateKeyAfterInsert(WorkResultBean entity, long rowId) {
        // The key is the string already held by the entity, so the rowId from SQLite is ignored
        // and the entity is left unchanged after insert.
        return entity.getStudentWorkId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(WorkResultBean entity) {
        // A null entity gives a null key here rather than a NullPointerException.
        if (entity != null) {
            return entity.getStudentWorkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkResultBean entity) {
        // Unlike getKey, this dereferences the entity directly, so the argument must be non-null.
        // It reports whether the string key has been set.
        return entity.getStudentWorkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
