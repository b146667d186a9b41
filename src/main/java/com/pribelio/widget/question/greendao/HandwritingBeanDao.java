/*
 * Maps HandwritingBean objects to rows of one SQLite table for greenDAO. It also creates and drops
 * that table and its two indexes. Each entity field has a fixed position in four places: the
 * Properties ordinal, the column order in createTable, the bind index (ordinal + 1) in both
 * bindValues methods and the cursor offset (ordinal) in readEntity. These must stay in step, so
 * adding or reordering a field means editing all four. After an insert, the generated row id is
 * written back into the entity.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pribelio.widget.question.bean.HandwritingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HandwritingBean".
 */
public class HandwritingBeanDao extends AbstractDao<HandwritingBean, Long> {
    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "HandwritingBean";

    /**
     * Properties of entity HandwritingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: readEntity reads this field at cursor offset + 0, and
         * bindValues binds it at parameter 1. The id is the primary key and is stored in the "_id"
         * column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property WorkKey = new Property(1, String.class, "workKey", false, "WORK_KEY");
        public static final Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        /**
         * Fields declared int or long map to NOT NULL columns. Integer and String fields map to
         * nullable columns, except WorkKey, QuestionId and VersionTag, which are Strings stored in
         * NOT NULL columns.
         */
        public static final Property EmptyIndex = new Property(3, int.class, "emptyIndex", false, "EMPTY_INDEX");
        public static final Property Area = new Property(4, int.class, "area", false, "AREA");
        public static final Property HandwritingType = new Property(5, int.class, "handwritingType", false, "HANDWRITING_TYPE");
        public static final Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public static final Property ModifyTime = new Property(7, long.class, "modifyTime", false, "MODIFY_TIME");
        public static final Property ContentType = new Property(8, Integer.class, "contentType", false, "CONTENT_TYPE");
        public static final Property ContentUrl = new Property(9, String.class, "contentUrl", false, "CONTENT_URL");
        public static final Property HandwritingBgUrl = new Property(10, String.class, "handwritingBgUrl", false, "HANDWRITING_BG_URL");
        public static final Property ContentWidth = new Property(11, Integer.class, "contentWidth", false, "CONTENT_WIDTH");
        public static final Property ContentHeight = new Property(12, Integer.class, "contentHeight", false, "CONTENT_HEIGHT");
        public static final Property VersionTag = new Property(13, String.class, "versionTag", false, "VERSION_TAG");
        public static final Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
        public static final Property WorkId = new Property(15, String.class, "workId", false, "WORK_ID");
        public static final Property OcrResult = new Property(16, String.class, "ocrResult", false, "OCR_RESULT");
    }


    public HandwritingBeanDao(DaoConfig config) {
        super(config);
    }

    public HandwritingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes. With ifNotExists true, a
        // second call leaves an existing schema untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must equal the Properties ordinals, because reads and binds use
        // positions, not names.
        db.execSQL("CREATE TABLE " + constraint + "\"HandwritingBean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_KEY\" TEXT NOT NULL ," + // 1: workKey
                "\"QUESTION_ID\" TEXT NOT NULL ," + // 2: questionId
                "\"EMPTY_INDEX\" INTEGER NOT NULL ," + // 3: emptyIndex
                "\"AREA\" INTEGER NOT NULL ," + // 4: area
                "\"HANDWRITING_TYPE\" INTEGER NOT NULL ," + // 5: handwritingType
                "\"CONTENT\" TEXT," + // 6: content
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 7: modifyTime
                "\"CONTENT_TYPE\" INTEGER," + // 8: contentType
                "\"CONTENT_URL\" TEXT," + // 9: contentUrl
                "\"HANDWRITING_BG_URL\" TEXT," + // 10: handwritingBgUrl
                "\"CONTENT_WIDTH\" INTEGER," + // 11: contentWidth
                "\"CONTENT_HEIGHT\" INTEGER," + // 12: contentHeight
                "\"VERSION_TAG\" TEXT NOT NULL ," + // 13: versionTag
                "\"USER_ID\" TEXT," + // 14: userId
                "\"WORK_ID\" TEXT," + // 15: workId
                "\"OCR_RESULT\" TEXT);"); // 16: ocrResult
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HandwritingBean_WORK_KEY_QUESTION_ID_EMPTY_INDEX_AREA_HANDWRITING_TYPE ON \"HandwritingBean\"" +
                " (\"WORK_KEY\" ASC,\"QUESTION_ID\" ASC,\"EMPTY_INDEX\" ASC,\"AREA\" ASC,\"HANDWRITING_TYPE\" ASC);");
        // The unique index just above covers the five columns WORK_KEY, QUESTION_ID, EMPTY_INDEX,
        // AREA and HANDWRITING_TYPE. A plain insert of a second row with all five equal fails with
        // a constraint error, while greenDAO's insertOrReplace replaces the existing row instead.
        // This second index is not unique, so many rows may share one WORK_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HandwritingBean_WORK_ID ON \"HandwritingBean\"" +
                " (\"WORK_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HandwritingBean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HandwritingBean entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes every skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT assigns a new key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // workKey and questionId are bound without a null check, and their columns are NOT NULL.
        // Callers must set both before saving.
        stmt.bindString(2, entity.getWorkKey());
        stmt.bindString(3, entity.getQuestionId());
        // The int fields emptyIndex, area and handwritingType are widened to long for binding.
        // They are three of the five columns of the unique index.
        stmt.bindLong(4, entity.getEmptyIndex());
        stmt.bindLong(5, entity.getArea());
        stmt.bindLong(6, entity.getHandwritingType());

        // Nullable columns are bound only when the value is non-null; otherwise the cleared slot
        // stores NULL.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // modifyTime is a primitive long, so it is always bound. An entity that never set it
        // stores 0.
        stmt.bindLong(8, entity.getModifyTime());

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(9, contentType);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(10, contentUrl);
        }

        String handwritingBgUrl = entity.getHandwritingBgUrl();
        if (handwritingBgUrl != null) {
            stmt.bindString(11, handwritingBgUrl);
        }

        Integer contentWidth = entity.getContentWidth();
        if (contentWidth != null) {
            stmt.bindLong(12, contentWidth);
        }

        Integer contentHeight = entity.getContentHeight();
        if (contentHeight != null) {
            stmt.bindLong(13, contentHeight);
        }
        // versionTag is also bound without a null check into a NOT NULL column, so it must be set
        // before saving.
        stmt.bindString(14, entity.getVersionTag());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(16, workId);
        }

        String ocrResult = entity.getOcrResult();
        if (ocrResult != null) {
            stmt.bindString(17, ocrResult);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement. The two must
     * stay identical in index and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HandwritingBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWorkKey());
        stmt.bindString(3, entity.getQuestionId());
        stmt.bindLong(4, entity.getEmptyIndex());
        stmt.bindLong(5, entity.getArea());
        stmt.bindLong(6, entity.getHandwritingType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getModifyTime());

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(9, contentType);
        }

        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(10, contentUrl);
        }

        String handwritingBgUrl = entity.getHandwritingBgUrl();
        if (handwritingBgUrl != null) {
            stmt.bindString(11, handwritingBgUrl);
        }

        Integer contentWidth = entity.getContentWidth();
        if (contentWidth != null) {
            stmt.bindLong(12, contentWidth);
        }

        Integer contentHeight = entity.getContentHeight();
        if (contentHeight != null) {
            stmt.bindLong(13, contentHeight);
        }
        stmt.bindString(14, entity.getVersionTag());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }

        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(16, workId);
        }

        String ocrResult = entity.getOcrResult();
        if (ocrResult != null) {
            stmt.bindString(17, ocrResult);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this row's columns start later in a wider cursor. A NULL id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public HandwritingBean readEntity(Cursor cursor, int offset) {
        HandwritingBean entity = new HandwritingBean();
        // Delegates to the filling overload, so the column-to-field mapping exists in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, HandwritingBean entity, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes a Java null. NOT NULL
        // columns are read directly into their fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkKey(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        entity.setEmptyIndex(cursor.getInt(offset + 3));
        entity.setArea(cursor.getInt(offset + 4));
        entity.setHandwritingType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // For example, with offset 0, MODIFY_TIME is read from cursor column 7, matching its
        // ordinal and its bind index 8.
        entity.setModifyTime(cursor.getLong(offset + 7));
        entity.setContentType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setContentUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHandwritingBgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentWidth(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setContentHeight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setVersionTag(cursor.getString(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWorkId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOcrResult(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(HandwritingBean entity, long rowId) {
        // Stores the SQLite row id in the entity so that later updates and deletes by key find the
        // row. For example, the first insert into an empty table gives rowId 1, and the entity's
        // id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(HandwritingBean entity) {
        // Returns null for a null entity and for an entity that has not been inserted yet.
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
    public boolean hasKey(HandwritingBean entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
