/*
 * Maps ShowBoardsBean objects to a six-column SQLite table through greenDAO's AbstractDao, in the
 * same way as SheetShowBoardsListBeanDao. Properties ordinals, the CREATE TABLE column order, bind
 * slots (ordinal + 1) and cursor offsets (offset + ordinal) must stay aligned. Inserts leave _id
 * to SQLite when the bean has none, then write the new row id back into the bean; reads rebuild
 * beans column by column from a cursor.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key stays null until an insert assigns it.
 */
public class ShowBoardsBeanDao extends AbstractDao<ShowBoardsBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal string rather than using the
     * constant.
     */
    public static final String TABLENAME = "work_detail_show_board";

    /**
     * Properties of entity ShowBoardsBean.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property WorkId;
        public final static Property StudentWorkId;
        public final static Property ShowBoardNum;
        public final static Property TopicBranchNo;
        public final static Property TopicId;

        static {
            AppMethodBeat.i(6079);
            // Ordinal 0 and the only property flagged as primary key.
            Id = new Property(0, Long.class, "id", true, "_id");
            WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
            // Unlike the studentWorkId column in sheet_topic_show_board_list, this column is NOT
            // NULL.
            StudentWorkId = new Property(2, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            ShowBoardNum = new Property(3, int.class, "showBoardNum", false, "SHOW_BOARD_NUM");
            TopicBranchNo = new Property(4, int.class, "topicBranchNo", false, "TOPIC_BRANCH_NO");
            TopicId = new Property(5, String.class, "topicId", false, "TOPIC_ID");
            AppMethodBeat.o(6079);
        }
    }


    public ShowBoardsBeanDao(DaoConfig config) {
        super(config);
    }

    public ShowBoardsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6080);
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "work_detail_show_board" (...), which
        // does nothing if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // WORK_ID and STUDENT_WORK_ID are both NOT NULL, so they are bound and read without null
        // checks; TOPIC_ID is the only nullable value column.
        db.execSQL("CREATE TABLE " + constraint + "\"work_detail_show_board\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT NOT NULL ," + // 1: workId
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 2: studentWorkId
                "\"SHOW_BOARD_NUM\" INTEGER NOT NULL ," + // 3: showBoardNum
                "\"TOPIC_BRANCH_NO\" INTEGER NOT NULL ," + // 4: topicBranchNo
                "\"TOPIC_ID\" TEXT);"); // 5: topicId
        AppMethodBeat.o(6080);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6082);
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"work_detail_show_board\"";
        db.execSQL(sql);
        AppMethodBeat.o(6082);
    }

    /**
     * Placeholders follow column order, so slot n takes ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShowBoardsBean entity) {
        AppMethodBeat.i(6088);
        // Clearing makes a skipped id or topicId bind as NULL instead of keeping the previous
        // entity's value on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so AUTOINCREMENT assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ids are bound unconditionally, matching their NOT NULL columns, so callers must set
        // both before saving.
        stmt.bindString(2, entity.getWorkId());
        stmt.bindString(3, entity.getStudentWorkId());
        // Primitive int fields are always bound; an unset value is stored as 0.
        stmt.bindLong(4, entity.getShowBoardNum());
        stmt.bindLong(5, entity.getTopicBranchNo());

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(6, topicId);
        }
        AppMethodBeat.o(6088);
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShowBoardsBean entity) {
        AppMethodBeat.i(6093);
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWorkId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindLong(4, entity.getShowBoardNum());
        stmt.bindLong(5, entity.getTopicBranchNo());

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(6, topicId);
        }
        AppMethodBeat.o(6093);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6095);
        // offset marks this entity's first column in the row; a NULL _id yields null.
        Long valueOf = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(6095);
        return valueOf;
    }

    /**
     * Creates an empty bean and delegates all column reads to the three-argument readEntity.
     */
    @Override
    public ShowBoardsBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6098);
        ShowBoardsBean entity = new ShowBoardsBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6098);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShowBoardsBean entity, int offset) {
        AppMethodBeat.i(6105);
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setWorkId(cursor.getString(offset + 1));
        entity.setStudentWorkId(cursor.getString(offset + 2));
        entity.setShowBoardNum(cursor.getInt(offset + 3));
        entity.setTopicBranchNo(cursor.getInt(offset + 4));
        // Only topicId is checked with isNull here, matching the one nullable value column.
        entity.setTopicId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        AppMethodBeat.o(6105);
    }

    @Override
    protected final Long updateKeyAfterInsert(ShowBoardsBean entity, long rowId) {
        AppMethodBeat.i(6110);
        // Storing the assigned row id makes hasKey true, so greenDAO treats the bean as persisted.
        entity.setId(rowId);
        Long valueOf = rowId;
        AppMethodBeat.o(6110);
        return valueOf;
    }

    @Override
    public Long getKey(ShowBoardsBean entity) {
        AppMethodBeat.i(6134);
        if (entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(6134);
            return id;
        } else {
            AppMethodBeat.o(6134);
            return null;
        }

    }

    /**
     * Expects a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(ShowBoardsBean entity) {
        AppMethodBeat.i(6138);
        boolean z = entity.getId() != null;
        AppMethodBeat.o(6138);
        return z;
    }

    /**
     * Returning true allows greenDAO's update and refresh operations on these beans.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
