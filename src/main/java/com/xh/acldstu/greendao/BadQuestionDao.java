/*
 * Maps BadQuestion entities to the bad_question SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity into a statement's
 * parameters, and the readEntity and readKey methods rebuild entities and keys from a cursor row.
 * The Long id is an autoincrement key: it is left unbound when null so SQLite assigns one, and
 * updateKeyAfterInsert then stores that row id back on the entity. Each method brackets its work
 * with AppMethodBeat.i and AppMethodBeat.o calls that share one number, and every return path
 * calls o.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.BadQuestion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BadQuestionDao extends AbstractDao<BadQuestion, Long> {

    public static final String TABLENAME = "bad_question";

    /**
     * The first argument is the column's position in a cursor row (bindValues uses position plus
     * one), the second is the Java type, and the fourth marks the primary key, so Id maps to the
     * _id column.
     */
    public static class Properties {
        public final static Property Id;
        public final static Property PackagesUrl;
        public final static Property QuestionId;

        static {
            AppMethodBeat.i(5514);
            Id = new Property(0, Long.class, "id", true, "_id");
            PackagesUrl = new Property(1, String.class, "packagesUrl", false, "PACKAGES_URL");
            QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
            AppMethodBeat.o(5514);
        }
    }


    public BadQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public BadQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(5324);
        // With an empty constraint both CREATE statements fail if the table or index already
        // exists; with IF NOT EXISTS the call can be repeated without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index over (PACKAGES_URL, QUESTION_ID) lets each URL and question pair appear
        // in one row only, so a plain INSERT of a pair that is already stored raises a constraint
        // error from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"bad_question\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGES_URL\" TEXT NOT NULL ," + // 1: packagesUrl
                "\"QUESTION_ID\" TEXT NOT NULL );"); // 2: questionId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_bad_question_PACKAGES_URL_QUESTION_ID" +
                " ON \"bad_question\"" +
                " (\"PACKAGES_URL\" ASC,\"QUESTION_ID\" ASC);");
        AppMethodBeat.o(5324);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5327);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bad_question\"";
        db.execSQL(sql);
        AppMethodBeat.o(5327);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BadQuestion entity) {
        AppMethodBeat.i(5332);
        // Clearing first matters on a reused statement: a null id skipped below must reach SQLite
        // as NULL, not as the previous entity's id, and a NULL _id makes SQLite pick the next
        // autoincrement value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are one-based, so column 1 binds at 2. Both strings must be non-null,
        // because Android's bindString rejects null, which matches the NOT NULL columns.
        stmt.bindString(2, entity.getPackagesUrl());
        stmt.bindString(3, entity.getQuestionId());
        AppMethodBeat.o(5332);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; keep the
     * two in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BadQuestion entity) {
        AppMethodBeat.i(5335);
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPackagesUrl());
        stmt.bindString(3, entity.getQuestionId());
        AppMethodBeat.o(5335);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5370);
        // The column read is in readKey_2; this method only adds the AppMethodBeat bracket around
        // it.
        Long entity_2 = readKey_2(cursor, offset);
        AppMethodBeat.o(5370);
        return entity_2;
    }

    public Long readKey_2(Cursor cursor, int offset) {
        AppMethodBeat.i(5338);
        // The key is the column at offset, so with offset 0 it reads _id; a NULL there gives null
        // rather than 0.
        Long valueOf = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(5338);
        return valueOf;
    }

    @Override
    public BadQuestion readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5371);
        BadQuestion entity_2 = readEntity_2(cursor, offset);
        AppMethodBeat.o(5371);
        return entity_2;
    }

    public BadQuestion readEntity_2(Cursor cursor, int offset) {
        AppMethodBeat.i(5341);
        BadQuestion entity = new BadQuestion();
        // Fills a fresh entity through the three-argument readEntity so the column mapping lives
        // in one place.
        readEntity(cursor, entity, offset);
        AppMethodBeat.o(5341);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BadQuestion entity, int offset) {
        AppMethodBeat.i(5344);
        // Columns follow the Properties order from offset: with offset 3, _id is read at 3,
        // PACKAGES_URL at 4 and QUESTION_ID at 5. The strings skip the null check because their
        // columns are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackagesUrl(cursor.getString(offset + 1));
        entity.setQuestionId(cursor.getString(offset + 2));
        AppMethodBeat.o(5344);
    }
    
    @Override
    protected final Long updateKeyAfterInsert(BadQuestion entity, long rowId) {
        AppMethodBeat.i(5346);
        // rowId is the value SQLite assigned to the INTEGER PRIMARY KEY, so it becomes the
        // entity's id and is returned as its key.
        entity.setId(rowId);
        Long valueOf = Long.valueOf(rowId);
        AppMethodBeat.o(5346);
        return valueOf;
    }
    
    @Override
    public Long getKey(BadQuestion entity) {
        AppMethodBeat.i(5350);
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            Long id = entity.getId();
            AppMethodBeat.o(5350);
            return id;
        } else {
            AppMethodBeat.o(5350);
            return null;
        }
    }

    @Override
    public boolean hasKey(BadQuestion entity) {
        AppMethodBeat.i(5353);
        // True only while the id is non-null, for example after updateKeyAfterInsert has set it.
        boolean z = entity.getId() != null;
        AppMethodBeat.o(5353);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
