/*
 * Maps ExamOfflineStatisticsBean objects to rows of a four-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. createTable and dropTable manage the schema. The
 * two bindValues overloads copy entity fields into statement positions equal to each Property
 * ordinal plus one, and readKey and readEntity copy cursor columns back starting at a caller-given
 * offset. After an insert, updateKeyAfterInsert writes the assigned row id back into the entity,
 * so a bean inserted with a null id holds its new key afterwards. The column order in createTable,
 * the ordinals, the bind positions and the cursor offsets must all stay aligned.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.ExamOfflineStatisticsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ExamOfflineStatisticsBean".
*/
public class ExamOfflineStatisticsBeanDao extends AbstractDao<ExamOfflineStatisticsBean, Long> {

    public static final String TABLENAME = "ExamOfflineStatisticsBean";

    /**
     * Properties of entity ExamOfflineStatisticsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property StudentWorkId;
        public final static Property ExamId;
        public final static Property ContentUrl;

        static {
            AppMethodBeat.i(5491);
            // Arguments are ordinal, Java type, field name, primary-key flag and column name. The
            // ordinal is the column index that readEntity adds to its offset, and the bind
            // position is one higher, so examId at ordinal 2 binds at position 3.
            Id = new Property(0, Long.class, "id", true, "_id");
            StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            ExamId = new Property(2, String.class, "examId", false, "EXAM_ID");
            ContentUrl = new Property(3, String.class, "contentUrl", false, "CONTENT_URL");
            AppMethodBeat.o(5491);
        }
    }


    public ExamOfflineStatisticsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ExamOfflineStatisticsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5531);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, and AUTOINCREMENT keeps the ids of
        // deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"ExamOfflineStatisticsBean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"EXAM_ID\" TEXT," + // 2: examId
                "\"CONTENT_URL\" TEXT);"); // 3: contentUrl
        AppMethodBeat.o(5531);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5533);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ExamOfflineStatisticsBean\"";
        db.execSQL(sql);
        AppMethodBeat.o(5533);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamOfflineStatisticsBean entity) {
        AppMethodBeat.i(5538);
        // The statement may be reused, and a null field is skipped rather than bound. Without
        // clearing, that position would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(3, examId);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(4, contentUrl);
        }
        AppMethodBeat.o(5538);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type; a column
     * change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamOfflineStatisticsBean entity) {
        AppMethodBeat.i(5543);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(3, examId);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(4, contentUrl);
        }
        AppMethodBeat.o(5543);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5545);
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(5545);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public ExamOfflineStatisticsBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5546);
        ExamOfflineStatisticsBean entity = new ExamOfflineStatisticsBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5546);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamOfflineStatisticsBean entity, int offset) {
        AppMethodBeat.i(5554);
        // Every column is nullable, so each is checked with isNull before reading. With offset 0
        // the four fields come from columns 0 to 3, and with offset 2 they come from columns 2 to
        // 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        AppMethodBeat.o(5554);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExamOfflineStatisticsBean entity, long rowId) {
        AppMethodBeat.i(5555);
        // Stores the row id SQLite assigned and returns it as the key. If the insert gets row id
        // 7, getId() afterwards returns 7.
        entity.setId(rowId);
        Long aLong = rowId;
        AppMethodBeat.o(5555);
        return aLong;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExamOfflineStatisticsBean entity) {
        AppMethodBeat.i(5559);
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(5559);
            return id;
        } else {
            AppMethodBeat.o(5559);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ExamOfflineStatisticsBean entity) {
        AppMethodBeat.i(5561);
        // A set id makes the base class treat the entity as stored, so save takes the update path
        // instead of insert.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(5561);
        return z;
    }

    /**
     * Returning true lets the base class run update statements for this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
