/*
 * Maps UserStatistical entities to and from the SQLite table UserStatistical for the greenDAO base
 * class, which calls these hooks during inserts, updates and queries. Property ordinals, column
 * positions in createTable, bind indexes and cursor offsets all follow one order, so bind index n
 * carries the property with ordinal n-1 and cursor column offset+n holds ordinal n. Row ids come
 * from SQLite when the entity has no id and are copied back after insert. AppMethodBeat i and o
 * calls with matching numbers bracket each traced method body.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.UserStatistical;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UserStatistical".
*/
public class UserStatisticalDao extends AbstractDao<UserStatistical, Long> {

    /**
     * Same quoted name that createTable and dropTable hard-code in their SQL, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "UserStatistical";

    /**
     * Properties of entity UserStatistical.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id;
        public final static Property Subject;
        public final static Property Period;
        public final static Property AvgScore;
        public final static Property CheckWrongScore;
        public final static Property ForHelpTimes;
        public final static Property MissingTimes;
        public final static Property UserId;
        public final static Property UserName;

        static {
            AppMethodBeat.i(5744);
            // Arguments are ordinal, Java type, property name, primary-key flag and column name;
            // for example AvgScore has ordinal 3, so it is bound at parameter 4 and read at cursor
            // offset + 3.
            Id = new Property(0, Long.class, "id", true, "_id");
            Subject = new Property(1, int.class, "subject", false, "SUBJECT");
            Period = new Property(2, int.class, "period", false, "PERIOD");
            AvgScore = new Property(3, float.class, "avgScore", false, "AVG_SCORE");
            CheckWrongScore = new Property(4, int.class, "checkWrongScore", false, "CHECK_WRONG_SCORE");
            ForHelpTimes = new Property(5, int.class, "forHelpTimes", false, "FOR_HELP_TIMES");
            MissingTimes = new Property(6, int.class, "missingTimes", false, "MISSING_TIMES");
            // userId is a primitive long, matching the NOT NULL USER_ID column, so every row
            // carries a user id.
            UserId = new Property(7, long.class, "userId", false, "USER_ID");
            UserName = new Property(8, String.class, "userName", false, "USER_NAME");
            AppMethodBeat.o(5744);
        }
    }


    public UserStatisticalDao(DaoConfig config) {
        super(config);
    }
    
    public UserStatisticalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5632);
        // The same prefix guards both the table and the index, so with ifNotExists false a second
        // call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so a NULL bound there makes SQLite assign the rowid. The
        // index that follows makes each (SUBJECT, PERIOD) pair unique across the whole table: a
        // plain insert of a repeated pair fails, while INSERT OR REPLACE deletes the old row.
        db.execSQL("CREATE TABLE " + constraint + "\"UserStatistical\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUBJECT\" INTEGER NOT NULL ," + // 1: subject
                "\"PERIOD\" INTEGER NOT NULL ," + // 2: period
                "\"AVG_SCORE\" REAL NOT NULL ," + // 3: avgScore
                "\"CHECK_WRONG_SCORE\" INTEGER NOT NULL ," + // 4: checkWrongScore
                "\"FOR_HELP_TIMES\" INTEGER NOT NULL ," + // 5: forHelpTimes
                "\"MISSING_TIMES\" INTEGER NOT NULL ," + // 6: missingTimes
                "\"USER_ID\" INTEGER NOT NULL ," + // 7: userId
                "\"USER_NAME\" TEXT);"); // 8: userName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_UserStatistical_SUBJECT_PERIOD ON \"UserStatistical\"" +
                " (\"SUBJECT\" ASC,\"PERIOD\" ASC);");
        AppMethodBeat.o(5632);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5640);
        // Dropping the table also removes its index in SQLite, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserStatistical\"";
        db.execSQL(sql);
        AppMethodBeat.o(5640);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserStatistical entity) {
        AppMethodBeat.i(5654);
        // The statement can be reused, so clearing first resets every parameter to NULL; without
        // it a skipped null id or userName would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id and updateKeyAfterInsert
        // then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubject());
        stmt.bindLong(3, entity.getPeriod());
        // The float average is widened to double for binding and narrowed back with getFloat in
        // readEntity.
        stmt.bindDouble(4, entity.getAvgScore());
        stmt.bindLong(5, entity.getCheckWrongScore());
        stmt.bindLong(6, entity.getForHelpTimes());
        stmt.bindLong(7, entity.getMissingTimes());
        stmt.bindLong(8, entity.getUserId());
 
        String userName = entity.getUserName();
        // Only USER_NAME is nullable among the value columns, so a null name is stored as NULL.
        if (userName != null) {
            stmt.bindString(9, userName);
        }
        AppMethodBeat.o(5654);
    }

    /**
     * Same bindings as the DatabaseStatement overload but against the platform SQLiteStatement;
     * both must change together when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserStatistical entity) {
        AppMethodBeat.i(5660);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSubject());
        stmt.bindLong(3, entity.getPeriod());
        stmt.bindDouble(4, entity.getAvgScore());
        stmt.bindLong(5, entity.getCheckWrongScore());
        stmt.bindLong(6, entity.getForHelpTimes());
        stmt.bindLong(7, entity.getMissingTimes());
        stmt.bindLong(8, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(9, userName);
        }
        AppMethodBeat.o(5660);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5662);
        // The key sits in the first column of the entity's block, starting at offset, and a NULL
        // there becomes a null Long.
        Long returnL = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5662);
        return returnL;
    }    

    /** @inheritdoc */
    @Override
    public UserStatistical readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5665);
        // Creates a fresh entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        UserStatistical entity = new UserStatistical();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5665);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserStatistical entity, int offset) {
        AppMethodBeat.i(5676);
        // Only _id and USER_NAME are checked for NULL; the other columns are NOT NULL and are read
        // straight into primitives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubject(cursor.getInt(offset + 1));
        entity.setPeriod(cursor.getInt(offset + 2));
        entity.setAvgScore(cursor.getFloat(offset + 3));
        entity.setCheckWrongScore(cursor.getInt(offset + 4));
        entity.setForHelpTimes(cursor.getInt(offset + 5));
        entity.setMissingTimes(cursor.getInt(offset + 6));
        entity.setUserId(cursor.getLong(offset + 7));
        entity.setUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        AppMethodBeat.o(5676);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserStatistical entity, long rowId) {
        AppMethodBeat.i(5678);
        // rowId is the value SQLite assigned to _id, since an INTEGER PRIMARY KEY aliases the
        // rowid; storing it lets a later update or delete find this row.
        entity.setId(rowId);
        AppMethodBeat.o(5678);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserStatistical entity) {
        AppMethodBeat.i(5694);
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            Long returnL = entity.getId();
            AppMethodBeat.o(5694);
            return returnL;
        } else {
            AppMethodBeat.o(5694);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserStatistical entity) {
        AppMethodBeat.i(5696);
        // Unlike getKey, this dereferences entity directly, so the entity must be non-null.
        boolean returnL = entity.getId() != null;
        AppMethodBeat.o(5696);
        return returnL;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because this DAO writes to entities through setters, as readEntity and
        // updateKeyAfterInsert do.
        return true;
    }
    
}
