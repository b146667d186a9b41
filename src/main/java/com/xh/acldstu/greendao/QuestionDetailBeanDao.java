/*
 * Maps QuestionDetailBean objects to and from the SQLite table question_detail_V1 for greenDAO,
 * keyed by the text question id. The nested Properties class fixes each field's ordinal and column
 * name. createTable lays the columns out in that same order, the two bindValues overloads write an
 * entity into a prepared statement at ordinal plus one, and readEntity reads a cursor row back at
 * offset plus ordinal, so all four must change together when a column is added or moved. readKey,
 * getKey and updateKeyAfterInsert all take the key from QUESTION_ID rather than from the SQLite
 * row id. Most method bodies are bracketed by an AppMethodBeat.i and AppMethodBeat.o pair that
 * carry the same number.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.QuestionDetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 *
 * DAO for table "question_detail_V1".
*/
public class QuestionDetailBeanDao extends AbstractDao<QuestionDetailBean, String> {

    /**
     * The SQL in createTable and dropTable writes the table name out literally instead of using
     * this constant, so a rename has to touch those strings as well.
     */
    public static final String TABLENAME = "question_detail_V1";

    /**
     * Properties of entity QuestionDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set to true, which matches the TEXT PRIMARY
         * KEY NOT NULL column that createTable declares for it.
         */
        public final static Property QuestionId;
        public final static Property CheckType;
        public final static Property DeleteType;
        public final static Property DrawingUrl;
        public final static Property ExplainContent;
        public final static Property ExplainContentType;
        public final static Property ListeningUrl;
        public final static Property LocalDrawingUrl;
        public final static Property LocalExplainContent;
        public final static Property LocalListeningUrl;
        public final static Property LocalStemContent;
        public final static Property LockInputType;
        public final static Property ParentQuestionId;
        public final static Property QuestionSystemType;
        public final static Property QuestionUserType;
        public final static Property SonQuestionIds;
        public final static Property StemContent;
        public final static Property StemContentType;
        public final static Property TagCodes;
        public final static Property VerifyStatus;
        public final static Property TotalScores;
        public final static Property ErrorRate;
        public final static Property Difficulty;
        public final static Property SystemCatalogId;
        /**
         * Encrypt is stored as a plain INTEGER NOT NULL and is copied through unchanged by
         * bindValues and readEntity.
         */
        public final static Property Encrypt;
        public final static Property QuestionIndex;
        public final static Property LayoutType;
        public final static Property SaveLocalTime;
        public final static Property ExistsLecture;
        public final static Property SubjectId;
        public final static Property OtherFieldStr;

        static {
            // Each Property's first argument is its ordinal. That ordinal is the column's position
            // in createTable, the cursor column at offset plus ordinal, and the statement
            // parameter at ordinal plus one. For example, DrawingUrl has ordinal 3, is read from
            // offset + 3 and is bound at parameter 4.
            AppMethodBeat.i(5860);
            QuestionId = new Property(0, String.class, "questionId", true, "QUESTION_ID");
            CheckType = new Property(1, int.class, "checkType", false, "CHECK_TYPE");
            DeleteType = new Property(2, int.class, "deleteType", false, "DELETE_TYPE");
            DrawingUrl = new Property(3, String.class, "drawingUrl", false, "DRAWING_URL");
            ExplainContent = new Property(4, String.class, "explainContent", false, "EXPLAIN_CONTENT");
            ExplainContentType = new Property(5, int.class, "explainContentType", false, "EXPLAIN_CONTENT_TYPE");
            ListeningUrl = new Property(6, String.class, "listeningUrl", false, "LISTENING_URL");
            LocalDrawingUrl = new Property(7, String.class, "localDrawingUrl", false, "LOCAL_DRAWING_URL");
            LocalExplainContent = new Property(8, String.class, "localExplainContent", false, "LOCAL_EXPLAIN_CONTENT");
            LocalListeningUrl = new Property(9, String.class, "localListeningUrl", false, "LOCAL_LISTENING_URL");
            LocalStemContent = new Property(10, String.class, "localStemContent", false, "LOCAL_STEM_CONTENT");
            LockInputType = new Property(11, int.class, "lockInputType", false, "LOCK_INPUT_TYPE");
            ParentQuestionId = new Property(12, String.class, "parentQuestionId", false, "PARENT_QUESTION_ID");
            QuestionSystemType = new Property(13, int.class, "questionSystemType", false, "QUESTION_SYSTEM_TYPE");
            QuestionUserType = new Property(14, int.class, "questionUserType", false, "QUESTION_USER_TYPE");
            SonQuestionIds = new Property(15, String.class, "sonQuestionIds", false, "SON_QUESTION_IDS");
            StemContent = new Property(16, String.class, "stemContent", false, "STEM_CONTENT");
            StemContentType = new Property(17, int.class, "stemContentType", false, "STEM_CONTENT_TYPE");
            TagCodes = new Property(18, String.class, "tagCodes", false, "TAG_CODES");
            VerifyStatus = new Property(19, int.class, "verifyStatus", false, "VERIFY_STATUS");
            TotalScores = new Property(20, int.class, "totalScores", false, "TOTAL_SCORES");
            ErrorRate = new Property(21, int.class, "errorRate", false, "ERROR_RATE");
            Difficulty = new Property(22, int.class, "difficulty", false, "DIFFICULTY");
            SystemCatalogId = new Property(23, String.class, "systemCatalogId", false, "SYSTEM_CATALOG_ID");
            Encrypt = new Property(24, int.class, "encrypt", false, "ENCRYPT");
            QuestionIndex = new Property(25, int.class, "questionIndex", false, "QUESTION_INDEX");
            LayoutType = new Property(26, int.class, "layoutType", false, "LAYOUT_TYPE");
            // SaveLocalTime is the only long property. It is read back with getLong, so values
            // outside the int range survive a round trip, while every other numeric column goes
            // through getInt.
            SaveLocalTime = new Property(27, long.class, "saveLocalTime", false, "SAVE_LOCAL_TIME");
            ExistsLecture = new Property(28, int.class, "existsLecture", false, "EXISTS_LECTURE");
            SubjectId = new Property(29, int.class, "subjectId", false, "SUBJECT_ID");
            OtherFieldStr = new Property(30, String.class, "otherFieldStr", false, "OTHER_FIELD_STR");
            // This closes the trace bracket opened before the properties are built, using the same
            // number as the opening call.
            AppMethodBeat.o(5860);
        }
    }


    /**
     * Builds the DAO from configuration alone, without attaching it to a DaoSession.
     */
    public QuestionDetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao together with the configuration.
     */
    public QuestionDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5603);
        // The same prefix is used for both the table and the unique index. With ifNotExists true,
        // a second call is harmless for both statements. With it false, either statement fails if
        // its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are created in Properties ordinal order. Every String field except
        // QUESTION_ID is a nullable TEXT column, and every int or long field is INTEGER NOT NULL,
        // which is why the read and bind code null-checks only the text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"question_detail_V1\" (" + //
                "\"QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: questionId
                "\"CHECK_TYPE\" INTEGER NOT NULL ," + // 1: checkType
                "\"DELETE_TYPE\" INTEGER NOT NULL ," + // 2: deleteType
                "\"DRAWING_URL\" TEXT," + // 3: drawingUrl
                "\"EXPLAIN_CONTENT\" TEXT," + // 4: explainContent
                "\"EXPLAIN_CONTENT_TYPE\" INTEGER NOT NULL ," + // 5: explainContentType
                "\"LISTENING_URL\" TEXT," + // 6: listeningUrl
                "\"LOCAL_DRAWING_URL\" TEXT," + // 7: localDrawingUrl
                "\"LOCAL_EXPLAIN_CONTENT\" TEXT," + // 8: localExplainContent
                "\"LOCAL_LISTENING_URL\" TEXT," + // 9: localListeningUrl
                "\"LOCAL_STEM_CONTENT\" TEXT," + // 10: localStemContent
                "\"LOCK_INPUT_TYPE\" INTEGER NOT NULL ," + // 11: lockInputType
                "\"PARENT_QUESTION_ID\" TEXT," + // 12: parentQuestionId
                "\"QUESTION_SYSTEM_TYPE\" INTEGER NOT NULL ," + // 13: questionSystemType
                "\"QUESTION_USER_TYPE\" INTEGER NOT NULL ," + // 14: questionUserType
                "\"SON_QUESTION_IDS\" TEXT," + // 15: sonQuestionIds
                "\"STEM_CONTENT\" TEXT," + // 16: stemContent
                "\"STEM_CONTENT_TYPE\" INTEGER NOT NULL ," + // 17: stemContentType
                "\"TAG_CODES\" TEXT," + // 18: tagCodes
                "\"VERIFY_STATUS\" INTEGER NOT NULL ," + // 19: verifyStatus
                "\"TOTAL_SCORES\" INTEGER NOT NULL ," + // 20: totalScores
                "\"ERROR_RATE\" INTEGER NOT NULL ," + // 21: errorRate
                "\"DIFFICULTY\" INTEGER NOT NULL ," + // 22: difficulty
                "\"SYSTEM_CATALOG_ID\" TEXT," + // 23: systemCatalogId
                "\"ENCRYPT\" INTEGER NOT NULL ," + // 24: encrypt
                "\"QUESTION_INDEX\" INTEGER NOT NULL ," + // 25: questionIndex
                "\"LAYOUT_TYPE\" INTEGER NOT NULL ," + // 26: layoutType
                "\"SAVE_LOCAL_TIME\" INTEGER NOT NULL ," + // 27: saveLocalTime
                "\"EXISTS_LECTURE\" INTEGER NOT NULL ," + // 28: existsLecture
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 29: subjectId
                "\"OTHER_FIELD_STR\" TEXT);"); // 30: otherFieldStr
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_question_detail_V1_QUESTION_ID ON \"question_detail_V1\"" +
                " (\"QUESTION_ID\" ASC);");
        // Reached only if both CREATE statements succeed. If execSQL throws, this closing trace
        // call is skipped.
        AppMethodBeat.o(5603);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5610);
        // With ifExists false the statement reads DROP TABLE "question_detail_V1", and SQLite
        // raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"question_detail_V1\"";
        db.execSQL(sql);
        AppMethodBeat.o(5610);
    }

    /**
     * Writes every column of the entity into a prepared statement, following the parameter layout
     * that createTable defines.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionDetailBean entity) {
        AppMethodBeat.i(5653);
        // Bindings are cleared first because greenDAO reuses statements. A nullable string that is
        // skipped below must come out as NULL, not as the value left over from the previous
        // entity.
        stmt.clearBindings();
 
        // The key is bound without a null check. The entity must already carry its question id,
        // because the column is NOT NULL and the id is never generated.
        stmt.bindString(1, entity.getQuestionId());
        // Primitive fields are always bound, so a value the entity never set is stored as 0, never
        // as NULL.
        stmt.bindLong(2, entity.getCheckType());
        stmt.bindLong(3, entity.getDeleteType());
 
        // For nullable strings, a null value is simply left unbound, and after clearBindings that
        // stores NULL in the column.
        String drawingUrl = entity.getDrawingUrl();
        if (drawingUrl != null) {
            stmt.bindString(4, drawingUrl);
        }
 
        String explainContent = entity.getExplainContent();
        if (explainContent != null) {
            stmt.bindString(5, explainContent);
        }
        // Parameter 6 is ordinal 5, ExplainContentType, and it sits between the nullable
        // EXPLAIN_CONTENT and LISTENING_URL text columns.
        stmt.bindLong(6, entity.getExplainContentType());
 
        String listeningUrl = entity.getListeningUrl();
        if (listeningUrl != null) {
            stmt.bindString(7, listeningUrl);
        }
 
        String localDrawingUrl = entity.getLocalDrawingUrl();
        if (localDrawingUrl != null) {
            stmt.bindString(8, localDrawingUrl);
        }
 
        String localExplainContent = entity.getLocalExplainContent();
        if (localExplainContent != null) {
            stmt.bindString(9, localExplainContent);
        }
 
        String localListeningUrl = entity.getLocalListeningUrl();
        if (localListeningUrl != null) {
            stmt.bindString(10, localListeningUrl);
        }
 
        String localStemContent = entity.getLocalStemContent();
        if (localStemContent != null) {
            stmt.bindString(11, localStemContent);
        }
        stmt.bindLong(12, entity.getLockInputType());
 
        String parentQuestionId = entity.getParentQuestionId();
        if (parentQuestionId != null) {
            stmt.bindString(13, parentQuestionId);
        }
        stmt.bindLong(14, entity.getQuestionSystemType());
        stmt.bindLong(15, entity.getQuestionUserType());
 
        String sonQuestionIds = entity.getSonQuestionIds();
        if (sonQuestionIds != null) {
            stmt.bindString(16, sonQuestionIds);
        }
 
        String stemContent = entity.getStemContent();
        if (stemContent != null) {
            stmt.bindString(17, stemContent);
        }
        stmt.bindLong(18, entity.getStemContentType());
 
        String tagCodes = entity.getTagCodes();
        if (tagCodes != null) {
            stmt.bindString(19, tagCodes);
        }
        stmt.bindLong(20, entity.getVerifyStatus());
        stmt.bindLong(21, entity.getTotalScores());
        stmt.bindLong(22, entity.getErrorRate());
        stmt.bindLong(23, entity.getDifficulty());
 
        String systemCatalogId = entity.getSystemCatalogId();
        if (systemCatalogId != null) {
            stmt.bindString(24, systemCatalogId);
        }
        stmt.bindLong(25, entity.getEncrypt());
        stmt.bindLong(26, entity.getQuestionIndex());
        stmt.bindLong(27, entity.getLayoutType());
        // The long saveLocalTime goes straight to bindLong. The int fields around it are widened
        // to long by Java before binding.
        stmt.bindLong(28, entity.getSaveLocalTime());
        stmt.bindLong(29, entity.getExistsLecture());
        stmt.bindLong(30, entity.getSubjectId());
 
        String otherFieldStr = entity.getOtherFieldStr();
        if (otherFieldStr != null) {
            // Parameter 31 is the last one and matches ordinal 30, OtherFieldStr, so the statement
            // has 31 parameters in all.
            stmt.bindString(31, otherFieldStr);
        }
        AppMethodBeat.o(5653);
    }

    /**
     * This overload works on Android's SQLiteStatement and must keep exactly the same parameter
     * positions and null handling as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionDetailBean entity) {
        AppMethodBeat.i(5674);
        // Clearing bindings serves the same purpose here: it stops a reused statement from keeping
        // strings from an earlier entity.
        stmt.clearBindings();
 
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so inserting an entity without a question id fails at this call.
        stmt.bindString(1, entity.getQuestionId());
        stmt.bindLong(2, entity.getCheckType());
        stmt.bindLong(3, entity.getDeleteType());
 
        String drawingUrl = entity.getDrawingUrl();
        if (drawingUrl != null) {
            stmt.bindString(4, drawingUrl);
        }
 
        String explainContent = entity.getExplainContent();
        if (explainContent != null) {
            stmt.bindString(5, explainContent);
        }
        // The int and long getters are bound unconditionally here as well, matching the NOT NULL
        // integer columns.
        stmt.bindLong(6, entity.getExplainContentType());
 
        String listeningUrl = entity.getListeningUrl();
        if (listeningUrl != null) {
            stmt.bindString(7, listeningUrl);
        }
 
        String localDrawingUrl = entity.getLocalDrawingUrl();
        if (localDrawingUrl != null) {
            stmt.bindString(8, localDrawingUrl);
        }
 
        String localExplainContent = entity.getLocalExplainContent();
        if (localExplainContent != null) {
            stmt.bindString(9, localExplainContent);
        }
 
        String localListeningUrl = entity.getLocalListeningUrl();
        if (localListeningUrl != null) {
            stmt.bindString(10, localListeningUrl);
        }
 
        String localStemContent = entity.getLocalStemContent();
        if (localStemContent != null) {
            stmt.bindString(11, localStemContent);
        }
        stmt.bindLong(12, entity.getLockInputType());
 
        String parentQuestionId = entity.getParentQuestionId();
        if (parentQuestionId != null) {
            stmt.bindString(13, parentQuestionId);
        }
        stmt.bindLong(14, entity.getQuestionSystemType());
        stmt.bindLong(15, entity.getQuestionUserType());
 
        String sonQuestionIds = entity.getSonQuestionIds();
        if (sonQuestionIds != null) {
            stmt.bindString(16, sonQuestionIds);
        }
 
        String stemContent = entity.getStemContent();
        if (stemContent != null) {
            stmt.bindString(17, stemContent);
        }
        stmt.bindLong(18, entity.getStemContentType());
 
        String tagCodes = entity.getTagCodes();
        if (tagCodes != null) {
            stmt.bindString(19, tagCodes);
        }
        stmt.bindLong(20, entity.getVerifyStatus());
        stmt.bindLong(21, entity.getTotalScores());
        stmt.bindLong(22, entity.getErrorRate());
        stmt.bindLong(23, entity.getDifficulty());
 
        String systemCatalogId = entity.getSystemCatalogId();
        if (systemCatalogId != null) {
            stmt.bindString(24, systemCatalogId);
        }
        stmt.bindLong(25, entity.getEncrypt());
        stmt.bindLong(26, entity.getQuestionIndex());
        stmt.bindLong(27, entity.getLayoutType());
        stmt.bindLong(28, entity.getSaveLocalTime());
        stmt.bindLong(29, entity.getExistsLecture());
        stmt.bindLong(30, entity.getSubjectId());
 
        String otherFieldStr = entity.getOtherFieldStr();
        if (otherFieldStr != null) {
            // Again only a non-null OtherFieldStr is bound, and otherwise parameter 31 stays NULL.
            stmt.bindString(31, otherFieldStr);
        }
        AppMethodBeat.o(5674);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5677);
        // The key is the first selected column, so the offset tells where this entity's columns
        // begin in a wider row, such as one from a join.
        String _r = cursor.getString(offset + 0);
        AppMethodBeat.o(5677);
        return _r; // questionId
    }    

    /** @inheritdoc */
    @Override
    public QuestionDetailBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5680);
        // Creates a new bean and has the three-argument overload fill it, so both entry points
        // share a single column mapping.
        QuestionDetailBean entity = new QuestionDetailBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5680);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionDetailBean entity, int offset) {
        AppMethodBeat.i(5707);
        // The key column is NOT NULL, so it is read without an isNull check.
        entity.setQuestionId(cursor.getString(offset + 0));
        entity.setCheckType(cursor.getInt(offset + 1));
        entity.setDeleteType(cursor.getInt(offset + 2));
        // Nullable TEXT columns are tested with isNull first, so a SQL NULL becomes a Java null
        // rather than depending on how the cursor converts NULL to a string.
        entity.setDrawingUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExplainContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // INTEGER NOT NULL columns are read directly with getInt. With offset 0 this reads column
        // 5, ExplainContentType.
        entity.setExplainContentType(cursor.getInt(offset + 5));
        entity.setListeningUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalDrawingUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalExplainContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalListeningUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalStemContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLockInputType(cursor.getInt(offset + 11));
        entity.setParentQuestionId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQuestionSystemType(cursor.getInt(offset + 13));
        entity.setQuestionUserType(cursor.getInt(offset + 14));
        entity.setSonQuestionIds(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStemContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStemContentType(cursor.getInt(offset + 17));
        entity.setTagCodes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVerifyStatus(cursor.getInt(offset + 19));
        entity.setTotalScores(cursor.getInt(offset + 20));
        entity.setErrorRate(cursor.getInt(offset + 21));
        entity.setDifficulty(cursor.getInt(offset + 22));
        entity.setSystemCatalogId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEncrypt(cursor.getInt(offset + 24));
        entity.setQuestionIndex(cursor.getInt(offset + 25));
        entity.setLayoutType(cursor.getInt(offset + 26));
        // Read with getLong to match the long field. getInt would cut off a value above
        // 2147483647.
        entity.setSaveLocalTime(cursor.getLong(offset + 27));
        entity.setExistsLecture(cursor.getInt(offset + 28));
        entity.setSubjectId(cursor.getInt(offset + 29));
        // The last column is read at offset + 30, so a row must supply 31 columns starting at the
        // offset.
        entity.setOtherFieldStr(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        AppMethodBeat.o(5707);
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuestionDetailBean entity, long rowId) {
        AppMethodBeat.i(5710);
        // The rowId that SQLite assigned is ignored. The key is the text id the entity already
        // holds, so the entity is not changed after insert.
        String pkId = entity.getQuestionId();
        AppMethodBeat.o(5710);
        return pkId;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuestionDetailBean entity) {
        AppMethodBeat.i(5714);
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            String _str = entity.getQuestionId();
            AppMethodBeat.o(5714);
            return _str;
        } else {
            AppMethodBeat.o(5714);
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(QuestionDetailBean entity) {
        AppMethodBeat.i(5719);
        // This throws for every entity, whatever its id, so any code path that calls hasKey on
        // this DAO gets an UnsupportedOperationException.
        UnsupportedOperationException e = new UnsupportedOperationException("Unsupported for entities with a non-null key");
        AppMethodBeat.o(5719);
        throw e;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this table by matching the
        // question id.
        return true;
    }
    
}
