/*
 * Maps ExamSignedStateBean objects to the Exam_Signed_State table through greenDAO's AbstractDao,
 * keyed by the bean's own studentWorkId string rather than by a row id. The schema methods create
 * or drop the three-column table. bindValues copies the key, a long time and an int state into
 * statement positions 1 to 3, and readKey and readEntity read them back from a cursor at a given
 * offset. Because the caller supplies the key, updateKeyAfterInsert leaves the entity as it is and
 * only reports the key it already has.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.ExamSignedStateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Exam_Signed_State".
*/
public class ExamSignedStateBeanDao extends AbstractDao<ExamSignedStateBean, String> {

    public static final String TABLENAME = "Exam_Signed_State";

    /**
     * Properties of entity ExamSignedStateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property StudentWorkId;
        public final static Property SignedTime;
        public final static Property SignedState;

        static {
            AppMethodBeat.i(5411);
            // studentWorkId carries the primary-key flag with type String, which is why this DAO's
            // key type is String. signedTime and signedState are primitives and so are never null.
            StudentWorkId = new Property(0, String.class, "studentWorkId", true, "STUDENT_WORK_ID");
            SignedTime = new Property(1, long.class, "signedTime", false, "SIGNED_TIME");
            SignedState = new Property(2, int.class, "signedState", false, "SIGNED_STATE");
            AppMethodBeat.o(5411);
        }
    }


    public ExamSignedStateBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ExamSignedStateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5413);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT primary key is not the rowid, so SQLite keeps a separate hidden rowid. All
        // three columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Exam_Signed_State\" (" + //
                "\"STUDENT_WORK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: studentWorkId
                "\"SIGNED_TIME\" INTEGER NOT NULL ," + // 1: signedTime
                "\"SIGNED_STATE\" INTEGER NOT NULL );"); // 2: signedState
        AppMethodBeat.o(5413);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5415);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Exam_Signed_State\"";
        db.execSQL(sql);
        AppMethodBeat.o(5415);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamSignedStateBean entity) {
        AppMethodBeat.i(5419);
        stmt.clearBindings();
 
        String studentWorkId = entity.getStudentWorkId();
        // A null studentWorkId leaves position 1 NULL after clearBindings, and the NOT NULL
        // primary key then rejects the insert.
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
        // Both values are always bound because primitives have no null state. The int state is
        // widened to a long by bindLong.
        stmt.bindLong(2, entity.getSignedTime());
        stmt.bindLong(3, entity.getSignedState());
        AppMethodBeat.o(5419);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamSignedStateBean entity) {
        AppMethodBeat.i(5420);
        stmt.clearBindings();
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
        stmt.bindLong(2, entity.getSignedTime());
        stmt.bindLong(3, entity.getSignedState());
        AppMethodBeat.o(5420);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5423);
        // The key is text, read with getString; a NULL column gives a null key.
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(5423);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public ExamSignedStateBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5425);
        ExamSignedStateBean entity = new ExamSignedStateBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5425);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamSignedStateBean entity, int offset) {
        AppMethodBeat.i(5430);
        entity.setStudentWorkId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No isNull check is made for these two because the schema declares both columns NOT NULL.
        // With offset 3 they come from columns 4 and 5.
        entity.setSignedTime(cursor.getLong(offset + 1));
        entity.setSignedState(cursor.getInt(offset + 2));
        AppMethodBeat.o(5430);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExamSignedStateBean entity, long rowId) {
        AppMethodBeat.i(5432);
        // rowId is ignored because the key is the caller-set studentWorkId, which the insert does
        // not change, so the existing key is returned.
        String studentWorkId = entity.getStudentWorkId();
        AppMethodBeat.o(5432);
        return studentWorkId;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExamSignedStateBean entity) {
        AppMethodBeat.i(5434);
        if(entity != null) {
            String studentWorkId = entity.getStudentWorkId();
            AppMethodBeat.o(5434);
            return studentWorkId;
        } else {
            AppMethodBeat.o(5434);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ExamSignedStateBean entity) {
        AppMethodBeat.i(5437);
        // True whenever studentWorkId is set, which for this caller-keyed table holds even for a
        // bean that was never inserted.
        boolean z = entity.getStudentWorkId() != null;
        AppMethodBeat.o(5437);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
