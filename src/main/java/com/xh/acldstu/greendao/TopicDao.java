/*
 * Maps Topic objects to rows of the TOPIC table in SQLite through greenDAO, with a Long key held
 * in the _id column. createTable and dropTable manage the table and its unique index on topic ID
 * plus student work ID. The two bindValues methods write an entity's fields into an insert or
 * update statement. The readEntity methods rebuild an entity from a cursor row. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. All of these share one column
 * order, so a column added or moved must change in every method together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.Topic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 试题表
 */
public class TopicDao extends AbstractDao<Topic, Long> {

    /**
     * The SQL in createTable and dropTable writes "TOPIC" itself rather than using this constant,
     * so a rename has to touch all three places.
     */
    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, one less than its bind index in
         * bindValues, and its cursor offset in readEntity. For example, LectureState has ordinal
         * 11, is bound at 12 and is read at offset + 11. The update field maps to the column
         * "mUpdate", not "UPDATE", so queries should go through this Property instead of a typed
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * 试题ID
         */
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        /**
         * 学生作业ID
         */
        public final static Property StudentWorkId = new Property(2, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        /**
         * 是否自批
         */
        public final static Property SelfRevise = new Property(3, boolean.class, "selfRevise", false, "SELF_REVISE");
        /**
         * 听讲时间段
         */
        public final static Property ListenTime = new Property(4, String.class, "listenTime", false, "LISTEN_TIME");
        /**
         * 试题状态
         */
        public final static Property TopicState = new Property(5, int.class, "topicState", false, "TOPIC_STATE");
        /**
         * 试题类型
         */
        public final static Property TopicType = new Property(6, int.class, "topicType", false, "TOPIC_TYPE");
        /**
         * 难度
         */
        public final static Property Difficulty = new Property(7, int.class, "difficulty", false, "DIFFICULTY");
        /**
         * 是否更新
         */
        public final static Property Update = new Property(8, boolean.class, "update", false, "mUpdate");
        /**
         * 是否请求协助
         */
        public final static Property Help = new Property(9, boolean.class, "help", false, "HELP");
        /**
         * 讲透题标记
         */
        public final static Property ListenExplain = new Property(10, int.class, "listenExplain", false, "LISTEN_EXPLAIN");
        /**
         * 讲透题发送状态
         */
        public final static Property LectureState = new Property(11, int.class, "lectureState", false, "LECTURE_STATE");
    }


    public TopicDao(DaoConfig config) {
        super(config);
    }

    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix feeds both statements, so with ifNotExists true neither the table nor
        // the index fails if it already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LISTEN_TIME is the only column that may be NULL; every other non-key column must be
        // given a value on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" TEXT NOT NULL ," + // 1: topicId
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 2: studentWorkId
                "\"SELF_REVISE\" INTEGER NOT NULL ," + // 3: selfRevise
                "\"LISTEN_TIME\" TEXT," + // 4: listenTime
                "\"TOPIC_STATE\" INTEGER NOT NULL ," + // 5: topicState
                "\"TOPIC_TYPE\" INTEGER NOT NULL ," + // 6: topicType
                "\"DIFFICULTY\" INTEGER NOT NULL ," + // 7: difficulty
                "\"mUpdate\" INTEGER NOT NULL ," + // 8: update
                "\"HELP\" INTEGER NOT NULL ," + // 9: help
                "\"LISTEN_EXPLAIN\" INTEGER NOT NULL ," + // 10: listenExplain
                "\"LECTURE_STATE\" INTEGER NOT NULL );"); // 11: lectureState
        // Allows at most one row per topic ID and student work ID pair, so a plain insert of a
        // pair already stored fails with a SQLite constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TOPIC_TOPIC_ID_STUDENT_WORK_ID ON \"TOPIC\"" +
                " (\"TOPIC_ID\" ASC,\"STUDENT_WORK_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error. SQLite drops
        // the unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Topic entity) {
        // The statement can be reused, so any slot left unbound would keep the previous entity's
        // value. Clearing first makes a skipped id or listenTime bind as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, which lets SQLite choose the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both IDs are bound without a null check and their columns are NOT NULL, so the entity
        // has to supply both.
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getStudentWorkId());
        // Booleans are stored as 1 or 0, and readEntity turns them back with getShort != 0.
        stmt.bindLong(4, entity.getSelfRevise() ? 1L : 0L);

        String listenTime = entity.getListenTime();
        if (listenTime != null) {
            stmt.bindString(5, listenTime);
        }
        stmt.bindLong(6, entity.getTopicState());
        stmt.bindLong(7, entity.getTopicType());
        stmt.bindLong(8, entity.getDifficulty());
        stmt.bindLong(9, entity.getUpdate() ? 1L : 0L);
        stmt.bindLong(10, entity.getHelp() ? 1L : 0L);
        stmt.bindLong(11, entity.getListenExplain());
        stmt.bindLong(12, entity.getLectureState());
    }

    /**
     * Same mapping as the DatabaseStatement version, but for the platform statement type, so any
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Topic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindLong(4, entity.getSelfRevise() ? 1L : 0L);

        String listenTime = entity.getListenTime();
        if (listenTime != null) {
            stmt.bindString(5, listenTime);
        }
        stmt.bindLong(6, entity.getTopicState());
        stmt.bindLong(7, entity.getTopicType());
        stmt.bindLong(8, entity.getDifficulty());
        stmt.bindLong(9, entity.getUpdate() ? 1L : 0L);
        stmt.bindLong(10, entity.getHelp() ? 1L : 0L);
        stmt.bindLong(11, entity.getListenExplain());
        stmt.bindLong(12, entity.getLectureState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block and comes back as null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        Topic entity = new Topic();
        // A fresh Topic is filled in by the overload below, so both read paths share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        // offset is where this entity's columns start in the cursor. If a query puts 12 other
        // columns first, offset is 12 and the id is read from column 12, topicId from column 13.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.getString(offset + 1));
        entity.setStudentWorkId(cursor.getString(offset + 2));
        entity.setSelfRevise(cursor.getShort(offset + 3) != 0);
        // listenTime is checked for NULL because it is the only nullable text column here.
        entity.setListenTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTopicState(cursor.getInt(offset + 5));
        entity.setTopicType(cursor.getInt(offset + 6));
        entity.setDifficulty(cursor.getInt(offset + 7));
        entity.setUpdate(cursor.getShort(offset + 8) != 0);
        entity.setHelp(cursor.getShort(offset + 9) != 0);
        entity.setListenExplain(cursor.getInt(offset + 10));
        entity.setLectureState(cursor.getInt(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Topic entity, long rowId) {
        // rowId is the id SQLite assigned on insert, and it is stored so later updates and deletes
        // find the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Topic entity) {
        // Tolerates a null entity by returning null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Topic entity) {
        // Unlike getKey, this reads the id directly and therefore needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities may be changed, so it can set the new key on them
        // after an insert.
        return true;
    }

}
