/*
 * Stores ListenTimeBean objects in the "ListenTime" table through greenDAO's AbstractDao, with the
 * same layout as the other DAOs here. createTable builds the table and a unique index, the
 * bindValues pair writes fields to parameters 1 to 6, and readEntity reads them back at cursor
 * offsets 0 to 5 in the order given by Properties. The unique index allows at most one row per
 * pair of student work id and topic id.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.bean.ListenTimeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ListenTimeBeanDao extends AbstractDao<ListenTimeBean,Long>{
    /**
     * The table name differs from the entity class name, and the SQL in this class repeats the
     * literal "ListenTime" rather than using this constant.
     */
    public static final String TABLENAME = "ListenTime";

    public ListenTimeBeanDao(DaoConfig config) {
        super(config);
    }

    public ListenTimeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6264);
        // The same prefix is reused for the index, so with ifNotExists true both the table and the
        // index creation are skipped when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from handing out a rowid that a deleted row once used, so new
        // ids keep increasing. Inserting a second row with an existing STUDENT_WORK_ID and
        // TOPIC_ID pair violates the unique index and fails unless the row is replaced.
        db.execSQL("CREATE TABLE " + constraint + "\"ListenTime\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 1: studentWorkId
                "\"TOPIC_ID\" TEXT NOT NULL ," + // 2: topicId
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 3: totalTime
                "\"PLAY_TIME\" INTEGER NOT NULL ," + // 4: playTime
                "\"LISTEN_TIME\" TEXT);"); // 5: listenTime
        // 作业ID、主题ID，组合唯一
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ListenTime_STUDENT_WORK_ID_TOPIC_ID" +
                " ON \"ListenTime\"" +
                " (\"STUDENT_WORK_ID\" ASC,\"TOPIC_ID\" ASC);");
        AppMethodBeat.o(6264);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6265);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ListenTime\"";
        db.execSQL(sql);
        AppMethodBeat.o(6265);
    }

    /**
     * studentWorkId and topicId are bound unconditionally because their columns are NOT NULL, so
     * the entity must have both set before an insert or update.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ListenTimeBean entity) {
        AppMethodBeat.i(6266);
        // Clearing matters for listenTime, the only nullable field besides id: when it is null,
        // parameter 6 stays NULL instead of keeping the previous entity's string.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getTopicId());
        stmt.bindLong(4, entity.getTotalTime());
        stmt.bindLong(5, entity.getPlayTime());
 
        String listenTime = entity.getListenTime();
        if (listenTime != null) {
            stmt.bindString(6, listenTime);
        }
        AppMethodBeat.o(6266);
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement, whose bindString throws
     * IllegalArgumentException for a null argument. A null studentWorkId or topicId therefore
     * fails here before any SQL runs.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ListenTimeBean entity) {
        AppMethodBeat.i(6268);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getStudentWorkId());
        stmt.bindString(3, entity.getTopicId());
        stmt.bindLong(4, entity.getTotalTime());
        stmt.bindLong(5, entity.getPlayTime());
 
        String listenTime = entity.getListenTime();
        if (listenTime != null) {
            stmt.bindString(6, listenTime);
        }
        AppMethodBeat.o(6268);
    }

    /**
     * Reads "_id" at offset + 0 and returns null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6270);
        Long valueOfCursor;
        if (cursor.isNull(offset + 0)) {
            valueOfCursor = null;
            AppMethodBeat.o(6270);
            return valueOfCursor;
        }
        valueOfCursor = cursor.getLong(offset + 0);
        AppMethodBeat.o(6270);
        return valueOfCursor;
    }    
    

    /**
     * Creates an empty bean and fills it through the three-argument overload.
     */
    @Override
    public ListenTimeBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6273);
        ListenTimeBean listenTimeBean = new ListenTimeBean();
        readEntity(cursor, listenTimeBean, offset);
        AppMethodBeat.o(6273);
        return listenTimeBean;
    }
         

    @Override
    public void readEntity(Cursor cursor, ListenTimeBean entity, int offset) {
        AppMethodBeat.i(6279);
        // studentWorkId and topicId are read without an isNull check because the schema forbids
        // NULL there; only id and listenTime can come back null. With offset 0, index 4 yields
        // playTime.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.getString(offset + 1));
        entity.setTopicId(cursor.getString(offset + 2));
        entity.setTotalTime(cursor.getLong(offset + 3));
        entity.setPlayTime(cursor.getLong(offset + 4));
        entity.setListenTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        AppMethodBeat.o(6279);
    }
     
    /**
     * The rowId returned by the insert becomes the id; because "_id" is INTEGER PRIMARY KEY, the
     * two are the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(ListenTimeBean entity, long rowId) {
        AppMethodBeat.i(6281);
        entity.setId(rowId);
        Long valueOf = Long.valueOf(rowId);
        AppMethodBeat.o(6281);
        return valueOf;
    }
         
    /**
     * Null-safe: returns null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(ListenTimeBean entity) {
        AppMethodBeat.i(6284);
        if (entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(6284);
            return id;
        }
        AppMethodBeat.o(6284);
        return null;
    }

    @Override
    public boolean hasKey(ListenTimeBean entity) {
        AppMethodBeat.i(6287);
        // Dereferences entity, so unlike getKey a null argument throws NullPointerException.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(6287);
        return z;
    }

    /**
     * Returning true lets AbstractDao update and refresh these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals 0 to 5 equal each column's readEntity offset and its bind parameter index minus
     * one.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property StudentWorkId;
        public final static Property TopicId;
        public final static Property TotalTime;
        public final static Property PlayTime;
        public final static Property ListenTime;

        static {
            AppMethodBeat.i(5971);
            Id = new Property(0, Long.class, "id", true, "_id");
            StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
            TotalTime = new Property(3, long.class, "totalTime", false, "TOTAL_TIME");
            PlayTime = new Property(4, long.class, "playTime", false, "PLAY_TIME");
            ListenTime = new Property(5, String.class, "listenTime", false, "LISTEN_TIME");
            AppMethodBeat.o(5971);
        }
    }

}
