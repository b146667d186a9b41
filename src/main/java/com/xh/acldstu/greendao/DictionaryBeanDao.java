/*
 * Maps DictionaryBean objects to rows of the Dictionary_v1 table and back, for greenDAO's generic
 * insert, load and update code. Properties fixes each field's column index; bindValues writes
 * fields to statement parameters at index + 1, and readEntity reads them from the cursor at offset
 * + index, so all three must keep the same column order. The key is the caller-supplied string
 * primaryKeyId rather than a database row id. DaoMaster calls createTable and dropTable when the
 * schema is built or torn down.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.other.bean.DictionaryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Dictionary_v1".
 */
public class DictionaryBeanDao extends AbstractDao<DictionaryBean, String> {

    public static final String TABLENAME = "Dictionary_v1";

    /**
     * Properties of entity DictionaryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index used by bindValues and readEntity. The
         * boolean marks the primary key, which is true only for PrimaryKeyId.
         */
        public final static Property PrimaryKeyId;
        public final static Property DictionaryId;
        public final static Property Id;
        public final static Property ParamType;
        public final static Property Name;
        public final static Property DeleteType;
        public final static Property ModifyTime;

        static {
            AppMethodBeat.i(5974);
            PrimaryKeyId = new Property(0, String.class, "primaryKeyId", true, "PRIMARY_KEY_ID");
            DictionaryId = new Property(1, String.class, "dictionaryId", false, "DICTIONARY_ID");
            // A plain integer column, separate from the string primary key.
            Id = new Property(2, int.class, "id", false, "ID");
            ParamType = new Property(3, String.class, "paramType", false, "PARAM_TYPE");
            Name = new Property(4, String.class, "name", false, "NAME");
            DeleteType = new Property(5, int.class, "deleteType", false, "DELETE_TYPE");
            ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
            AppMethodBeat.o(5974);
        }
    }


    public DictionaryBeanDao(DaoConfig config) {
        super(config);
    }

    public DictionaryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5980);
        // The same guard string is applied to both the table and its index, so with ifNotExists
        // true both statements are skipped together if they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The primitive fields id, deleteType and modifyTime map to NOT NULL INTEGER columns,
        // while the String fields map to nullable TEXT, except for the key.
        db.execSQL("CREATE TABLE " + constraint + "\"Dictionary_v1\" (" +
                "\"PRIMARY_KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKeyId
                "\"DICTIONARY_ID\" TEXT," + // 1: dictionaryId
                "\"ID\" INTEGER NOT NULL ," + // 2: id
                "\"PARAM_TYPE\" TEXT," + // 3: paramType
                "\"NAME\" TEXT," + // 4: name
                "\"DELETE_TYPE\" INTEGER NOT NULL ," + // 5: deleteType
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 6: modifyTime
        // Rows repeating an existing combination of these four columns are rejected on insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Dictionary_v1_PRIMARY_KEY_ID_DICTIONARY_ID_ID_PARAM_TYPE" +
                " ON \"Dictionary_v1\"" +
                " (\"PRIMARY_KEY_ID\" ASC,\"DICTIONARY_ID\" ASC,\"ID\" ASC,\"PARAM_TYPE\" ASC);");
        AppMethodBeat.o(5980);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5984);
        // In SQLite, dropping the table also removes its index, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Dictionary_v1\"";
        db.execSQL(sql);
        AppMethodBeat.o(5984);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DictionaryBean entity) {
        AppMethodBeat.i(5989);
        // The statement is reused across entities, so clearing it first resets every slot to NULL.
        // For example, if the previous entity bound name "A" and this one has a null name, slot 5
        // becomes NULL instead of keeping "A".
        stmt.clearBindings();

        String primaryKeyId = entity.getPrimaryKeyId();
        // A null key leaves parameter 1 as NULL, which the NOT NULL primary key rejects, so the
        // insert fails.
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }

        String dictionaryId = entity.getDictionaryId();
        if (dictionaryId != null) {
            stmt.bindString(2, dictionaryId);
        }
        // Primitive fields are always bound, so these columns never receive NULL.
        stmt.bindLong(3, entity.getId());

        String paramType = entity.getParamType();
        if (paramType != null) {
            stmt.bindString(4, paramType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getDeleteType());
        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(5989);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DictionaryBean entity) {
        // Mirrors the DatabaseStatement version parameter for parameter; both must change together
        // or the two insert paths write different rows.
        AppMethodBeat.i(5996);
        stmt.clearBindings();

        String primaryKeyId = entity.getPrimaryKeyId();
        if (primaryKeyId != null) {
            stmt.bindString(1, primaryKeyId);
        }

        String dictionaryId = entity.getDictionaryId();
        if (dictionaryId != null) {
            stmt.bindString(2, dictionaryId);
        }
        stmt.bindLong(3, entity.getId());

        String paramType = entity.getParamType();
        if (paramType != null) {
            stmt.bindString(4, paramType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getDeleteType());
        stmt.bindLong(7, entity.getModifyTime());
        AppMethodBeat.o(5996);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6001);
        // The offset lets this entity's columns start partway through a wider cursor, such as one
        // from a join; the key is always the first of them.
        String primaryKeyId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(6001);
        return primaryKeyId;
    }

    @Override
    public DictionaryBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6004);
        DictionaryBean entity = new DictionaryBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6004);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DictionaryBean entity, int offset) {
        // Only the TEXT columns are checked for NULL. The INTEGER columns are declared NOT NULL,
        // so they are read directly as int or long.
        AppMethodBeat.i(6011);
        entity.setPrimaryKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDictionaryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.getInt(offset + 2));
        entity.setParamType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeleteType(cursor.getInt(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        AppMethodBeat.o(6011);
    }

    @Override
    protected final String updateKeyAfterInsert(DictionaryBean entity, long rowId) {
        AppMethodBeat.i(6013);
        // The rowId from the insert is ignored, because the key is the string column that was
        // already bound from the entity.
        String primaryKeyId = entity.getPrimaryKeyId();
        AppMethodBeat.o(6013);
        return primaryKeyId;
    }

    @Override
    public String getKey(DictionaryBean entity) {
        AppMethodBeat.i(6018);
        String str;
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            str = entity.getPrimaryKeyId();
        } else {
            str = null;
        }
        AppMethodBeat.o(6018);
        return str;
    }

    @Override
    public boolean hasKey(DictionaryBean entity) {
        AppMethodBeat.i(6022);
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        boolean z = entity.getPrimaryKeyId() != null;
        AppMethodBeat.o(6022);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to refresh an existing instance in place through
        // the three-argument readEntity.
        return true;
    }

}
