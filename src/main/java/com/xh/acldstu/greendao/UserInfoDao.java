/*
 * Maps UserInfo objects to rows of the UserInfo table for greenDAO, keyed by a nullable Long id
 * stored in the _id column. Writes go through the two bindValues overloads, which fill fourteen
 * 1-based parameters in the same order as the CREATE TABLE columns and the Properties ordinals.
 * Reads go through readEntity, which takes those columns from the cursor starting at a given
 * offset. After an insert, updateKeyAfterInsert writes the new SQLite row id back into the entity,
 * and getKey and hasKey later read it from the id field. Every method pairs an AppMethodBeat.i
 * call with an AppMethodBeat.o call using the same number.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must match the quoted literal in createTable and dropTable.
     */
    public static final String TABLENAME = "UserInfo";

    /**
     * Ordinals 0 to 13 give the column order: a field's bind index is its ordinal plus one, and
     * its cursor column is offset plus its ordinal. For example, Avatar at 12 binds at 13 and
     * reads from offset + 12.
     */
    public static class Properties {
        /**
         * Id is a boxed Long so that an entity not yet inserted can carry no key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Abbr = new Property(1, String.class, "abbr", false, "ABBR");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property EnrollYear = new Property(3, int.class, "enrollYear", false, "ENROLL_YEAR");
        public final static Property Grade = new Property(4, int.class, "grade", false, "GRADE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property SchoolId = new Property(6, long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property SchoolName = new Property(7, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property UserId = new Property(8, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(9, String.class, "userName", false, "USER_NAME");
        public final static Property Integral = new Property(10, int.class, "integral", false, "INTEGRAL");
        public final static Property Mobile = new Property(11, String.class, "mobile", false, "MOBILE");
        public final static Property Avatar = new Property(12, String.class, "avatar", false, "AVATAR");
        public final static Property Selected = new Property(13, int.class, "selected", false, "SELECTED");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5975);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so in SQLite it aliases the row id, and a
        // NULL inserted there gets a fresh row id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"UserInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ABBR\" TEXT," + // 1: abbr
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"ENROLL_YEAR\" INTEGER NOT NULL ," + // 3: enrollYear
                "\"GRADE\" INTEGER NOT NULL ," + // 4: grade
                "\"NAME\" TEXT," + // 5: name
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 6: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 7: schoolName
                "\"USER_ID\" INTEGER NOT NULL ," + // 8: userId
                "\"USER_NAME\" TEXT," + // 9: userName
                "\"INTEGRAL\" INTEGER NOT NULL ," + // 10: integral
                "\"MOBILE\" TEXT," + // 11: mobile
                "\"AVATAR\" TEXT," + // 12: avatar
                "\"SELECTED\" INTEGER NOT NULL );"); // 13: selected
        AppMethodBeat.o(5975);
    }

    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5977);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserInfo\"";
        db.execSQL(sql);
        AppMethodBeat.o(5977);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        AppMethodBeat.i(5985);
        // Clearing bindings makes every null field below end up as SQL NULL instead of a value
        // left from an earlier bind on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the row id on insert; an id that is set is
        // used as the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(2, abbr);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // Primitive fields are always bound because their columns are NOT NULL and a Java int or
        // long cannot be null.
        stmt.bindLong(4, entity.getEnrollYear());
        stmt.bindLong(5, entity.getGrade());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSchoolId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(8, schoolName);
        }
        stmt.bindLong(9, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
        stmt.bindLong(11, entity.getIntegral());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(13, avatar);
        }
        stmt.bindLong(14, entity.getSelected());
        AppMethodBeat.o(5985);
    }

    /**
     * Same parameter layout as the DatabaseStatement overload; both must be kept in step when a
     * column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        AppMethodBeat.i(5995);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(2, abbr);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getEnrollYear());
        stmt.bindLong(5, entity.getGrade());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSchoolId());
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(8, schoolName);
        }
        stmt.bindLong(9, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
        stmt.bindLong(11, entity.getIntegral());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(13, avatar);
        }
        stmt.bindLong(14, entity.getSelected());
        AppMethodBeat.o(5995);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6000);
        // Returns null when the _id column is NULL, matching the nullable Long key.
        Long valueOf = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(6000);
        return valueOf;
    }    
    
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6003);
        // Builds an empty UserInfo and fills it through the three-argument readEntity, so the
        // column mapping lives in one place.
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6003);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        AppMethodBeat.i(6100);
        // Nullable columns are checked with isNull first so that a NULL becomes Java null; the NOT
        // NULL int and long columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAbbr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnrollYear(cursor.getInt(offset + 3));
        entity.setGrade(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSchoolId(cursor.getLong(offset + 6));
        entity.setSchoolName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.getLong(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIntegral(cursor.getInt(offset + 10));
        entity.setMobile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSelected(cursor.getInt(offset + 13));
        AppMethodBeat.o(6100);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        AppMethodBeat.i(6103);
        // Because _id aliases the SQLite row id, the rowId returned by the insert is the key: an
        // insert yielding rowId 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        Long valueOf = rowId;
        AppMethodBeat.o(6103);
        return valueOf;
    }
    
	@Override
    public Long getKey(UserInfo entity) {
	    AppMethodBeat.i(6107);
        // A null entity yields a null key rather than an exception, and an entity not yet inserted
        // also yields null.
        if(entity != null) {
	        Long id = entity.getId();
	        AppMethodBeat.o(6107);
	        return id;
        } else {
	        AppMethodBeat.o(6107);
	        return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        AppMethodBeat.i(6109);
        // A set id means the entity already has a key; entity must not be null here.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(6109);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
