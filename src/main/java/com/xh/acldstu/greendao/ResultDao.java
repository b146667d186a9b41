/*
 * Persists Result beans in a fourteen-column SQLite table through greenDAO's AbstractDao, keyed by
 * a nullable Long id. Six text columns may be NULL, while the numeric fields and the showImage
 * flag are primitives stored in NOT NULL INTEGER columns, with the boolean kept as 1 or 0.
 * bindValues writes a bean into a statement, readKey and readEntity rebuild it from a cursor row,
 * and updateKeyAfterInsert copies the generated row id back. Properties ordinals, the DDL, the
 * bind indexes and the cursor offsets all follow one column order, so a column can only be added
 * or moved by changing all of them together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.Result;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RESULT".
 */
public class ResultDao extends AbstractDao<Result, Long> {

    /**
     * Repeated as quoted literals in createTable and dropTable; renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "RESULT";

    /**
     * Properties of entity Result.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset+0 and statement parameter 1; true marks the primary
         * key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
        public final static Property Num = new Property(3, int.class, "num", false, "NUM");
        /**
         * long.class rather than int, so scores keep the full 64-bit range that an SQLite INTEGER
         * column holds.
         */
        public final static Property Score = new Property(4, long.class, "score", false, "SCORE");
        public final static Property Area = new Property(5, int.class, "area", false, "AREA");
        public final static Property StudentProof = new Property(6, int.class, "studentProof", false, "STUDENT_PROOF");
        public final static Property TeacherProof = new Property(7, int.class, "teacherProof", false, "TEACHER_PROOF");
        /**
         * A boolean property; SQLite has no boolean type, so it is stored in an INTEGER column as
         * 1 or 0.
         */
        public final static Property ShowImage = new Property(8, boolean.class, "showImage", false, "SHOW_IMAGE");
        public final static Property InputType = new Property(9, int.class, "inputType", false, "INPUT_TYPE");
        public final static Property StuDoing = new Property(10, String.class, "stuDoing", false, "STU_DOING");
        public final static Property StuRevise = new Property(11, String.class, "stuRevise", false, "STU_REVISE");
        public final static Property TchCorrect = new Property(12, String.class, "tchCorrect", false, "TCH_CORRECT");
        public final static Property TchRevise = new Property(13, String.class, "tchRevise", false, "TCH_REVISE");
    }

    public ResultDao(DaoConfig config) {
        super(config);
    }

    public ResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists true leaves an existing table untouched; false makes execSQL fail if it
        // already exists. A NULL _id on insert gets a fresh AUTOINCREMENT value not reused after
        // deletes. Every primitive property has a NOT NULL column; only id and the text fields
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
                "\"TOPIC_ID\" TEXT," + // 2: topicId
                "\"NUM\" INTEGER NOT NULL," + // 3: num
                "\"SCORE\" INTEGER NOT NULL," + // 4: score
                "\"AREA\" INTEGER NOT NULL," + // 5: area
                "\"STUDENT_PROOF\" INTEGER NOT NULL," + // 6: studentProof
                "\"TEACHER_PROOF\" INTEGER NOT NULL," + // 7: teacherProof
                "\"SHOW_IMAGE\" INTEGER NOT NULL," + // 8: showImage
                "\"INPUT_TYPE\" INTEGER NOT NULL," + // 9: inputType
                "\"STU_DOING\" TEXT," + // 10: stuDoing
                "\"STU_REVISE\" TEXT," + // 11: stuRevise
                "\"TCH_CORRECT\" TEXT," + // 12: tchCorrect
                "\"TCH_REVISE\" TEXT);"); // 13: tchRevise
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes a missing table an error; true skips it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESULT\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds ordinal n-1, so num is 4, showImage 9 and tchRevise 14. clearBindings runs
     * first so a null string that is skipped stays NULL on a reused statement instead of keeping
     * the last entity's value. The seven primitive fields are always bound; ints widen to long and
     * showImage becomes 1L for true or 0L for false.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Result entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getScore());
        stmt.bindLong(6, entity.getArea());
        stmt.bindLong(7, entity.getStudentProof());
        stmt.bindLong(8, entity.getTeacherProof());
        // The boolean is written as an integer because the column is INTEGER; readEntity turns it
        // back with a != 0 test.
        stmt.bindLong(9, entity.isShowImage() ? 1L : 0L);
        stmt.bindLong(10, entity.getInputType());

        String stuDoing = entity.getStuDoing();
        if (stuDoing != null) {
            stmt.bindString(11, stuDoing);
        }

        String stuRevise = entity.getStuRevise();
        if (stuRevise != null) {
            stmt.bindString(12, stuRevise);
        }

        String tchCorrect = entity.getTchCorrect();
        if (tchCorrect != null) {
            stmt.bindString(13, tchCorrect);
        }

        String tchRevise = entity.getTchRevise();
        if (tchRevise != null) {
            stmt.bindString(14, tchRevise);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; any index change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Result entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(2, studentWorkId);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getScore());
        stmt.bindLong(6, entity.getArea());
        stmt.bindLong(7, entity.getStudentProof());
        stmt.bindLong(8, entity.getTeacherProof());
        stmt.bindLong(9, entity.isShowImage() ? 1L : 0L);
        stmt.bindLong(10, entity.getInputType());

        String stuDoing = entity.getStuDoing();
        if (stuDoing != null) {
            stmt.bindString(11, stuDoing);
        }

        String stuRevise = entity.getStuRevise();
        if (stuRevise != null) {
            stmt.bindString(12, stuRevise);
        }

        String tchCorrect = entity.getTchCorrect();
        if (tchCorrect != null) {
            stmt.bindString(13, tchCorrect);
        }

        String tchRevise = entity.getTchRevise();
        if (tchRevise != null) {
            stmt.bindString(14, tchRevise);
        }
    }

    /**
     * A NULL key at offset+0 comes back as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty Result and fills it through the three-argument readEntity, keeping the
     * mapping in one place.
     */
    @Override
    public Result readEntity(Cursor cursor, int offset) {
        Result entity = new Result();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start; with offset 0, score is column 4 and tchRevise
     * column 13. Text columns and id use isNull so a NULL becomes null on the bean, while the NOT
     * NULL numeric columns are read directly.
     */
    @Override
    public void readEntity(Cursor cursor, Result entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.getInt(offset + 3));
        // Read with getLong, not getInt, to match the long property and keep values above the int
        // range.
        entity.setScore(cursor.getLong(offset + 4));
        entity.setArea(cursor.getInt(offset + 5));
        entity.setStudentProof(cursor.getInt(offset + 6));
        entity.setTeacherProof(cursor.getInt(offset + 7));
        // Any non-zero stored value reads as true; 0 reads as false, matching the 1L/0L written by
        // bindValues.
        entity.setShowImage(cursor.getShort(offset + 8) != 0);
        entity.setInputType(cursor.getInt(offset + 9));
        entity.setStuDoing(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStuRevise(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTchCorrect(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTchRevise(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * _id is INTEGER PRIMARY KEY, so rowId equals the new _id and storing it gives the bean its
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Result entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for a bean that has not been inserted yet.
     */
    @Override
    public Long getKey(Result entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so unlike getKey it needs a non-null argument; true once an id is set.
     */
    @Override
    public boolean hasKey(Result entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class modify the bean in place, as when it sets the id after
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
