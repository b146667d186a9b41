/*
 * Maps SelectItemBean objects to rows of the SELECT_ITEM_BEAN SQLite table through greenDAO's
 * AbstractDao. Rows are keyed by a nullable Long stored in the _id column. The ordinals in
 * Properties fix the column order that createTable, both bindValues overloads and readEntity rely
 * on. A property with ordinal n is bound at statement index n+1 and read at cursor column
 * offset+n. Inserting with a null key lets SQLite assign the row id, and updateKeyAfterInsert then
 * writes that id back into the entity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.SelectItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELECT_ITEM_BEAN".
 */
public class SelectItemBeanDao extends AbstractDao<SelectItemBean, Long> {

    public static final String TABLENAME = "SELECT_ITEM_BEAN";

    /**
     * Properties of entity SelectItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key is the primary key column _id; Id further down is a separate NOT NULL integer column
         * and is not the entity key.
         */
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property SubjectType = new Property(1, int.class, "subjectType", false, "SUBJECT_TYPE");
        public final static Property GradeOrJiaocai = new Property(2, int.class, "gradeOrJiaocai", false, "GRADE_OR_JIAOCAI");
        public final static Property Selected = new Property(3, boolean.class, "selected", false, "SELECTED");
        public final static Property Id = new Property(4, int.class, "id", false, "ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
    }

    public SelectItemBeanDao(DaoConfig config) {
        super(config);
    }

    public SelectItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating a table that already exists does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELECT_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: key
                "\"SUBJECT_TYPE\" INTEGER NOT NULL," + // 1: subjectType
                "\"GRADE_OR_JIAOCAI\" INTEGER NOT NULL," + // 2: gradeOrJiaocai
                "\"SELECTED\" INTEGER NOT NULL," + // 3: selected
                "\"ID\" INTEGER NOT NULL," + // 4: id
                "\"NAME\" TEXT);"); // 5: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECT_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectItemBean entity) {
        // Clearing first matters because key and name are only bound when non-null. An unbound
        // parameter is NULL, so a null key lets AUTOINCREMENT pick the id, and a null name is
        // stored as NULL rather than a value left over from a previous entity.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getSubjectType());
        stmt.bindLong(3, entity.getGradeOrJiaocai());
        // The boolean is stored as 1 or 0 in an INTEGER column; readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(4, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(5, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelectItemBean entity) {
        // This overload binds exactly like the DatabaseStatement one; both must stay in step with
        // each other and with the column order in createTable.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getSubjectType());
        stmt.bindLong(3, entity.getGradeOrJiaocai());
        stmt.bindLong(4, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(5, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, hence offset + 0; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SelectItemBean readEntity(Cursor cursor, int offset) {
        SelectItemBean entity = new SelectItemBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SelectItemBean entity, int offset) {
        // Columns are read in ordinal order from offset, so this also works when the entity's
        // columns do not start the row. Only key and name can come back null; the NOT NULL int and
        // boolean columns are read directly.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectType(cursor.getInt(offset + 1));
        entity.setGradeOrJiaocai(cursor.getInt(offset + 2));
        entity.setSelected(cursor.getShort(offset + 3) != 0);
        entity.setId(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(SelectItemBean entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's key and is also
        // returned as the key.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SelectItemBean entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelectItemBean entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
