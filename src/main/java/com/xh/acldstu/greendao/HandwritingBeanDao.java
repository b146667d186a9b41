/*
 * Stores HandwritingBean objects in the SQLite table HandwritingBean through greenDAO's
 * AbstractDao, using the Long id held in the autoincrement _id column as the key. createTable
 * builds the table plus two indexes, bindValues writes an entity's seventeen fields into a
 * prepared statement, readEntity reads them back from a cursor, and updateKeyAfterInsert copies
 * the database-assigned row id into the entity after an insert. Properties ordinals, createTable
 * column order, bind positions (ordinal plus one) and cursor offsets all describe one layout and
 * must change together. A unique index allows only one row per combination of workKey, questionId,
 * emptyIndex, area and handwritingType.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.v4.bean.HandwritingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HandwritingBean".
*/
public class HandwritingBeanDao extends AbstractDao<HandwritingBean, Long> {

    public static final String TABLENAME = "HandwritingBean";

    /**
     * Properties of entity HandwritingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long, so null means the entity has no row yet and the database will assign
         * one on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkKey = new Property(1, String.class, "workKey", false, "WORK_KEY");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        public final static Property EmptyIndex = new Property(3, int.class, "emptyIndex", false, "EMPTY_INDEX");
        public final static Property Area = new Property(4, int.class, "area", false, "AREA");
        public final static Property HandwritingType = new Property(5, int.class, "handwritingType", false, "HANDWRITING_TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property ModifyTime = new Property(7, long.class, "modifyTime", false, "MODIFY_TIME");
        /**
         * The properties typed Integer.class (ContentType, ContentWidth, ContentHeight) map to
         * nullable INTEGER columns, while those typed int.class map to NOT NULL ones and are
         * always bound.
         */
        public final static Property ContentType = new Property(8, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentUrl = new Property(9, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property HandwritingBgUrl = new Property(10, String.class, "handwritingBgUrl", false, "HANDWRITING_BG_URL");
        public final static Property ContentWidth = new Property(11, Integer.class, "contentWidth", false, "CONTENT_WIDTH");
        public final static Property ContentHeight = new Property(12, Integer.class, "contentHeight", false, "CONTENT_HEIGHT");
        public final static Property VersionTag = new Property(13, String.class, "versionTag", false, "VERSION_TAG");
        public final static Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
        public final static Property WorkId = new Property(15, String.class, "workId", false, "WORK_ID");
        public final static Property OcrResult = new Property(16, String.class, "ocrResult", false, "OCR_RESULT");
    }


    public HandwritingBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HandwritingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that keep rising and are never reused after a
        // row is deleted. After the table, the same IF NOT EXISTS prefix is applied to both
        // indexes, so createTable(db, true) can run on an existing schema without error.
        db.execSQL("CREATE TABLE " + constraint + "\"HandwritingBean\" (" +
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
        // This non-unique index speeds up lookups by WORK_ID and allows many rows, and many NULLs,
        // per work id.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HandwritingBean_WORK_ID ON \"HandwritingBean\"" +
                " (\"WORK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HandwritingBean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HandwritingBean entity) {
        // Clearing matters because the statement is reused between entities: each nullable field
        // that is skipped below must end up NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL and SQLite fills _id with a new row id on insert.
            stmt.bindLong(1, id);
        }
        // workKey and questionId are bound with no null check because their columns are NOT NULL
        // and both are part of the unique index.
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
 
        // The Integer is unboxed and widened to long for binding; null skips the slot so the
        // column stays NULL rather than 0.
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
        // versionTag, like workKey, is a NOT NULL column and is bound without a null check.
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
    protected final void bindValues(SQLiteStatement stmt, HandwritingBean entity) {
        // Same slots and null handling as the DatabaseStatement version; the two must stay
        // identical. Android's SQLiteStatement.bindString throws IllegalArgumentException for a
        // null value, so a null workKey, questionId or versionTag fails here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot 2 is column ordinal 1, following the rule slot equals ordinal plus one.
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
        // Reads the _id column at the given offset, turning NULL into a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HandwritingBean readEntity(Cursor cursor, int offset) {
        // Creates an empty bean and fills it with the overload below, so both read paths share one
        // column mapping.
        HandwritingBean entity = new HandwritingBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HandwritingBean entity, int offset) {
        // Every column is read at offset plus its ordinal; with offset 2, _id comes from column 2
        // and ocrResult from column 18.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL columns are read without an isNull check, while each nullable one is
        // guarded so NULL becomes a null field.
        entity.setWorkKey(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        entity.setEmptyIndex(cursor.getInt(offset + 3));
        entity.setArea(cursor.getInt(offset + 4));
        entity.setHandwritingType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModifyTime(cursor.getLong(offset + 7));
        // Boxed Integer fields get null for a NULL column, which keeps them distinct from a stored
        // 0.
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
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HandwritingBean entity, long rowId) {
        // The row id that insert returns becomes the entity's key, so on an empty table the first
        // insert sets id to 1 and later updates or deletes of this entity target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HandwritingBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HandwritingBean entity) {
        // True once the entity has an id, either set by the caller or copied from the row id after
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type can be written back, which the key copy in
        // updateKeyAfterInsert depends on.
        return true;
    }
    
}
