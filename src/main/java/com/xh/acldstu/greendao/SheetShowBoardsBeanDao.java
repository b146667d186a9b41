/*
 * Maps SheetShowBoardsBean entities to rows of the sheet_work_detail_show_board table for
 * greenDAO's AbstractDao. Each Properties ordinal sets the column position in createTable, the
 * bind index (ordinal plus 1) and the cursor column (offset plus ordinal), so the four places stay
 * aligned. Only _id is nullable, and the two strings are bound and read without null checks. After
 * an insert, updateKeyAfterInsert writes SQLite's rowId back into the entity.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sheet_work_detail_show_board".
*/
public class SheetShowBoardsBeanDao extends AbstractDao<SheetShowBoardsBean, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "sheet_work_detail_show_board";

    /**
     * Properties of entity SheetShowBoardsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Changing an ordinal here means changing the matching column position, bind index and
         * cursor index as well.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property StudentWorkId = new Property(2, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property TopicNo = new Property(3, int.class, "topicNo", false, "TOPIC_NO");
        /**
         * The column is named INDEX, an SQL keyword, which works only because createTable and
         * generated queries quote column names.
         */
        public final static Property Index = new Property(4, int.class, "index", false, "INDEX");
        public final static Property ThreeIndex = new Property(5, int.class, "threeIndex", false, "THREE_INDEX");
    }


    public SheetShowBoardsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SheetShowBoardsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, and this table has no extra index, so duplicate
        // rows are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_work_detail_show_board\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT NOT NULL ," + // 1: workId
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 2: studentWorkId
                "\"TOPIC_NO\" INTEGER NOT NULL ," + // 3: topicNo
                "\"INDEX\" INTEGER NOT NULL ," + // 4: index
                "\"THREE_INDEX\" INTEGER NOT NULL );"); // 5: threeIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_work_detail_show_board\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetShowBoardsBean entity) {
        // Clearing resets the reused statement, so a null id is left as NULL and AUTOINCREMENT
        // assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // workId and studentWorkId are bound without a null check, so callers must set both before
        // inserting or updating, because the columns are NOT NULL.
        stmt.bindString(2, entity.getWorkId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindLong(4, entity.getTopicNo());
        stmt.bindLong(5, entity.getIndex());
        stmt.bindLong(6, entity.getThreeIndex());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetShowBoardsBean entity) {
        // Same mapping as the DatabaseStatement overload; keep the two in sync.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWorkId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindLong(4, entity.getTopicNo());
        stmt.bindLong(5, entity.getIndex());
        stmt.bindLong(6, entity.getThreeIndex());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SheetShowBoardsBean readEntity(Cursor cursor, int offset) {
        SheetShowBoardsBean entity = new SheetShowBoardsBean();
        // Delegates so the field mapping exists only once.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SheetShowBoardsBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The string columns are NOT NULL, so no isNull check is made before reading them.
        entity.setWorkId(cursor.getString(offset + 1));
        entity.setStudentWorkId(cursor.getString(offset + 2));
        entity.setTopicNo(cursor.getInt(offset + 3));
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setThreeIndex(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SheetShowBoardsBean entity, long rowId) {
        // Stores the SQLite rowId as the entity's id so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SheetShowBoardsBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SheetShowBoardsBean entity) {
        // True only once the id is set, either by updateKeyAfterInsert or by loading from the
        // table.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updating existing rows by key.
        return true;
    }
    
}
