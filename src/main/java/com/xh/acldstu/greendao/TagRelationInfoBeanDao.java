/*
 * Maps TagRelationInfoBean objects to rows of the change_topics_tag_relation SQLite table through
 * greenDAO's AbstractDao, keyed by a Long row id. The Properties ordinals, the column order in
 * createTable, the 1-based statement slots in bindValues and the offset+N cursor reads in
 * readEntity all follow one order: id, questionId, mainType, tagCode, tagCodeIndex, tagName.
 * createTable has to run before rows are written or read, and it adds a unique index on
 * (QUESTION_ID, TAG_CODE). SQLite treats NULLs as distinct there, so only pairs with no NULL are
 * kept unique. After an insert, updateKeyAfterInsert writes the generated row id back into the
 * entity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.TagRelationInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "change_topics_tag_relation".
*/
public class TagRelationInfoBeanDao extends AbstractDao<TagRelationInfoBean, Long> {

    public static final String TABLENAME = "change_topics_tag_relation";

    /**
     * Properties of entity TagRelationInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property QuestionId;
        public final static Property MainType;
        public final static Property TagCode;
        public final static Property TagCodeIndex;
        public final static Property TagName;

        static {
            // Every method here brackets its body with an i call and an o call that share the same
            // number, and the o call comes before each return. The ordinals 0 to 5 must match the
            // CREATE TABLE column order and the slot and offset arithmetic below, or fields would
            // be read from the wrong columns. The true flag marks Id as the primary key stored in
            // _id.
            AppMethodBeat.i(5539);
            Id = new Property(0, Long.class, "id", true, "_id");
            QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
            // mainType and tagCodeIndex are primitive int, which is why their columns are NOT NULL
            // and why they are bound and read without null checks.
            MainType = new Property(2, int.class, "mainType", false, "MAIN_TYPE");
            TagCode = new Property(3, String.class, "tagCode", false, "TAG_CODE");
            TagCodeIndex = new Property(4, int.class, "tagCodeIndex", false, "TAG_CODE_INDEX");
            TagName = new Property(5, String.class, "tagName", false, "TAG_NAME");
            AppMethodBeat.o(5539);
        }
    }


    public TagRelationInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TagRelationInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5568);
        // With ifNotExists true, both the table statement and the index statement get IF NOT
        // EXISTS, so calling this on an existing schema does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"change_topics_tag_relation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"MAIN_TYPE\" INTEGER NOT NULL ," + // 2: mainType
                "\"TAG_CODE\" TEXT," + // 3: tagCode
                "\"TAG_CODE_INDEX\" INTEGER NOT NULL ," + // 4: tagCodeIndex
                "\"TAG_NAME\" TEXT);"); // 5: tagName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_change_topics_tag_relation_QUESTION_ID_TAG_CODE" +
                " ON \"change_topics_tag_relation\"" +
                " (\"QUESTION_ID\" ASC,\"TAG_CODE\" ASC);");
        AppMethodBeat.o(5568);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5572);
        // Dropping the table also drops its unique index. With ifExists false, SQLite raises an
        // error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"change_topics_tag_relation\"";
        db.execSQL(sql);
        AppMethodBeat.o(5572);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagRelationInfoBean entity) {
        AppMethodBeat.i(5583);
        // greenDAO reuses compiled statements, so clearing first resets every slot to NULL.
        // Without it, a null field would keep the previous entity's value. Slot numbers are the
        // Property ordinal plus one, e.g. questionId has ordinal 1 and goes to slot 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getMainType());
 
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(4, tagCode);
        }
        stmt.bindLong(5, entity.getTagCodeIndex());
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(6, tagName);
        }
        AppMethodBeat.o(5583);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagRelationInfoBean entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement.
        // The two must stay identical.
        AppMethodBeat.i(5591);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getMainType());
 
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(4, tagCode);
        }
        stmt.bindLong(5, entity.getTagCodeIndex());
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(6, tagName);
        }
        AppMethodBeat.o(5591);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5593);
        // _id is column 0 of this entity. The offset lets this entity's columns start later in a
        // wider cursor, e.g. with offset 3 the key is read from cursor column 3.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5593);
        return key;
    }
    
    @Override
    public TagRelationInfoBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5597);
        TagRelationInfoBean entity = new TagRelationInfoBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5597);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagRelationInfoBean entity, int offset) {
        AppMethodBeat.i(5607);
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The int setters read without an isNull check because their columns are NOT NULL.
        entity.setMainType(cursor.getInt(offset + 2));
        entity.setTagCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTagCodeIndex(cursor.getInt(offset + 4));
        entity.setTagName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        AppMethodBeat.o(5607);
    }
    
    @Override
    protected final Long updateKeyAfterInsert(TagRelationInfoBean entity, long rowId) {
        AppMethodBeat.i(5611);
        // rowId is the id SQLite reports for the new row. On an empty table the first insert with
        // a null id gives rowId 1, and getId() then returns 1.
        entity.setId(rowId);
        AppMethodBeat.o(5611);
        return rowId;
    }
    
    @Override
    public Long getKey(TagRelationInfoBean entity) {
        AppMethodBeat.i(5615);
        // A null entity yields a null key, not an exception.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(5615);
            return id;
        } else {
            AppMethodBeat.o(5615);
            return null;
        }
    }

    @Override
    public boolean hasKey(TagRelationInfoBean entity) {
        AppMethodBeat.i(5620);
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        boolean hasKey = entity.getId() != null;
        AppMethodBeat.o(5620);
        return hasKey;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write changes to existing rows of this
        // table.
        return true;
    }
    
}
