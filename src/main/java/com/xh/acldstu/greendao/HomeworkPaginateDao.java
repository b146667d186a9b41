/*
 * Maps HomeworkPaginate objects to rows of the xh_yzy_homework_paginate SQLite table for
 * greenDAO's AbstractDao. The base class calls bindValues to fill insert and update statements,
 * readKey and readEntity to build objects from cursor rows, and updateKeyAfterInsert to copy the
 * new row id back. Properties, createTable, bindValues and readEntity all share one column order,
 * so a new column must go at the same position in all four. A unique index allows at most one row
 * per work type and subject pair. Each method that calls AppMethodBeat.i calls AppMethodBeat.o
 * with the same number before every return.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.bean.HomeworkPaginate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 作业分页数据表Dao
 */
public class HomeworkPaginateDao extends AbstractDao<HomeworkPaginate, Long> {

    /**
     * The same name is also written out in the createTable and dropTable SQL, so renaming the
     * table means editing those strings as well.
     */
    public static final String TABLENAME = "xh_yzy_homework_paginate";

    /**
     * Properties of entity HomeworkPaginate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        static {
            AppMethodBeat.i(5790);
        }
        /**
         * Each ordinal is the cursor offset that readEntity reads, and bind positions are ordinal
         * plus one. Id is the only primary-key property, maps to _id, and may be null on an
         * unsaved entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkType = new Property(1, int.class, "workType", false, "WORK_TYPE");
        public final static Property SubjectId = new Property(2, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property MaxUpdateTime = new Property(3, long.class, "maxUpdateTime", false, "MAX_UPDATE_TIME");
        public final static Property MinUpdateTime = new Property(4, long.class, "minUpdateTime", false, "MIN_UPDATE_TIME");
        public final static Property UndoCount = new Property(5, long.class, "undoCount", false, "UNDO_COUNT");
        public final static Property HomeworkNum = new Property(6, long.class, "homeworkNum", false, "HOMEWORK_NUM");
        static {
            AppMethodBeat.o(5790);
        }
    }


    public HomeworkPaginateDao(DaoConfig config) {
        super(config);
    }
    
    public HomeworkPaginateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5799);
        // The same prefix also guards the index, so repeated calls succeed only when ifNotExists
        // is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite aliases it to the rowid.
        // When no id is bound, SQLite picks one above the current largest, which can reuse the id
        // of a deleted top row.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_yzy_homework_paginate\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 1: workType
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 2: subjectId
                "\"MAX_UPDATE_TIME\" INTEGER NOT NULL ," + // 3: maxUpdateTime
                "\"MIN_UPDATE_TIME\" INTEGER NOT NULL ," + // 4: minUpdateTime
                "\"UNDO_COUNT\" INTEGER NOT NULL ," + // 5: undoCount
                "\"HOMEWORK_NUM\" INTEGER NOT NULL );"); // 6: homeworkNum
        // With a unique index on (WORK_TYPE, SUBJECT_ID), a plain insert of a second row with, for
        // example, workType 1 and subjectId 5 fails with a constraint error instead of adding a
        // duplicate.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_xh_yzy_homework_paginate_WORK_TYPE_SUBJECT_ID" +
                " ON \"xh_yzy_homework_paginate\"" +
                " (\"WORK_TYPE\" ASC,\"SUBJECT_ID\" ASC);");
        AppMethodBeat.o(5799);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5804);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_yzy_homework_paginate\"";
        db.execSQL(sql);
        AppMethodBeat.o(5804);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeworkPaginate entity) {
        AppMethodBeat.i(5813);
        // Statements are reused, so clearing first stops the previous entity's id from staying
        // bound when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which means NULL, so SQLite assigns the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions are 1-based ordinal plus one; for example, maxUpdateTime has ordinal 3 and
        // binds at 4.
        stmt.bindLong(2, entity.getWorkType());
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getMaxUpdateTime());
        stmt.bindLong(5, entity.getMinUpdateTime());
        stmt.bindLong(6, entity.getUndoCount());
        stmt.bindLong(7, entity.getHomeworkNum());
        AppMethodBeat.o(5813);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeworkPaginate entity) {
        // This does the same binding as the DatabaseStatement variant, but for raw Android
        // statements; the two must stay identical.
        AppMethodBeat.i(5818);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorkType());
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getMaxUpdateTime());
        stmt.bindLong(5, entity.getMinUpdateTime());
        stmt.bindLong(6, entity.getUndoCount());
        stmt.bindLong(7, entity.getHomeworkNum());
        AppMethodBeat.o(5818);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5820);
        // The key is the first column of this entity's block, so it sits at offset + 0, and a NULL
        // becomes null rather than 0.
        Long val = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5820);
        return val;
    }
    @Override
    public HomeworkPaginate readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5825);
        HomeworkPaginate entity = new HomeworkPaginate();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5825);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeworkPaginate entity, int offset) {
        AppMethodBeat.i(5835);
        // Columns are read at offset + ordinal, so the same code works when this entity's columns
        // follow others in a wider row. Only id is null-checked, because the other columns are NOT
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkType(cursor.getInt(offset + 1));
        entity.setSubjectId(cursor.getInt(offset + 2));
        entity.setMaxUpdateTime(cursor.getLong(offset + 3));
        entity.setMinUpdateTime(cursor.getLong(offset + 4));
        entity.setUndoCount(cursor.getLong(offset + 5));
        entity.setHomeworkNum(cursor.getLong(offset + 6));
        AppMethodBeat.o(5835);
    }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeworkPaginate entity, long rowId) {
        AppMethodBeat.i(5837);
        // _id aliases the rowid, so the row id is the entity's key; storing it lets later update
        // or delete calls find the row.
        entity.setId(rowId);
        Long result = rowId;
        AppMethodBeat.o(5837);
        return result;
    }
    
    @Override
    public Long getKey(HomeworkPaginate entity) {
        AppMethodBeat.i(5840);
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            Long keyStr = entity.getId();
            AppMethodBeat.o(5840);
            return keyStr;
        } else {
            AppMethodBeat.o(5840);
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeworkPaginate entity) {
        AppMethodBeat.i(5843);
        // An unsaved entity has a null id, so this stays false until an id is set, for example by
        // updateKeyAfterInsert.
        boolean result = entity.getId() != null;
        AppMethodBeat.o(5843);
        return result;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
