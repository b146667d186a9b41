/*
 * Maps ForHelpStateBean objects to the xh_yzy_forhelp_state table through greenDAO's AbstractDao,
 * keyed by a nullable Long _id. Besides the nine-column table, createTable builds a unique index
 * over TEACHER_ID, SUBJECT and PERIOD, so at most one row can exist for each combination of those
 * three values. The bindValues overloads write the id when it is set, plus eight int or long
 * fields, at positions 1 to 9. readEntity reads the same columns back from a cursor offset, and
 * updateKeyAfterInsert copies the assigned row id into the entity. Column order, ordinals, bind
 * positions and cursor offsets must stay aligned.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.ForHelpStateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_yzy_forhelp_state".
*/
public class ForHelpStateBeanDao extends AbstractDao<ForHelpStateBean, Long> {

    public static final String TABLENAME = "xh_yzy_forhelp_state";

    /**
     * Properties of entity ForHelpStateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property ForHelp;
        public final static Property TeacherId;
        public final static Property UpdateTime;
        public final static Property SchoolId;
        public final static Property ClassId;
        public final static Property Subject;
        public final static Property Period;
        public final static Property IgnoreCaseState;

        static {
            AppMethodBeat.i(5416);
            // Ordinals 0 to 8 follow the CREATE TABLE column order. Only Id is boxed and nullable;
            // the other eight are primitives, so they are bound and read without null checks.
            Id = new Property(0, Long.class, "id", true, "_id");
            ForHelp = new Property(1, int.class, "forHelp", false, "FOR_HELP");
            TeacherId = new Property(2, int.class, "teacherId", false, "TEACHER_ID");
            UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
            SchoolId = new Property(4, int.class, "schoolId", false, "SCHOOL_ID");
            ClassId = new Property(5, int.class, "classId", false, "CLASS_ID");
            Subject = new Property(6, int.class, "subject", false, "SUBJECT");
            Period = new Property(7, int.class, "period", false, "PERIOD");
            IgnoreCaseState = new Property(8, int.class, "ignoreCaseState", false, "IGNORE_CASE_STATE");
            AppMethodBeat.o(5416);
        }
    }


    public ForHelpStateBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ForHelpStateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5571);
        // The same prefix is reused for the index statement. With ifNotExists true on an existing
        // schema, both the table and the index creation are skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid, and the
        // id of a deleted highest row can be given to a later insert. Under the unique index, if a
        // row with teacherId 5, subject 2 and period 1 already exists, a plain insert of another
        // row with those three values fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_yzy_forhelp_state\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOR_HELP\" INTEGER NOT NULL ," + // 1: forHelp
                "\"TEACHER_ID\" INTEGER NOT NULL ," + // 2: teacherId
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"SCHOOL_ID\" INTEGER NOT NULL ," + // 4: schoolId
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 5: classId
                "\"SUBJECT\" INTEGER NOT NULL ," + // 6: subject
                "\"PERIOD\" INTEGER NOT NULL ," + // 7: period
                "\"IGNORE_CASE_STATE\" INTEGER NOT NULL );"); // 8: ignoreCaseState
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_xh_yzy_forhelp_state_TEACHER_ID_SUBJECT_PERIOD ON \"xh_yzy_forhelp_state\"" +
                " (\"TEACHER_ID\" ASC,\"SUBJECT\" ASC,\"PERIOD\" ASC);");
        AppMethodBeat.o(5571);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5577);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_yzy_forhelp_state\"";
        db.execSQL(sql);
        AppMethodBeat.o(5577);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForHelpStateBean entity) {
        AppMethodBeat.i(5586);
        // After clearing, a null id leaves position 1 NULL so SQLite assigns the row id; the
        // remaining eight values are always bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getForHelp());
        // Positions 3, 7 and 8 carry teacherId, subject and period, the three columns of the
        // unique index, so two entities equal in all three cannot be stored as separate rows.
        stmt.bindLong(3, entity.getTeacherId());
        stmt.bindLong(4, entity.getUpdateTime());
        stmt.bindLong(5, entity.getSchoolId());
        stmt.bindLong(6, entity.getClassId());
        stmt.bindLong(7, entity.getSubject());
        stmt.bindLong(8, entity.getPeriod());
        stmt.bindLong(9, entity.getIgnoreCaseState());
        AppMethodBeat.o(5586);
    }

    /**
     * Same binding as the DatabaseStatement overload for the platform statement type; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ForHelpStateBean entity) {
        AppMethodBeat.i(5592);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getForHelp());
        stmt.bindLong(3, entity.getTeacherId());
        stmt.bindLong(4, entity.getUpdateTime());
        stmt.bindLong(5, entity.getSchoolId());
        stmt.bindLong(6, entity.getClassId());
        stmt.bindLong(7, entity.getSubject());
        stmt.bindLong(8, entity.getPeriod());
        stmt.bindLong(9, entity.getIgnoreCaseState());
        AppMethodBeat.o(5592);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5596);
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5596);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public ForHelpStateBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5600);
        ForHelpStateBean entity = new ForHelpStateBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5600);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ForHelpStateBean entity, int offset) {
        AppMethodBeat.i(5608);
        // Only _id is checked for NULL; the other eight columns are NOT NULL and go straight into
        // primitives, with updateTime read by getLong and the rest by getInt. With offset 2,
        // forHelp comes from column 3 and ignoreCaseState from column 10.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForHelp(cursor.getInt(offset + 1));
        entity.setTeacherId(cursor.getInt(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setSchoolId(cursor.getInt(offset + 4));
        entity.setClassId(cursor.getInt(offset + 5));
        entity.setSubject(cursor.getInt(offset + 6));
        entity.setPeriod(cursor.getInt(offset + 7));
        entity.setIgnoreCaseState(cursor.getInt(offset + 8));
        AppMethodBeat.o(5608);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ForHelpStateBean entity, long rowId) {
        AppMethodBeat.i(5612);
        // Because _id aliases the rowid, the rowId from the insert is the row's key. Writing it
        // into the entity lets later update or delete calls find the row.
        entity.setId(rowId);
        Long aLong = rowId;
        AppMethodBeat.o(5612);
        return aLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ForHelpStateBean entity) {
        AppMethodBeat.i(5617);
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(5617);
            return id;
        } else {
            AppMethodBeat.o(5617);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ForHelpStateBean entity) {
        AppMethodBeat.i(5621);
        // A set id makes the base class treat the entity as stored, so save chooses update over
        // insert.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(5621);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
