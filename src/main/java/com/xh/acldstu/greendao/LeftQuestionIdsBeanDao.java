/*
 * Maps LeftQuestionIdsBean objects to rows of the SQLite table LeftQuestionIdsBean through
 * greenDAO's AbstractDao, using eight columns. createTable and dropTable run the DDL, and
 * Properties names each column by ordinal. The bind methods move field values to statement
 * parameters at index ordinal+1, and the read methods fill fields from cursor columns at
 * offset+ordinal. A null id is left unbound on insert so SQLite assigns the row id, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.bean.LeftQuestionIdsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LeftQuestionIdsBean".
 */
public class LeftQuestionIdsBeanDao extends AbstractDao<LeftQuestionIdsBean, Long> {

    public static final String TABLENAME = "LeftQuestionIdsBean";

    /**
     * Properties of entity LeftQuestionIdsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Besides Id, only QuestionId and UpdateNumber are nullable. The primitive int and long
         * properties map to NOT NULL columns and are always bound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ErrorRate = new Property(1, int.class, "errorRate", false, "ERROR_RATE");
        public final static Property QuestionUserType = new Property(2, int.class, "questionUserType", false, "QUESTION_USER_TYPE");
        public final static Property Difficulty = new Property(3, int.class, "difficulty", false, "DIFFICULTY");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        /**
         * questionId is UNIQUE in the table, so at most one row can hold any given non-null
         * question id, while NULLs may repeat.
         */
        public final static Property QuestionId = new Property(5, String.class, "questionId", false, "QUESTION_ID");
        public final static Property UpdateNumber = new Property(6, Long.class, "updateNumber", false, "UPDATE_NUMBER");
        public final static Property IsQuestionDetailUpdate = new Property(7, int.class, "isQuestionDetailUpdate", false, "IS_QUESTION_DETAIL_UPDATE");
    }


    public LeftQuestionIdsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LeftQuestionIdsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5976);
        // With ifNotExists true, an existing table is left untouched, including its old set of
        // columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so after the row with the
        // highest id is deleted, SQLite may hand out that id again.
        db.execSQL("CREATE TABLE " + constraint + "\"LeftQuestionIdsBean\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ERROR_RATE\" INTEGER NOT NULL ," + // 1: errorRate
                "\"QUESTION_USER_TYPE\" INTEGER NOT NULL ," + // 2: questionUserType
                "\"DIFFICULTY\" INTEGER NOT NULL ," + // 3: difficulty
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"QUESTION_ID\" TEXT UNIQUE ," + // 5: questionId
                "\"UPDATE_NUMBER\" INTEGER," + // 6: updateNumber
                "\"IS_QUESTION_DETAIL_UPDATE\" INTEGER NOT NULL );"); // 7: isQuestionDetailUpdate
        AppMethodBeat.o(5976);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5978);
        // Without IF EXISTS, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LeftQuestionIdsBean\"";
        db.execSQL(sql);
        AppMethodBeat.o(5978);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LeftQuestionIdsBean entity) {
        AppMethodBeat.i(5981);
        // Clearing first makes a null questionId or updateNumber go in as NULL rather than a value
        // from the statement's previous binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite chooses the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check; for example, errorRate (ordinal 1) goes
        // to index 2.
        stmt.bindLong(2, entity.getErrorRate());
        stmt.bindLong(3, entity.getQuestionUserType());
        stmt.bindLong(4, entity.getDifficulty());
        stmt.bindLong(5, entity.getCreateTime());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(6, questionId);
        }
 
        Long updateNumber = entity.getUpdateNumber();
        if (updateNumber != null) {
            stmt.bindLong(7, updateNumber);
        }
        // This is the last parameter, index 8 for ordinal 7, and it must stay in step with the
        // column order in createTable.
        stmt.bindLong(8, entity.getIsQuestionDetailUpdate());
        AppMethodBeat.o(5981);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LeftQuestionIdsBean entity) {
        AppMethodBeat.i(5988);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getErrorRate());
        stmt.bindLong(3, entity.getQuestionUserType());
        stmt.bindLong(4, entity.getDifficulty());
        stmt.bindLong(5, entity.getCreateTime());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(6, questionId);
        }
 
        Long updateNumber = entity.getUpdateNumber();
        if (updateNumber != null) {
            stmt.bindLong(7, updateNumber);
        }
        stmt.bindLong(8, entity.getIsQuestionDetailUpdate());
        AppMethodBeat.o(5988);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5992);
        // _id sits at offset+0, and a NULL there gives a null key.
        Long returnLong = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5992);
        return returnLong;
    }    

    /** @inheritdoc */
    @Override
    public LeftQuestionIdsBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5993);
        LeftQuestionIdsBean entity = new LeftQuestionIdsBean();
        // Delegates to the three-argument overload, so the column mapping is written only once.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5993);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeftQuestionIdsBean entity, int offset) {
        AppMethodBeat.i(6002);
        // Nullable columns (offsets 0, 5 and 6) are checked with isNull, and the rest are read
        // straight into primitive setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setErrorRate(cursor.getInt(offset + 1));
        entity.setQuestionUserType(cursor.getInt(offset + 2));
        entity.setDifficulty(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setQuestionId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateNumber(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsQuestionDetailUpdate(cursor.getInt(offset + 7));
        AppMethodBeat.o(6002);
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LeftQuestionIdsBean entity, long rowId) {
        AppMethodBeat.i(6007);
        // Stores the row id that SQLite assigned on the entity, so later getKey and hasKey calls
        // see it.
        entity.setId(rowId);
        Long returnLong = rowId;
        AppMethodBeat.o(6007);
        return returnLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeftQuestionIdsBean entity) {
        AppMethodBeat.i(6008);
        // A null entity returns a null key, and both branches close the AppMethodBeat bracket.
        if(entity != null) {
            Long returnLong = entity.getId();
            AppMethodBeat.o(6008);
            return returnLong;
        } else {
            AppMethodBeat.o(6008);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LeftQuestionIdsBean entity) {
        AppMethodBeat.i(6010);
        // entity is dereferenced here, so unlike getKey this method does not accept a null
        // argument.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(6010);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update these entities in place.
        return true;
    }
    
}
