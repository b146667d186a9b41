/*
 * Persists ConvertHistory records in the "ConvertHistory" SQLite table through greenDAO. Each
 * record is a text work key, a path and a modification time. The work key is the primary key, so
 * the key hooks all read or return it, and readKey takes it from column 0. createTable, bindValues
 * and readEntity share one column order: WORK_KEY, PATH, MODIFY_TIME. They must stay aligned.
 */
package com.pribelio.widget.question.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.ConvertHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ConvertHistory".
 */
public class ConvertHistoryDao extends AbstractDao<ConvertHistory, String> {

    public static final String TABLENAME = "ConvertHistory";

    /**
     * Properties of entity ConvertHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property WorkKey;
        public final static Property Path;
        public final static Property ModifyTime;

        static {
            AppMethodBeat.i(94280);
            // The fourth argument true marks workKey as the primary key. It is the only property
            // so marked.
            WorkKey = new Property(0, String.class, "workKey", true, "WORK_KEY");
            Path = new Property(1, String.class, "path", false, "PATH");
            ModifyTime = new Property(2, long.class, "modifyTime", false, "MODIFY_TIME");
            AppMethodBeat.o(94280);
        }
    }


    public ConvertHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ConvertHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(90608);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORK_KEY is TEXT PRIMARY KEY NOT NULL. An entity with a null workKey is left unbound in
        // bindValues and its insert fails the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"ConvertHistory\" (" +
                "\"WORK_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: workKey
                "\"PATH\" TEXT," + // 1: path
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 2: modifyTime
        AppMethodBeat.o(90608);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(90609);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ConvertHistory\"";
        db.execSQL(sql);
        AppMethodBeat.o(90609);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConvertHistory entity) {
        AppMethodBeat.i(90610);
        // Clearing stops a null path from inheriting the previous entity's value when the
        // statement is reused.
        stmt.clearBindings();
 
        String workKey = entity.getWorkKey();
        if (workKey != null) {
            stmt.bindString(1, workKey);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // modifyTime is a primitive long, so it is always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getModifyTime());
        AppMethodBeat.o(90610);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConvertHistory entity) {
        AppMethodBeat.i(90611);
        stmt.clearBindings();
 
        String workKey = entity.getWorkKey();
        if (workKey != null) {
            stmt.bindString(1, workKey);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getModifyTime());
        AppMethodBeat.o(90611);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(90612);
        // Reads only the key column at offset + 0, without building the whole entity.
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(90612);
        return key;
    }    

    @Override
    public ConvertHistory readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(90613);
        ConvertHistory entity = new ConvertHistory();
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(90613);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConvertHistory entity, int offset) {
        AppMethodBeat.i(90614);
        entity.setWorkKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModifyTime(cursor.getLong(offset + 2));
        AppMethodBeat.o(90614);
     }
    
    @Override
    protected final String updateKeyAfterInsert(ConvertHistory entity, long rowId) {
        AppMethodBeat.i(90615);
        String workKey = entity.getWorkKey();
        AppMethodBeat.o(90615);
        return workKey;
    }
    
    @Override
    public String getKey(ConvertHistory entity) {
        AppMethodBeat.i(90616);
        // Null-safe. Both branches close the trace marker before returning.
        if(entity != null) {
            String workKey = entity.getWorkKey();
            AppMethodBeat.o(90616);
            return workKey;
        } else {
            AppMethodBeat.o(90616);
            return null;
        }
    }

    @Override
    public boolean hasKey(ConvertHistory entity) {
        AppMethodBeat.i(90617);
        // An entity counts as keyed only when workKey is set. An empty string still counts as a
        // key.
        boolean hasKey = entity.getWorkKey() != null;
        AppMethodBeat.o(90617);
        return hasKey;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
