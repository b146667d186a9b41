/*
 * Maps QuestionBean objects to and from the SQLite table "question_bean_V1" for greenDAO, whose
 * AbstractDao base class calls these methods during inserts, updates, loads and queries.
 * createTable and dropTable build or remove the schema, with 21 columns. bindValues writes an
 * entity's fields into statement parameters 1 to 21 in column order, and readEntity reads them
 * back from cursor columns offset to offset+20. The column order is shared by Properties, the
 * CREATE TABLE text, both bindValues methods and readEntity, so a change to one must be repeated
 * in all of them. The key is the string questionId supplied by the entity, not a generated row id.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.QuestionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "question_bean_V1".
 */
public class QuestionBeanDao extends AbstractDao<QuestionBean, String> {

    /**
     * The same table name is also written out in the SQL strings of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "question_bean_V1";

    /**
     * Properties of entity QuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, and it matches the cursor offset in
         * readEntity and the bind index minus one. The fourth argument, true, marks QUESTION_ID as
         * the primary key.
         */
        public final static Property QuestionId = new Property(0, String.class, "questionId", true, "QUESTION_ID");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property SystemType = new Property(2, int.class, "systemType", false, "SYSTEM_TYPE");
        public final static Property UserType = new Property(3, int.class, "userType", false, "USER_TYPE");
        public final static Property Difficulty = new Property(4, int.class, "difficulty", false, "DIFFICULTY");
        public final static Property ErrorRate = new Property(5, int.class, "errorRate", false, "ERROR_RATE");
        public final static Property AnswerUrl = new Property(6, String.class, "answerUrl", false, "ANSWER_URL");
        public final static Property ExplainContent = new Property(7, String.class, "explainContent", false, "EXPLAIN_CONTENT");
        public final static Property IsImageUrlByExplain = new Property(8, boolean.class, "isImageUrlByExplain", false, "IS_IMAGE_URL_BY_EXPLAIN");
        public final static Property ListeningUrl = new Property(9, String.class, "listeningUrl", false, "LISTENING_URL");
        public final static Property StemContent = new Property(10, String.class, "stemContent", false, "STEM_CONTENT");
        public final static Property IsImageUrlByStem = new Property(11, boolean.class, "isImageUrlByStem", false, "IS_IMAGE_URL_BY_STEM");
        /**
         * Order and Update are stored in the columns mOrder and mUpdate rather than ORDER and
         * UPDATE, which are SQL keywords, so raw SQL must use these column names.
         */
        public final static Property Order = new Property(12, int.class, "order", false, "mOrder");
        public final static Property Update = new Property(13, boolean.class, "update", false, "mUpdate");
        public final static Property Bad = new Property(14, boolean.class, "bad", false, "BAD");
        public final static Property LayoutType = new Property(15, int.class, "layoutType", false, "LAYOUT_TYPE");
        public final static Property Encrypt = new Property(16, int.class, "encrypt", false, "ENCRYPT");
        public final static Property ExistsLecture = new Property(17, int.class, "existsLecture", false, "EXISTS_LECTURE");
        public final static Property SubjectId = new Property(18, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property OtherFieldStr = new Property(19, String.class, "otherFieldStr", false, "OTHER_FIELD_STR");
        public final static Property ListeningText = new Property(20, String.class, "listeningText", false, "LISTENING_TEXT");
    }


    public QuestionBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passing the DaoSession hands it to the base class, which the single-argument constructor
     * does not do.
     */
    public QuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is true and the table already exists, the statement does nothing. If it
        // is false, SQLite raises an error for an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backing Java primitives (int, boolean) are NOT NULL. The String columns accept
        // NULL, except QUESTION_ID, which as the primary key must be non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"question_bean_V1\" (" +
                "\"QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: questionId
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"SYSTEM_TYPE\" INTEGER NOT NULL ," + // 2: systemType
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 3: userType
                "\"DIFFICULTY\" INTEGER NOT NULL ," + // 4: difficulty
                "\"ERROR_RATE\" INTEGER NOT NULL ," + // 5: errorRate
                "\"ANSWER_URL\" TEXT," + // 6: answerUrl
                "\"EXPLAIN_CONTENT\" TEXT," + // 7: explainContent
                "\"IS_IMAGE_URL_BY_EXPLAIN\" INTEGER NOT NULL ," + // 8: isImageUrlByExplain
                "\"LISTENING_URL\" TEXT," + // 9: listeningUrl
                "\"STEM_CONTENT\" TEXT," + // 10: stemContent
                "\"IS_IMAGE_URL_BY_STEM\" INTEGER NOT NULL ," + // 11: isImageUrlByStem
                "\"mOrder\" INTEGER NOT NULL ," + // 12: order
                "\"mUpdate\" INTEGER NOT NULL ," + // 13: update
                "\"BAD\" INTEGER NOT NULL ," + // 14: bad
                "\"LAYOUT_TYPE\" INTEGER NOT NULL ," + // 15: layoutType
                "\"ENCRYPT\" INTEGER NOT NULL ," + // 16: encrypt
                "\"EXISTS_LECTURE\" INTEGER NOT NULL ," + // 17: existsLecture
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 18: subjectId
                "\"OTHER_FIELD_STR\" TEXT," + // 19: otherFieldStr
                "\"LISTENING_TEXT\" TEXT);"); // 20: listeningText
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"question_bean_V1\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionBean entity) {
        // The statement can be reused for many entities. Clearing it first matters because null
        // strings are skipped below, and their parameters must be NULL rather than keep a previous
        // entity's value.
        stmt.clearBindings();
        // The key is bound without a null check. The NOT NULL primary key gives a null questionId
        // nowhere to go.
        stmt.bindString(1, entity.getQuestionId());

        // Optional strings are bound only when non-null, so a null field becomes a NULL column
        // through the earlier clearBindings.
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        stmt.bindLong(3, entity.getSystemType());
        stmt.bindLong(4, entity.getUserType());
        stmt.bindLong(5, entity.getDifficulty());
        stmt.bindLong(6, entity.getErrorRate());

        String answerUrl = entity.getAnswerUrl();
        if (answerUrl != null) {
            stmt.bindString(7, answerUrl);
        }

        String explainContent = entity.getExplainContent();
        if (explainContent != null) {
            stmt.bindString(8, explainContent);
        }
        // Booleans are stored as 1 or 0 and turned back into true or false by readEntity's "!= 0"
        // test.
        stmt.bindLong(9, entity.getIsImageUrlByExplain() ? 1L : 0L);

        String listeningUrl = entity.getListeningUrl();
        if (listeningUrl != null) {
            stmt.bindString(10, listeningUrl);
        }

        String stemContent = entity.getStemContent();
        if (stemContent != null) {
            stmt.bindString(11, stemContent);
        }
        stmt.bindLong(12, entity.getIsImageUrlByStem() ? 1L : 0L);
        // Int fields are widened to long for bindLong, and readEntity reads them back with getInt,
        // so any int value round-trips unchanged.
        stmt.bindLong(13, entity.getOrder());
        stmt.bindLong(14, entity.getUpdate() ? 1L : 0L);
        stmt.bindLong(15, entity.getBad() ? 1L : 0L);
        stmt.bindLong(16, entity.getLayoutType());
        stmt.bindLong(17, entity.getEncrypt());
        stmt.bindLong(18, entity.getExistsLecture());
        stmt.bindLong(19, entity.getSubjectId());

        String otherFieldStr = entity.getOtherFieldStr();
        if (otherFieldStr != null) {
            stmt.bindString(20, otherFieldStr);
        }

        String listeningText = entity.getListeningText();
        if (listeningText != null) {
            stmt.bindString(21, listeningText);
        }
    }

    /**
     * Performs the same steps as the DatabaseStatement variant but on the Android SQLiteStatement
     * type, so the two bodies must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionBean entity) {
        stmt.clearBindings();
        // Android's SQLiteStatement.bindString throws IllegalArgumentException on a null value, so
        // a null questionId fails here before any SQL runs.
        stmt.bindString(1, entity.getQuestionId());

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        stmt.bindLong(3, entity.getSystemType());
        stmt.bindLong(4, entity.getUserType());
        stmt.bindLong(5, entity.getDifficulty());
        stmt.bindLong(6, entity.getErrorRate());

        String answerUrl = entity.getAnswerUrl();
        if (answerUrl != null) {
            stmt.bindString(7, answerUrl);
        }

        String explainContent = entity.getExplainContent();
        if (explainContent != null) {
            stmt.bindString(8, explainContent);
        }
        stmt.bindLong(9, entity.getIsImageUrlByExplain() ? 1L : 0L);

        String listeningUrl = entity.getListeningUrl();
        if (listeningUrl != null) {
            stmt.bindString(10, listeningUrl);
        }

        String stemContent = entity.getStemContent();
        if (stemContent != null) {
            stmt.bindString(11, stemContent);
        }
        stmt.bindLong(12, entity.getIsImageUrlByStem() ? 1L : 0L);
        stmt.bindLong(13, entity.getOrder());
        stmt.bindLong(14, entity.getUpdate() ? 1L : 0L);
        stmt.bindLong(15, entity.getBad() ? 1L : 0L);
        stmt.bindLong(16, entity.getLayoutType());
        stmt.bindLong(17, entity.getEncrypt());
        stmt.bindLong(18, entity.getExistsLecture());
        stmt.bindLong(19, entity.getSubjectId());

        String otherFieldStr = entity.getOtherFieldStr();
        if (otherFieldStr != null) {
            stmt.bindString(20, otherFieldStr);
        }

        String listeningText = entity.getListeningText();
        if (listeningText != null) {
            stmt.bindString(21, listeningText);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the same first column that readEntity uses for questionId, at the
        // caller-supplied offset.
        return cursor.getString(offset + 0);
    }

    @Override
    public QuestionBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        QuestionBean entity = new QuestionBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuestionBean entity, int offset) {
        // The offset lets these columns be read when they do not start at column 0 of the row. For
        // example, with offset 3, questionId comes from column 3 and listeningText from column 23.
        entity.setQuestionId(cursor.getString(offset + 0));
        // Nullable TEXT columns are checked with isNull, so a NULL cell sets the field to null.
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL integer columns are read directly with getInt and need no null check.
        entity.setSystemType(cursor.getInt(offset + 2));
        entity.setUserType(cursor.getInt(offset + 3));
        entity.setDifficulty(cursor.getInt(offset + 4));
        entity.setErrorRate(cursor.getInt(offset + 5));
        entity.setAnswerUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExplainContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A stored 1 gives true and a stored 0 gives false. Any other nonzero value also reads as
        // true.
        entity.setIsImageUrlByExplain(cursor.getShort(offset + 8) != 0);
        entity.setListeningUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStemContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsImageUrlByStem(cursor.getShort(offset + 11) != 0);
        entity.setOrder(cursor.getInt(offset + 12));
        entity.setUpdate(cursor.getShort(offset + 13) != 0);
        entity.setBad(cursor.getShort(offset + 14) != 0);
        entity.setLayoutType(cursor.getInt(offset + 15));
        entity.setEncrypt(cursor.getInt(offset + 16));
        entity.setExistsLecture(cursor.getInt(offset + 17));
        entity.setSubjectId(cursor.getInt(offset + 18));
        entity.setOtherFieldStr(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setListeningText(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final String updateKeyAfterInsert(QuestionBean entity, long rowId) {
        // The rowId that SQLite assigned is ignored, because the key is the entity's own
        // questionId, which the insert leaves unchanged.
        return entity.getQuestionId();
    }

    @Override
    public String getKey(QuestionBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getQuestionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionBean entity) {
        // Every call throws UnsupportedOperationException. getKey returns the questionId for
        // callers that need the key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on QuestionBean rows, matched
        // by their questionId key.
        return true;
    }

}
