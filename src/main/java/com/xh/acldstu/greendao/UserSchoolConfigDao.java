/*
 * Maps UserSchoolConfig objects to rows of the User_School_ConfigInfo table for greenDAO, keyed by
 * a primitive long id in an AUTOINCREMENT _id column. bindValues writes the id, two int settings
 * and an optional class-id string into 1-based parameters. readEntity reads them back from the
 * cursor at offset plus the Properties ordinal. updateKeyAfterInsert copies the insert's row id
 * into the entity, getKey boxes the stored id, and hasKey throws for every entity. Each method
 * pairs AppMethodBeat.i and AppMethodBeat.o calls that carry one number.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.other.bean.UserSchoolConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserSchoolConfigDao extends AbstractDao<UserSchoolConfig, Long> {

    public static final String TABLENAME = "User_School_ConfigInfo";

    public static class Properties {
        /**
         * Id is a primitive long, so every entity holds some key value and there is no null case
         * to handle in reads or writes.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property InputKeyboardType = new Property(1, int.class, "inputKeyboardType", false, "INPUT_KEYBOARD_TYPE");
        public final static Property SchoolId = new Property(2, int.class, "schoolId", false, "SCHOOL_ID");
        public final static Property ClassIds = new Property(3, String.class, "classIds", false, "CLASS_IDS");
    }


    public UserSchoolConfigDao(DaoConfig config) {
        super(config);
    }
    
    public UserSchoolConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6067);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT with NOT NULL makes _id the SQLite row id and keeps row ids from being
        // reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"User_School_ConfigInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"INPUT_KEYBOARD_TYPE\" INTEGER NOT NULL ," + // 1: inputKeyboardType
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 2: schoolId
                "\"CLASS_IDS\" TEXT);"); // 3: classIds
        AppMethodBeat.o(6067);
    }

    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6071);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User_School_ConfigInfo\"";
        db.execSQL(sql);
        AppMethodBeat.o(6071);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSchoolConfig entity) {
        AppMethodBeat.i(6074);
        stmt.clearBindings();
        // The id is always bound, whatever value the entity holds, because the field is primitive
        // and cannot be null.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getInputKeyboardType());
        stmt.bindLong(3, entity.getSchoolId());
 
        // CLASS_IDS is the only nullable column; when it is null it is left unbound, and
        // clearBindings above makes it SQL NULL.
        String classIds = entity.getClassIds();
        if (classIds != null) {
            stmt.bindString(4, classIds);
        }
        AppMethodBeat.o(6074);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSchoolConfig entity) {
        AppMethodBeat.i(6083);
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getInputKeyboardType());
        stmt.bindLong(3, entity.getSchoolId());
 
        String classIds = entity.getClassIds();
        if (classIds != null) {
            stmt.bindString(4, classIds);
        }
        AppMethodBeat.o(6083);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6084);
        // No isNull check is needed because _id is NOT NULL; the value is boxed to match the Long
        // key type.
        Long l = Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(6084);
        return l;
    }    
    
    @Override
    public UserSchoolConfig readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6086);
        UserSchoolConfig entity = new UserSchoolConfig();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6086);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSchoolConfig entity, int offset) {
        AppMethodBeat.i(6087);
        // Only CLASS_IDS, at offset + 3, can be NULL, so it alone is checked before reading.
        entity.setId(cursor.getLong(offset + 0));
        entity.setInputKeyboardType(cursor.getInt(offset + 1));
        entity.setSchoolId(cursor.getInt(offset + 2));
        entity.setClassIds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        AppMethodBeat.o(6087);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSchoolConfig entity, long rowId) {
        AppMethodBeat.i(6089);
        // For example, an insert that returns rowId 5 sets the entity id to 5 and reports 5 as the
        // key.
        entity.setId(rowId);
        Long valueOf = Long.valueOf(rowId);
        AppMethodBeat.o(6089);
        return valueOf;
    }
    
	@Override
    public Long getKey(UserSchoolConfig entity) {
	    AppMethodBeat.i(6090);
        // A null entity gives null; otherwise the primitive id is boxed, so an entity never
        // inserted reports its current id value rather than null.
        if(entity != null) {
	        Long valueOf = Long.valueOf(entity.getId());
	        AppMethodBeat.o(6090);
	        return valueOf;
        } else {
	        AppMethodBeat.o(6090);
	        return null;
        }
    }

    @Override
    public boolean hasKey(UserSchoolConfig entity) {
        AppMethodBeat.i(6092);
        // Throws for any argument, including null, so hasKey cannot be used to test whether an
        // entity of this type was saved.
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException("Unsupported for entities with a non-null key");
        AppMethodBeat.o(6092);
        throw unsupportedOperationException;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
