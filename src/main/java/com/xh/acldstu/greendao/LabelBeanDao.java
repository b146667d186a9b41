/*
 * Maps LabelBean objects to rows of the Label SQLite table through greenDAO's AbstractDao. The
 * base class calls bindValues to fill insert and update statements, readKey and readEntity to
 * build objects from cursor rows, and updateKeyAfterInsert to copy the new row id back.
 * Properties, createTable, bindValues and readEntity share one column order, which must stay
 * aligned across them. Labels are unique per name and subject, and label name is the only nullable
 * column besides the key. Each method that calls AppMethodBeat.i calls AppMethodBeat.o with the
 * same number before returning.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.LabelBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Label".
 */
public class LabelBeanDao extends AbstractDao<LabelBean, Long> {

    /**
     * The same name is also written out in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "Label";

    /**
     * Properties of entity LabelBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        static {
            AppMethodBeat.i(5426);
        }
        /**
         * Each ordinal is the cursor offset used in readEntity, and bind positions are ordinal
         * plus one; for example, subjectId has ordinal 3 and binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LabelName = new Property(1, String.class, "labelName", false, "LABEL_NAME");
        public final static Property LabelType = new Property(2, int.class, "labelType", false, "LABEL_TYPE");
        public final static Property SubjectId = new Property(3, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
        static {
            AppMethodBeat.o(5426);
        }
    }


    public LabelBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LabelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5458);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses an id, even one from a deleted row. LABEL_NAME
        // lacks NOT NULL, so it may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Label\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABEL_NAME\" TEXT," + // 1: labelName
                "\"LABEL_TYPE\" INTEGER NOT NULL ," + // 2: labelType
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 3: subjectId
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 4: modifyTime
        // With a unique index on (LABEL_NAME, SUBJECT_ID), a plain insert of a second label with
        // the same name in the same subject is rejected. SQLite treats NULLs as distinct here, so
        // several labels with a null name can share a subject.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Label_LABEL_NAME_SUBJECT_ID" +
                " ON \"Label\"" +
                " (\"LABEL_NAME\" ASC,\"SUBJECT_ID\" ASC);");
        AppMethodBeat.o(5458);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5459);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Label\"";
        db.execSQL(sql);
        AppMethodBeat.o(5459);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelBean entity) {
        AppMethodBeat.i(5460);
        // Statements are reused, and a null id or labelName below is left unbound, so only this
        // clearing makes that parameter NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String labelName = entity.getLabelName();
        // Skipping the bind stores NULL for a null name.
        if (labelName != null) {
            stmt.bindString(2, labelName);
        }
        stmt.bindLong(3, entity.getLabelType());
        stmt.bindLong(4, entity.getSubjectId());
        stmt.bindLong(5, entity.getModifyTime());
        AppMethodBeat.o(5460);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelBean entity) {
        // This does the same binding as the DatabaseStatement variant, for raw Android statements;
        // edit both together.
        AppMethodBeat.i(5461);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(2, labelName);
        }
        stmt.bindLong(3, entity.getLabelType());
        stmt.bindLong(4, entity.getSubjectId());
        stmt.bindLong(5, entity.getModifyTime());
        AppMethodBeat.o(5461);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5463);
        // The key is the first column of this entity's block, at offset + 0, and a NULL becomes
        // null rather than 0.
        Long val = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5463);
        return val;
    }
    @Override
    public LabelBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5465);
        LabelBean entity = new LabelBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5465);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LabelBean entity, int offset) {
        AppMethodBeat.i(5467);
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The name is null-checked because its column allows NULL, while the int and long columns
        // below are NOT NULL and are read directly.
        entity.setLabelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelType(cursor.getInt(offset + 2));
        entity.setSubjectId(cursor.getInt(offset + 3));
        entity.setModifyTime(cursor.getLong(offset + 4));
        AppMethodBeat.o(5467);
    }
    
    @Override
    protected final Long updateKeyAfterInsert(LabelBean entity, long rowId) {
        AppMethodBeat.i(5469);
        // The rowid is the key because _id aliases it, so later update or delete calls can locate
        // the row.
        entity.setId(rowId);
        Long result = rowId;
        AppMethodBeat.o(5469);
        return result;
    }
    
    @Override
    public Long getKey(LabelBean entity) {
        AppMethodBeat.i(5470);
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            Long keyStr = entity.getId();
            AppMethodBeat.o(5470);
            return keyStr;
        } else {
            AppMethodBeat.o(5470);
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelBean entity) {
        AppMethodBeat.i(5472);
        // This is false for an unsaved label until an id is set, for example by
        // updateKeyAfterInsert.
        boolean result = entity.getId() != null;
        AppMethodBeat.o(5472);
        return result;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
