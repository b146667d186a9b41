/*
 * Maps ChangesBean entities to the xh_knowledge_nodes table. createTable and dropTable manage its
 * twelve columns, the bindValues overloads write an entity into statement parameters in Properties
 * order, and readEntity rebuilds one from a cursor row. The DAO knows no primary key, so the key
 * type is Void: readKey, getKey and updateKeyAfterInsert return null and hasKey returns false, and
 * entities never receive a key from this DAO. Only id, parentId and name may be null; the other
 * fields are primitives kept in NOT NULL columns, with booleans stored as the integers 1 or 0.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.ChangesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_knowledge_nodes".
*/
public class ChangesBeanDao extends AbstractDao<ChangesBean, Void> {

    public static final String TABLENAME = "xh_knowledge_nodes";

    /**
     * Properties of entity ChangesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is an ordinary text column, not a primary key (the fourth argument is false), so it
         * may be null and the same value may appear in more than one row.
         */
        public final static Property Id;
        public final static Property ParentId;
        public final static Property Name;
        public final static Property Mastery;
        public final static Property Level;
        public final static Property Sort;
        public final static Property IsLeaf;
        public final static Property IsDeleted;
        public final static Property Version;
        public final static Property Subject;
        public final static Property Grade;
        public final static Property TextbookVersion;

        static {
            AppMethodBeat.i(5398);
            Id = new Property(0, String.class, "id", false, "ID");
            ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
            Name = new Property(2, String.class, "name", false, "NAME");
            // Mastery is a float in Java but a REAL column, so it is bound as a double and
            // narrowed back with getFloat.
            Mastery = new Property(3, float.class, "mastery", false, "MASTERY");
            Level = new Property(4, int.class, "level", false, "LEVEL");
            Sort = new Property(5, int.class, "sort", false, "SORT");
            // IsLeaf and IsDeleted are booleans held in INTEGER columns as 1 or 0.
            IsLeaf = new Property(6, boolean.class, "isLeaf", false, "IS_LEAF");
            IsDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
            Version = new Property(8, long.class, "version", false, "VERSION");
            Subject = new Property(9, int.class, "subject", false, "SUBJECT");
            Grade = new Property(10, int.class, "grade", false, "GRADE");
            TextbookVersion = new Property(11, int.class, "textbookVersion", false, "TEXTBOOK_VERSION");
            AppMethodBeat.o(5398);
        }
    }


    public ChangesBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChangesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5363);
        // With ifNotExists false the CREATE fails if the table already exists. No index or key
        // column is declared, so SQLite keeps only its implicit rowid, which this DAO never reads.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_knowledge_nodes\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"NAME\" TEXT," + // 2: name
                "\"MASTERY\" REAL NOT NULL ," + // 3: mastery
                "\"LEVEL\" INTEGER NOT NULL ," + // 4: level
                "\"SORT\" INTEGER NOT NULL ," + // 5: sort
                "\"IS_LEAF\" INTEGER NOT NULL ," + // 6: isLeaf
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 7: isDeleted
                "\"VERSION\" INTEGER NOT NULL ," + // 8: version
                "\"SUBJECT\" INTEGER NOT NULL ," + // 9: subject
                "\"GRADE\" INTEGER NOT NULL ," + // 10: grade
                "\"TEXTBOOK_VERSION\" INTEGER NOT NULL );"); // 11: textbookVersion
        AppMethodBeat.o(5363);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5367);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_knowledge_nodes\"";
        db.execSQL(sql);
        AppMethodBeat.o(5367);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChangesBean entity) {
        AppMethodBeat.i(5373);
        // Clearing is needed because the three nullable strings are bound only when non-null: a
        // skipped slot must reach SQLite as NULL, not the value left from the previous entity on a
        // reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Indexes are one-based, so mastery (column 3) binds at 4. The float widens to a double
        // without loss.
        stmt.bindDouble(4, entity.getMastery());
        stmt.bindLong(5, entity.getLevel());
        stmt.bindLong(6, entity.getSort());
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getIsLeaf() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.getVersion());
        stmt.bindLong(10, entity.getSubject());
        stmt.bindLong(11, entity.getGrade());
        stmt.bindLong(12, entity.getTextbookVersion());
        AppMethodBeat.o(5373);
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the platform SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChangesBean entity) {
        AppMethodBeat.i(5377);
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindDouble(4, entity.getMastery());
        stmt.bindLong(5, entity.getLevel());
        stmt.bindLong(6, entity.getSort());
        stmt.bindLong(7, entity.getIsLeaf() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.getVersion());
        stmt.bindLong(10, entity.getSubject());
        stmt.bindLong(11, entity.getGrade());
        stmt.bindLong(12, entity.getTextbookVersion());
        AppMethodBeat.o(5377);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5522);
        Void key = readKey_2(cursor, offset);
        AppMethodBeat.o(5522);
        return key;
    }    

    /**
     * Always null: there is no key column to read, so the cursor and offset are ignored.
     */
    public Void readKey_2(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ChangesBean readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5524);
        ChangesBean entity_2 = readEntity_2(cursor, offset);
        AppMethodBeat.o(5524);
        return entity_2;
    }

    public ChangesBean readEntity_2(Cursor cursor, int offset) {
        AppMethodBeat.i(5382);
        ChangesBean entity = new ChangesBean();
        // Builds an empty entity and fills it through the three-argument readEntity.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5382);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChangesBean entity, int offset) {
        AppMethodBeat.i(5388);
        // Each column is at offset plus its Properties position: with offset 0, ID is column 0 and
        // TEXTBOOK_VERSION is column 11. Only the three text columns are checked for NULL; the
        // numeric columns are NOT NULL and are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMastery(cursor.getFloat(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
        entity.setSort(cursor.getInt(offset + 5));
        // The flag is read as a short and compared with zero, so 1 gives true and 0 gives false.
        entity.setIsLeaf(cursor.getShort(offset + 6) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 7) != 0);
        entity.setVersion(cursor.getLong(offset + 8));
        entity.setSubject(cursor.getInt(offset + 9));
        entity.setGrade(cursor.getInt(offset + 10));
        entity.setTextbookVersion(cursor.getInt(offset + 11));
        AppMethodBeat.o(5388);
    }
    
    /**
     * rowId is discarded and nothing is written to the entity, since no property can hold a key.
     */
    @Override
    protected final Void updateKeyAfterInsert(ChangesBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ChangesBean entity) {
        // Returns null for every entity, including a null one, because entities carry no key.
        return null;
    }

    @Override
    public boolean hasKey(ChangesBean entity) {
        // Always false, so no entity is ever treated as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
