/*
 * Maps LabelChangeBean objects to rows of the SQLite table "LabelChange" for greenDAO. It also
 * creates and drops that table. As in the other DAO, each field's Properties ordinal, its column
 * position, its bind index (ordinal + 1) and its cursor offset (ordinal) must line up. The boolean
 * isServerHave is stored as the integer 0 or 1. After an insert, the generated row id is written
 * back into the entity.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pribelio.widget.question.bean.LabelChangeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LabelChange".
 */
public class LabelChangeBeanDao extends AbstractDao<LabelChangeBean, Long> {
    /**
     * The table name differs from the entity class name. Queries and the SQL below must use
     * "LabelChange".
     */
    public static final String TABLENAME = "LabelChange";

    /**
     * Properties of entity LabelChangeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LabelName = new Property(1, String.class, "labelName", false, "LABEL_NAME");
        public static final Property LabelType = new Property(2, int.class, "labelType", false, "LABEL_TYPE");
        public static final Property LabelState = new Property(3, int.class, "labelState", false, "LABEL_STATE");
        public static final Property SubjectId = new Property(4, int.class, "subjectId", false, "SUBJECT_ID");
        /**
         * The boolean is kept in an INTEGER column: bindValues writes 1 or 0, and readEntity maps
         * any nonzero value to true.
         */
        public static final Property IsServerHave = new Property(5, boolean.class, "isServerHave", false, "IS_SERVER_HAVE");
        public static final Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
    }


    public LabelChangeBeanDao(DaoConfig config) {
        super(config);
    }

    public LabelChangeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has no index other than the primary key. LABEL_NAME is the only nullable
        // column besides _id.
        db.execSQL("CREATE TABLE " + constraint + "\"LabelChange\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABEL_NAME\" TEXT," + // 1: labelName
                "\"LABEL_TYPE\" INTEGER NOT NULL ," + // 2: labelType
                "\"LABEL_STATE\" INTEGER NOT NULL ," + // 3: labelState
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 4: subjectId
                "\"IS_SERVER_HAVE\" INTEGER NOT NULL ," + // 5: isServerHave
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 6: modifyTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LabelChange\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelChangeBean entity) {
        // Clearing makes a skipped null id or labelName bind as NULL rather than keep the previous
        // entity's value. A NULL id lets SQLite assign the key.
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
        stmt.bindLong(4, entity.getLabelState());
        stmt.bindLong(5, entity.getSubjectId());
        // true is stored as 1 and false as 0.
        stmt.bindLong(6, entity.getIsServerHave() ? 1L: 0L);
        stmt.bindLong(7, entity.getModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelChangeBean entity) {
        // Must stay identical to the DatabaseStatement version above in index order and null
        // handling.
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
        stmt.bindLong(4, entity.getLabelState());
        stmt.bindLong(5, entity.getSubjectId());
        stmt.bindLong(6, entity.getIsServerHave() ? 1L: 0L);
        stmt.bindLong(7, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LabelChangeBean readEntity(Cursor cursor, int offset) {
        LabelChangeBean entity = new LabelChangeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LabelChangeBean entity, int offset) {
        // Only id and labelName can be NULL here, so only they are checked with isNull.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelType(cursor.getInt(offset + 2));
        entity.setLabelState(cursor.getInt(offset + 3));
        entity.setSubjectId(cursor.getInt(offset + 4));
        // For example, a stored 1 reads back as true and a stored 0 as false.
        entity.setIsServerHave(cursor.getShort(offset + 5) != 0);
        entity.setModifyTime(cursor.getLong(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(LabelChangeBean entity, long rowId) {
        // For example, if SQLite returns rowId 42 for the insert, the entity's id becomes 42, and
        // later updates use that key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LabelChangeBean entity) {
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
    public boolean hasKey(LabelChangeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
