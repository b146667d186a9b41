/*
 * Stores SchoolGradeBean objects as rows of a seven-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The four int fields map to NOT NULL INTEGER columns
 * and the two name fields to nullable TEXT columns. bindValues writes a bean into a prepared
 * statement, readKey and readEntity rebuild it from a cursor row, and updateKeyAfterInsert copies
 * the generated row id onto the bean. Properties ordinals, the DDL, the bind indexes and the
 * cursor offsets all follow the same column order, so they must change together.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.bean.SchoolGradeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCHOOL_GRADE_BEAN".
 */
public class SchoolGradeBeanDao extends AbstractDao<SchoolGradeBean, Long> {

    /**
     * The same name is written out literally in createTable and dropTable; a rename must edit all
     * three.
     */
    public static final String TABLENAME = "SCHOOL_GRADE_BEAN";

    /**
     * Properties of entity SchoolGradeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset+0 and statement parameter 1; true marks it as the
         * primary key, kept in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class, like SubjectId, GradeId and TextBookVersion, so these values can never be
         * null and their columns are NOT NULL.
         */
        public final static Property SchoolId = new Property(1, int.class, "schoolId", false, "SCHOOL_ID");
        public final static Property SubjectId = new Property(2, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property GradeId = new Property(3, int.class, "gradeId", false, "GRADE_ID");
        public final static Property GradeName = new Property(4, String.class, "gradeName", false, "GRADE_NAME");
        public final static Property TextBookVersion = new Property(5, int.class, "textBookVersion", false, "TEXT_BOOK_VERSION");
        public final static Property TextBookVersionName = new Property(6, String.class, "textBookVersionName", false, "TEXT_BOOK_VERSION_NAME");
    }

    public SchoolGradeBeanDao(DaoConfig config) {
        super(config);
    }

    public SchoolGradeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table alone; false makes execSQL fail if it exists.
        // Inserting NULL into the AUTOINCREMENT _id gets a new id that is not reused after
        // deletes.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_GRADE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SCHOOL_ID\" INTEGER NOT NULL," + // 1: schoolId
                "\"SUBJECT_ID\" INTEGER NOT NULL," + // 2: subjectId
                "\"GRADE_ID\" INTEGER NOT NULL," + // 3: gradeId
                "\"GRADE_NAME\" TEXT," + // 4: gradeName
                "\"TEXT_BOOK_VERSION\" INTEGER NOT NULL," + // 5: textBookVersion
                "\"TEXT_BOOK_VERSION_NAME\" TEXT);"); // 6: textBookVersionName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table is an error; with true it is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_GRADE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds ordinal n-1: id 1, schoolId 2, subjectId 3, gradeId 4, gradeName 5,
     * textBookVersion 6, textBookVersionName 7. clearBindings runs first so a skipped null field
     * stays NULL on a reused statement. The ints are always bound, widened to long, while id and
     * the two strings are bound only when non-null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SchoolGradeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSchoolId());
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getGradeId());

        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(5, gradeName);
        }
        stmt.bindLong(6, entity.getTextBookVersion());

        String textBookVersionName = entity.getTextBookVersionName();
        if (textBookVersionName != null) {
            stmt.bindString(7, textBookVersionName);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must keep the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SchoolGradeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSchoolId());
        stmt.bindLong(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getGradeId());

        String gradeName = entity.getGradeName();
        if (gradeName != null) {
            stmt.bindString(5, gradeName);
        }
        stmt.bindLong(6, entity.getTextBookVersion());

        String textBookVersionName = entity.getTextBookVersionName();
        if (textBookVersionName != null) {
            stmt.bindString(7, textBookVersionName);
        }
    }

    /**
     * Returns null, not 0, when the key column at offset+0 is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty bean and fills it through the three-argument readEntity, so the mapping
     * lives once.
     */
    @Override
    public SchoolGradeBean readEntity(Cursor cursor, int offset) {
        SchoolGradeBean entity = new SchoolGradeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start; with offset 1, gradeId comes from column 4 and
     * textBookVersionName from column 7. The int columns use getInt without an isNull check since
     * they are NOT NULL; id and the text columns turn NULL into null.
     */
    @Override
    public void readEntity(Cursor cursor, SchoolGradeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchoolId(cursor.getInt(offset + 1));
        entity.setSubjectId(cursor.getInt(offset + 2));
        entity.setGradeId(cursor.getInt(offset + 3));
        entity.setGradeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTextBookVersion(cursor.getInt(offset + 5));
        entity.setTextBookVersionName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Because _id is INTEGER PRIMARY KEY, rowId equals the new _id, and writing it back gives the
     * bean its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SchoolGradeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity as well as for a bean not yet inserted.
     */
    @Override
    public Long getKey(SchoolGradeBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * This dereferences entity, so unlike getKey it needs a non-null argument; true once an id is
     * present.
     */
    @Override
    public boolean hasKey(SchoolGradeBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class change the bean in place, such as setting its id after
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
