/*
 * Maps LeftWorkBean objects to rows of a 15-column SQLite table for greenDAO's AbstractDao, which
 * drives inserts, queries and updates through the hooks defined here. createTable and dropTable
 * manage the schema. The bindValues pair copies an entity's fields into statement parameters 1 to
 * 15, and readEntity copies a cursor row back out at column offsets 0 to 14. The column order in
 * the CREATE statement, the parameter indexes, the cursor offsets and the ordinals in Properties
 * must all line up, so a new column has to go at the same position in each of them. The key is the
 * Long id stored in "_id".
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LeftWorkBeanDao extends AbstractDao<LeftWorkBean,Long>{

    /**
     * The SQL in this class spells the table name out as a literal, so changing this constant
     * alone would not rename the table those statements touch.
     */
    public static final String TABLENAME = "LeftWorkBean";

    public LeftWorkBeanDao(DaoConfig config) {
        super(config);
    }

    public LeftWorkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5914);
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false a second call fails with an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because "_id" is declared INTEGER PRIMARY KEY it aliases SQLite's rowid, so a row
        // inserted with a NULL id gets the next rowid as its key. STUDENT_WORK_ID is UNIQUE: a
        // second row with the same non-null value is rejected, while SQLite lets several rows hold
        // NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"LeftWorkBean\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOPIC_IDS\" TEXT," + // 1: topicIds
                "\"OPEN_STATE\" INTEGER NOT NULL ," + // 2: openState
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"NAME\" TEXT," + // 4: name
                "\"STUDENT_WORK_ID\" TEXT UNIQUE ," + // 5: studentWorkId
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"TOPIC_NUM\" INTEGER NOT NULL ," + // 8: topicNum
                "\"WORK_FLAG\" INTEGER NOT NULL ," + // 9: workFlag
                "\"SUBJECT\" INTEGER NOT NULL ," + // 10: subject
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 11: isChecked
                "\"MIN_TOPIC_IDS\" TEXT," + // 12: minTopicIds
                "\"TIME_BELONG_TAG\" TEXT," + // 13: timeBelongTag
                "\"WORK_MODE\" INTEGER NOT NULL );"); // 14: workMode
        AppMethodBeat.o(5914);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5915);
        // With ifExists false, dropping a table that is not there throws an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LeftWorkBean\"";
        db.execSQL(sql);
        AppMethodBeat.o(5915);
    }

    /**
     * Parameter n receives column n-1 of the CREATE statement; for example parameter 6 is
     * STUDENT_WORK_ID, column 5. Primitive fields are always bound, and nullable object fields are
     * bound only when non-null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LeftWorkBean entity) {
        AppMethodBeat.i(5923);
        // greenDAO reuses prepared statements across entities, so clearing first makes every
        // skipped parameter NULL. Without it, an entity with a null name would be written with the
        // previous entity's name.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite choose the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(2, topicIds);
        }
        stmt.bindLong(3, entity.getOpenState());
        stmt.bindLong(4, entity.getCreateTime());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(6, studentWorkId);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getTopicNum());
        stmt.bindLong(10, entity.getWorkFlag());
        stmt.bindLong(11, entity.getSubject());
        stmt.bindLong(12, entity.getIsChecked());
 
        String minTopicIds = entity.getMinTopicIds();
        if (minTopicIds != null) {
            stmt.bindString(13, minTopicIds);
        }
 
        String timeBelongTag = entity.getTimeBelongTag();
        if (timeBelongTag != null) {
            stmt.bindString(14, timeBelongTag);
        }
        stmt.bindLong(15, entity.getWorkMode());
        AppMethodBeat.o(5923);
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's own SQLiteStatement. The
     * two must be changed together, or writes through the two paths would store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LeftWorkBean entity) {
        AppMethodBeat.i(5931);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(2, topicIds);
        }
        stmt.bindLong(3, entity.getOpenState());
        stmt.bindLong(4, entity.getCreateTime());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(6, studentWorkId);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getTopicNum());
        stmt.bindLong(10, entity.getWorkFlag());
        stmt.bindLong(11, entity.getSubject());
        stmt.bindLong(12, entity.getIsChecked());
 
        String minTopicIds = entity.getMinTopicIds();
        if (minTopicIds != null) {
            stmt.bindString(13, minTopicIds);
        }
 
        String timeBelongTag = entity.getTimeBelongTag();
        if (timeBelongTag != null) {
            stmt.bindString(14, timeBelongTag);
        }
        stmt.bindLong(15, entity.getWorkMode());
        AppMethodBeat.o(5931);
    }

    /**
     * offset is the index of this entity's first column in the cursor, which is non-zero when the
     * query selects other columns before it. The key sits at offset + 0, and SQL NULL is returned
     * as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5935);
        Long valueOfCursor;
        if (cursor.isNull(offset + 0)) {
            valueOfCursor = null;
            AppMethodBeat.o(5935);
            return valueOfCursor;
        }
        valueOfCursor = cursor.getLong(offset + 0);
        AppMethodBeat.o(5935);
        return valueOfCursor;
    }    
    

    /**
     * Allocates an empty bean and fills it through the three-argument overload, so the
     * column-to-field mapping lives in one place.
     */
    @Override
    public LeftWorkBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5938);
        LeftWorkBean leftWorkBean = new LeftWorkBean();
        readEntity(cursor, leftWorkBean, offset);
        AppMethodBeat.o(5938);
        return leftWorkBean;
    }
         

    @Override
    public void readEntity(Cursor cursor, LeftWorkBean entity, int offset) {
        AppMethodBeat.i(5950);
        // Columns declared NOT NULL are read without an isNull check, while the id and the
        // nullable TEXT columns map SQL NULL to Java null. With offset 0, index 5 yields
        // studentWorkId and index 14 yields workMode.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenState(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStudentWorkId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setTopicNum(cursor.getInt(offset + 8));
        entity.setWorkFlag(cursor.getInt(offset + 9));
        entity.setSubject(cursor.getInt(offset + 10));
        entity.setIsChecked(cursor.getInt(offset + 11));
        entity.setMinTopicIds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimeBelongTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWorkMode(cursor.getInt(offset + 14));
        AppMethodBeat.o(5950);
    }
     
    /**
     * Called after an insert with the new rowid. Since "_id" is the rowid alias, the rowid is the
     * entity's key: rowId 42 sets id to 42 and returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(LeftWorkBean entity, long rowId) {
        AppMethodBeat.i(5953);
        entity.setId(rowId);
        Long valueOf = Long.valueOf(rowId);
        AppMethodBeat.o(5953);
        return valueOf;
    }
         
    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(LeftWorkBean entity) {
        AppMethodBeat.i(5956);
        if (entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(5956);
            return id;
        }
        AppMethodBeat.o(5956);
        return null;
    }

    @Override
    public boolean hasKey(LeftWorkBean entity) {
        AppMethodBeat.i(5959);
        // Unlike getKey this dereferences entity, so a null argument throws NullPointerException.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(5959);
        return z;
    }

    /**
     * Returning true lets AbstractDao run update and refresh on these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors used to build queries; each ordinal equals the cursor offset read in
     * readEntity.
     */
    public static class Properties {
        public static final Property Id;
        public static final Property TopicIds;
        public static final Property OpenState;
        public static final Property CreateTime;
        public static final Property Name;
        public static final Property StudentWorkId;
        public static final Property State;
        public static final Property UpdateTime;
        public static final Property TopicNum;
        public static final Property WorkFlag;
        public static final Property Subject;
        public static final Property IsChecked;
        public static final Property MinTopicIds;
        public static final Property TimeBelongTag;
        public static final Property WorkMode;

        static {
            AppMethodBeat.i(5898);
            // The arguments are ordinal, Java type, field name, whether the column is the primary
            // key, and column name; only Id passes true.
            Id = new Property(0, Long.class, "id", true, "_id");
            TopicIds = new Property(1, String.class, "topicIds", false, "TOPIC_IDS");
            OpenState = new Property(2, int.class, "openState", false, "OPEN_STATE");
            CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
            Name = new Property(4, String.class, "name", false, "NAME");
            StudentWorkId = new Property(5, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
            State = new Property(6, int.class, "state", false, "STATE");
            UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
            TopicNum = new Property(8, int.class, "topicNum", false, "TOPIC_NUM");
            WorkFlag = new Property(9, int.class, "workFlag", false, "WORK_FLAG");
            Subject = new Property(10, int.class, "subject", false, "SUBJECT");
            IsChecked = new Property(11, int.class, "isChecked", false, "IS_CHECKED");
            MinTopicIds = new Property(12, String.class, "minTopicIds", false, "MIN_TOPIC_IDS");
            TimeBelongTag = new Property(13, String.class, "timeBelongTag", false, "TIME_BELONG_TAG");
            WorkMode = new Property(14, int.class, "workMode", false, "WORK_MODE");
            AppMethodBeat.o(5898);
        }
    }

}
