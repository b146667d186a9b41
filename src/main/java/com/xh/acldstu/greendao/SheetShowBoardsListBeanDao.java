/*
 * Maps SheetShowBoardsListBean objects to rows of one SQLite table through greenDAO's AbstractDao.
 * Column order is fixed in three places that must agree: the Properties ordinals, the CREATE TABLE
 * statement, and the bind and read methods. Bind slot n holds property ordinal n-1, and cursor
 * column offset+n holds ordinal n. On insert, bindValues fills the statement, SQLite assigns _id
 * when the bean has none, and updateKeyAfterInsert writes that id back into the bean; queries
 * rebuild beans through readEntity and readKey. Most methods bracket their work with
 * AppMethodBeat.i and AppMethodBeat.o calls carrying the same number, so any new early return must
 * call o first.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a nullable Long, so a bean without an id can be inserted and receive one from SQLite.
 */
public class SheetShowBoardsListBeanDao extends AbstractDao<SheetShowBoardsListBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal string, so renaming the table means
     * editing those statements too.
     */
    public static final String TABLENAME = "sheet_topic_show_board_list";

    /**
     * Properties of entity SheetShowBoardsListBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; it maps to "_id" rather than an
         * upper-cased name like the others.
         */
        public final static Property Id;
        public final static Property WorkId;
        public final static Property AddTime;
        public final static Property StudentWorkId;
        public final static Property StudentWorkIdOfUser;
        public final static Property UserId;
        public final static Property UserName;
        public final static Property TopicNo;
        public final static Property Index;
        public final static Property ThreeIndex;
        public final static Property TopicProof;
        public final static Property TopicMinBranchListJson;
        public final static Property ShowBoardName;

        static {
            // Pairs with the o call at the end of this block; both use the same number.
            AppMethodBeat.i(5780);
            Id = new Property(0, Long.class, "id", true, "_id");
            WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
            AddTime = new Property(2, long.class, "addTime", false, "ADD_TIME");
            StudentWorkId = new Property(3, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            StudentWorkIdOfUser = new Property(4, String.class, "studentWorkIdOfUser", false, "STUDENT_WORK_ID_OF_USER");
            UserId = new Property(5, long.class, "userId", false, "USER_ID");
            UserName = new Property(6, String.class, "userName", false, "USER_NAME");
            TopicNo = new Property(7, int.class, "topicNo", false, "TOPIC_NO");
            // The property index maps to column INDEX, an SQL keyword, which works as a column
            // name only because createTable quotes every column name.
            Index = new Property(8, int.class, "index", false, "INDEX");
            ThreeIndex = new Property(9, int.class, "threeIndex", false, "THREE_INDEX");
            TopicProof = new Property(10, int.class, "topicProof", false, "TOPIC_PROOF");
            TopicMinBranchListJson = new Property(11, String.class, "topicMinBranchListJson", false, "TOPIC_MIN_BRANCH_LIST_JSON");
            ShowBoardName = new Property(12, String.class, "showBoardName", false, "SHOW_BOARD_NAME");
            AppMethodBeat.o(5780);
        }
    }


    public SheetShowBoardsListBeanDao(DaoConfig config) {
        super(config);
    }

    public SheetShowBoardsListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(6316);
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "sheet_topic_show_board_list" (...), so running it against an existing table does
        // nothing; with false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match Properties ordinals 0 to 12; the NOT NULL columns are the
        // primitive fields plus workId, which is later read back without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_topic_show_board_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT NOT NULL ," + // 1: workId
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 2: addTime
                "\"STUDENT_WORK_ID\" TEXT," + // 3: studentWorkId
                "\"STUDENT_WORK_ID_OF_USER\" TEXT," + // 4: studentWorkIdOfUser
                "\"USER_ID\" INTEGER NOT NULL ," + // 5: userId
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"TOPIC_NO\" INTEGER NOT NULL ," + // 7: topicNo
                "\"INDEX\" INTEGER NOT NULL ," + // 8: index
                "\"THREE_INDEX\" INTEGER NOT NULL ," + // 9: threeIndex
                "\"TOPIC_PROOF\" INTEGER NOT NULL ," + // 10: topicProof
                "\"TOPIC_MIN_BRANCH_LIST_JSON\" TEXT," + // 11: topicMinBranchListJson
                "\"SHOW_BOARD_NAME\" TEXT);"); // 12: showBoardName
        AppMethodBeat.o(6316);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(6319);
        // With ifExists false, dropping a table that does not exist is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_topic_show_board_list\"";
        db.execSQL(sql);
        AppMethodBeat.o(6319);
    }

    /**
     * Fills an insert or update statement whose placeholders follow column order. The
     * SQLiteStatement overload below repeats the same steps, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetShowBoardsListBean entity) {
        AppMethodBeat.i(6325);
        // Statements are reused across entities, and clearing first makes every skipped null field
        // bind as SQL NULL. Without it, the previous entity's value would stay: after a bean with
        // userName "A", a bean with userName null would still write "A" into slot 7.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so AUTOINCREMENT assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // workId is bound without a null check, matching its NOT NULL column, so callers must set
        // it before saving.
        stmt.bindString(2, entity.getWorkId());
        stmt.bindLong(3, entity.getAddTime());

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(4, studentWorkId);
        }

        String studentWorkIdOfUser = entity.getStudentWorkIdOfUser();
        if (studentWorkIdOfUser != null) {
            stmt.bindString(5, studentWorkIdOfUser);
        }
        // addTime, userId and the four int fields come from primitive getters and are bound
        // unconditionally, so an unset field is stored as 0, not NULL.
        stmt.bindLong(6, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
        stmt.bindLong(8, entity.getTopicNo());
        stmt.bindLong(9, entity.getIndex());
        stmt.bindLong(10, entity.getThreeIndex());
        stmt.bindLong(11, entity.getTopicProof());

        String topicMinBranchListJson = entity.getTopicMinBranchListJson();
        if (topicMinBranchListJson != null) {
            stmt.bindString(12, topicMinBranchListJson);
        }

        String showBoardName = entity.getShowBoardName();
        if (showBoardName != null) {
            stmt.bindString(13, showBoardName);
        }
        AppMethodBeat.o(6325);
    }

    /**
     * Same binding as the DatabaseStatement overload, for greenDAO paths that work with Android's
     * SQLiteStatement directly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetShowBoardsListBean entity) {
        AppMethodBeat.i(6328);
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWorkId());
        stmt.bindLong(3, entity.getAddTime());

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(4, studentWorkId);
        }

        String studentWorkIdOfUser = entity.getStudentWorkIdOfUser();
        if (studentWorkIdOfUser != null) {
            stmt.bindString(5, studentWorkIdOfUser);
        }
        stmt.bindLong(6, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
        stmt.bindLong(8, entity.getTopicNo());
        stmt.bindLong(9, entity.getIndex());
        stmt.bindLong(10, entity.getThreeIndex());
        stmt.bindLong(11, entity.getTopicProof());

        String topicMinBranchListJson = entity.getTopicMinBranchListJson();
        if (topicMinBranchListJson != null) {
            stmt.bindString(12, topicMinBranchListJson);
        }

        String showBoardName = entity.getShowBoardName();
        if (showBoardName != null) {
            stmt.bindString(13, showBoardName);
        }
        AppMethodBeat.o(6328);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(6330);
        // offset is the cursor column where this entity's columns begin, so offset + 0 is _id; a
        // NULL there yields null rather than 0.
        Long val = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(6330);
        return val;
    }

    /**
     * Creates an empty bean and fills it through the three-argument readEntity, so the column
     * mapping lives in one place.
     */
    @Override
    public SheetShowBoardsListBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(6332);
        SheetShowBoardsListBean entity = new SheetShowBoardsListBean();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(6332);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SheetShowBoardsListBean entity, int offset) {
        AppMethodBeat.i(6338);
        // Nullable columns are checked with isNull so they come back as null; NOT NULL columns are
        // read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // workId is read without isNull because its column is NOT NULL.
        entity.setWorkId(cursor.getString(offset + 1));
        entity.setAddTime(cursor.getLong(offset + 2));
        entity.setStudentWorkId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStudentWorkIdOfUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.getLong(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTopicNo(cursor.getInt(offset + 7));
        entity.setIndex(cursor.getInt(offset + 8));
        entity.setThreeIndex(cursor.getInt(offset + 9));
        entity.setTopicProof(cursor.getInt(offset + 10));
        entity.setTopicMinBranchListJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowBoardName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        AppMethodBeat.o(6338);
    }

    @Override
    protected final Long updateKeyAfterInsert(SheetShowBoardsListBean entity, long rowId) {
        AppMethodBeat.i(6340);
        // rowId is the id SQLite assigned. Storing it in the bean makes hasKey true afterwards, so
        // greenDAO treats the bean as already persisted.
        entity.setId(rowId);
        Long valueOf = rowId;
        AppMethodBeat.o(6340);
        return valueOf;
    }

    /**
     * Returns null both for a null entity and for a bean that has not been inserted yet.
     */
    @Override
    public Long getKey(SheetShowBoardsListBean entity) {
        AppMethodBeat.i(6343);
        if (entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(6343);
            return id;
        } else {
            AppMethodBeat.o(6343);
            return null;
        }

    }

    /**
     * Unlike getKey, this expects a non-null entity. A bean counts as keyed once its id is set,
     * either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(SheetShowBoardsListBean entity) {
        AppMethodBeat.i(6349);
        boolean z = entity.getId() != null;
        AppMethodBeat.o(6349);
        return z;
    }

    /**
     * Returning true lets greenDAO's update and refresh operations work on these beans.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
