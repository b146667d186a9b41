/*
 * Maps TopicV1 objects to rows of the Topic_V1 table in SQLite through greenDAO, with a Long key
 * held in the _id column. The table has nineteen columns. Most are flags, counters and nullable
 * text, and the answer URL list is kept as one text value. createTable builds the table and a
 * unique index on student work ID plus topic ID. The two bindValues methods turn an entity into
 * statement parameters, and readEntity rebuilds one from a cursor row. One ListStringConverter
 * instance handles the list in both directions. All methods depend on the same column order, so a
 * change to one column has to be repeated in createTable, Properties, both bindValues methods and
 * readEntity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.TopicV1;
import com.pribelio.component.base.converter.ListStringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Column order here differs from TopicDao's TOPIC table. For example, listenTime is ordinal 10
 * here and 4 there, so the two mappings cannot be used in place of each other.
 */
public class TopicV1Dao extends AbstractDao<TopicV1, Long> {

    /**
     * The mixed-case name is written out again inside the createTable and dropTable SQL, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "Topic_V1";

    /**
     * Properties of entity TopicV1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, one less than its bind index, and
         * its cursor offset in readEntity. For example, AnswerUrlList has ordinal 18, is bound at
         * 19 and is read at offset + 18. It is declared as a String property because the list is
         * stored as text.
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
         * 是否批改过
         */
        public final static Property Revised = new Property(4, boolean.class, "revised", false, "REVISED");
        /**
         * 试题状态
         */
        public final static Property TopicState = new Property(5, int.class, "topicState", false, "TOPIC_STATE");
        /**
         * 是否请求协助
         */
        public final static Property Help = new Property(6, boolean.class, "help", false, "HELP");
        /**
         * 计时时间
         */
        public final static Property UseTime = new Property(7, long.class, "useTime", false, "USE_TIME");
        /**
         * 讲透题标记
         */
        public final static Property ListenExplain = new Property(8, int.class, "listenExplain", false, "LISTEN_EXPLAIN");
        /**
         * 讲透题发送状态
         */
        public final static Property LectureState = new Property(9, int.class, "lectureState", false, "LECTURE_STATE");
        /**
         * 听讲时间段
         */
        public final static Property ListenTime = new Property(10, String.class, "listenTime", false, "LISTEN_TIME");
        /**
         * 题目URL
         */
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        /**
         * 题目PATH
         */
        public final static Property Path = new Property(12, String.class, "path", false, "PATH");
        /**
         * 批改URL
         */
        public final static Property ReviseUrl = new Property(13, String.class, "reviseUrl", false, "REVISE_URL");
        /**
         * 批改PATH
         */
        public final static Property RevisePath = new Property(14, String.class, "revisePath", false, "REVISE_PATH");
        /**
         * 标签
         */
        public final static Property LabelStr = new Property(15, String.class, "labelStr", false, "LABEL_STR");
        /**
         * 是否需要验题
         */
        public final static Property Proof = new Property(16, int.class, "proof", false, "PROOF");
        /**
         * 题目类型
         */
        public final static Property TopicType = new Property(17, int.class, "topicType", false, "TOPIC_TYPE");
        /**
         * 答案图片url列表
         */
        public final static Property AnswerUrlList = new Property(18, String.class, "answerUrlList", false, "ANSWER_URL_LIST");
    }


    public TopicV1Dao(DaoConfig config) {
        super(config);
    }

    public TopicV1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix feeds both the table and the index statement, so a repeat call with
        // ifNotExists true succeeds for both.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The nullable columns are listenTime, url, path, reviseUrl, revisePath, labelStr and
        // answerUrlList, and the rest are NOT NULL. The unique index that follows lists
        // STUDENT_WORK_ID before TOPIC_ID, the reverse of TopicDao's index, and allows only one
        // row per pair, so a plain insert of an existing pair fails.
        db.execSQL("CREATE TABLE " + constraint + "\"Topic_V1\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" TEXT NOT NULL ," + // 1: topicId
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 2: studentWorkId
                "\"SELF_REVISE\" INTEGER NOT NULL ," + // 3: selfRevise
                "\"REVISED\" INTEGER NOT NULL ," + // 4: revised
                "\"TOPIC_STATE\" INTEGER NOT NULL ," + // 5: topicState
                "\"HELP\" INTEGER NOT NULL ," + // 6: help
                "\"USE_TIME\" INTEGER NOT NULL ," + // 7: useTime
                "\"LISTEN_EXPLAIN\" INTEGER NOT NULL ," + // 8: listenExplain
                "\"LECTURE_STATE\" INTEGER NOT NULL ," + // 9: lectureState
                "\"LISTEN_TIME\" TEXT," + // 10: listenTime
                "\"URL\" TEXT," + // 11 url
                "\"PATH\" TEXT," + // 12 path
                "\"REVISE_URL\" TEXT," + // 13 reviseUrl
                "\"REVISE_PATH\" TEXT," + // 14 revisePath
                "\"LABEL_STR\" TEXT," + // 15 labelStr
                "\"PROOF\" INTEGER NOT NULL ," + // 16 proof
                "\"TOPIC_TYPE\" INTEGER NOT NULL ," + // 17 topicType
                "\"ANSWER_URL_LIST\" TEXT);"); // 18: answerUrlList
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Topic_V1_STUDENT_WORK_ID_TOPIC_ID ON \"Topic_V1\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"TOPIC_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error. The index is dropped
        // along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Topic_V1\"";
        db.execSQL(sql);
    }

    /**
     * A single converter per DAO serves both bindValues methods and readEntity, so the text
     * written and the text parsed follow the same format.
     */
    private final ListStringConverter answerUrlListConverter = new ListStringConverter();

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicV1 entity) {
        // The statement may be reused, so clearing first makes every slot skipped below bind as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving id unbound lets SQLite assign the next AUTOINCREMENT row id, which
        // updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check is made on these two IDs, and their columns are NOT NULL, so every entity
        // written must carry both.
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getStudentWorkId());
        // Booleans go in as 1 or 0, and readEntity maps them back with getShort != 0.
        stmt.bindLong(4, entity.getSelfRevise() ? 1L : 0L);
        stmt.bindLong(5, entity.getRevised() ? 1L : 0L);
        stmt.bindLong(6, entity.getTopicState());
        stmt.bindLong(7, entity.getHelp() ? 1L : 0L);
        // useTime is a long bound as is, and it is read back with getLong so no range is lost.
        stmt.bindLong(8, entity.getUseTime());
        stmt.bindLong(9, entity.getListenExplain());
        stmt.bindLong(10, entity.getLectureState());

        // Each nullable text field is bound only when present, so a null field leaves its column
        // NULL and readEntity turns that back into null.
        String listenTime = entity.getListenTime();
        if (listenTime != null) {
            stmt.bindString(11, listenTime);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(13, path);
        }

        String reviseUrl = entity.getReviseUrl();
        if (reviseUrl != null) {
            stmt.bindString(14, reviseUrl);
        }

        String revisePath = entity.getRevisePath();
        if (revisePath != null) {
            stmt.bindString(15, revisePath);
        }

        String labelStr = entity.getLabelStr();
        if (labelStr != null) {
            stmt.bindString(16, labelStr);
        }
        stmt.bindLong(17, entity.getProof());
        stmt.bindLong(18, entity.getTopicType());

        // A null list is left unbound and stored as NULL. A non-null list is turned into one
        // string by the converter, so even an empty list is stored as text and not as NULL.
        List<String> answerUrlList = entity.getAnswerUrlList();
        if (answerUrlList != null) {
            stmt.bindString(19, answerUrlListConverter.convertToDatabaseValue(answerUrlList));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicV1 entity) {
        // Same mapping as the DatabaseStatement version, but for the platform statement type, so
        // the two methods must stay identical in index and order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTopicId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindLong(4, entity.getSelfRevise() ? 1L : 0L);
        stmt.bindLong(5, entity.getRevised() ? 1L : 0L);
        stmt.bindLong(6, entity.getTopicState());
        stmt.bindLong(7, entity.getHelp() ? 1L : 0L);
        stmt.bindLong(8, entity.getUseTime());
        stmt.bindLong(9, entity.getListenExplain());
        stmt.bindLong(10, entity.getLectureState());

        String listenTime = entity.getListenTime();
        if (listenTime != null) {
            stmt.bindString(11, listenTime);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(13, path);
        }

        String reviseUrl = entity.getReviseUrl();
        if (reviseUrl != null) {
            stmt.bindString(14, reviseUrl);
        }

        String revisePath = entity.getRevisePath();
        if (revisePath != null) {
            stmt.bindString(15, revisePath);
        }

        String labelStr = entity.getLabelStr();
        if (labelStr != null) {
            stmt.bindString(16, labelStr);
        }
        stmt.bindLong(17, entity.getProof());
        stmt.bindLong(18, entity.getTopicType());

        List<String> answerUrlList = entity.getAnswerUrlList();
        if (answerUrlList != null) {
            stmt.bindString(19, answerUrlListConverter.convertToDatabaseValue(answerUrlList));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block and becomes null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TopicV1 readEntity(Cursor cursor, int offset) {
        // A new TopicV1 is filled in by the overload below, so both read paths share one mapping.
        TopicV1 entity = new TopicV1();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TopicV1 entity, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, column 0 is
        // the id and column 18 the answer list.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.getString(offset + 1));
        entity.setStudentWorkId(cursor.getString(offset + 2));
        entity.setSelfRevise(cursor.getShort(offset + 3) != 0);
        entity.setRevised(cursor.getShort(offset + 4) != 0);
        entity.setTopicState(cursor.getInt(offset + 5));
        entity.setHelp(cursor.getShort(offset + 6) != 0);
        // getLong matches the long property, so large timer values come back unchanged.
        entity.setUseTime(cursor.getLong(offset + 7));
        entity.setListenExplain(cursor.getInt(offset + 8));
        entity.setLectureState(cursor.getInt(offset + 9));
        // Every nullable text column is checked with isNull first, so a NULL column gives a null
        // field rather than relying on what getString returns.
        entity.setListenTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)); // url
        entity.setPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)); // path
        entity.setReviseUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // reviseUrl
        entity.setRevisePath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)); // revisePath
        entity.setLabelStr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)); // labelStr
        entity.setProof(cursor.getInt(offset + 16)); // proof
        entity.setTopicType(cursor.getInt(offset + 17)); // topicType
        // The converter only sees non-NULL text, so a stored NULL becomes a null list without
        // calling it.
        entity.setAnswerUrlList(cursor.isNull(offset + 18) ? null : answerUrlListConverter.convertToEntityProperty(cursor.getString(offset + 18)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TopicV1 entity, long rowId) {
        // rowId is the id SQLite gave the new row, and it is stored so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TopicV1 entity) {
        // Accepts a null entity and returns null for it.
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
    public boolean hasKey(TopicV1 entity) {
        // Reads the id directly, so unlike getKey it needs a non-null entity.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities may be changed, so it can set the generated key on
        // them after an insert.
        return true;
    }

}
