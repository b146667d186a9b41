/*
 * Maps StudentWork objects to rows of the STUDENT_WORK SQLite table for the greenDAO framework,
 * keyed by the text column STUDENT_WORK_ID. Properties describes each column with an ordinal,
 * createTable writes the columns in that same order, and bindValues and readEntity rely on that
 * order. bindValues writes parameter ordinal+1, and readEntity reads cursor column offset+ordinal.
 * Inserts, updates and loads all go through the AbstractDao base class, which calls the binding,
 * reading and key methods here. Every method body is bracketed by AppMethodBeat.i and
 * AppMethodBeat.o calls that share one number per method.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.StudentWork;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDENT_WORK".
*/
public class StudentWorkDao extends AbstractDao<StudentWork, String> {

    /**
     * Table name without quotes; createTable and dropTable spell out the same name inside double
     * quotes.
     */
    public static final String TABLENAME = "STUDENT_WORK";

    /**
     * Properties of entity StudentWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only StudentWorkId is built with the primary-key flag set to true; the other 20
         * properties are plain columns.
         */
        public final static Property StudentWorkId;
        public final static Property WorkId;
        public final static Property StudentId;
        public final static Property StudentName;
        public final static Property UseTime;
        public final static Property WorkSource;
        public final static Property TopicIds;
        public final static Property NotePath;
        public final static Property TotalNotePath;
        public final static Property TotalCorrectPath;
        public final static Property StuDoingPath;
        public final static Property StuRevisePath;
        public final static Property TchCorrectPath;
        public final static Property TchRevisePath;
        public final static Property NoteUrl;
        public final static Property TotalNoteUrl;
        public final static Property TotalCorrectUrl;
        public final static Property StuDoingUrl;
        public final static Property StuReviseUrl;
        public final static Property TchCorrectUrl;
        public final static Property TchReviseUrl;

        static {
            // Entry and exit calls here use the same number, so any early return added to a traced
            // block must still reach the matching AppMethodBeat.o.
            AppMethodBeat.i(5544);
            // Arguments are ordinal, Java type, entity field name, primary-key flag and column
            // name. The ordinal is both the cursor offset used in readEntity and one less than the
            // bind index used in bindValues. For example, UseTime has ordinal 4, so it is read
            // from offset+4 and bound at index 5.
            StudentWorkId = new Property(0, String.class, "studentWorkId", true, "STUDENT_WORK_ID");
            WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
            // StudentId, UseTime and WorkSource are primitive types, which is why their columns
            // are declared NOT NULL and why they are bound and read without null checks.
            StudentId = new Property(2, long.class, "studentId", false, "STUDENT_ID");
            StudentName = new Property(3, String.class, "studentName", false, "STUDENT_NAME");
            UseTime = new Property(4, int.class, "useTime", false, "USE_TIME");
            WorkSource = new Property(5, int.class, "workSource", false, "WORK_SOURCE");
            TopicIds = new Property(6, String.class, "topicIds", false, "TOPIC_IDS");
            NotePath = new Property(7, String.class, "notePath", false, "NOTE_PATH");
            TotalNotePath = new Property(8, String.class, "totalNotePath", false, "TOTAL_NOTE_PATH");
            TotalCorrectPath = new Property(9, String.class, "totalCorrectPath", false, "TOTAL_CORRECT_PATH");
            StuDoingPath = new Property(10, String.class, "stuDoingPath", false, "STU_DOING_PATH");
            StuRevisePath = new Property(11, String.class, "stuRevisePath", false, "STU_REVISE_PATH");
            TchCorrectPath = new Property(12, String.class, "tchCorrectPath", false, "TCH_CORRECT_PATH");
            TchRevisePath = new Property(13, String.class, "tchRevisePath", false, "TCH_REVISE_PATH");
            NoteUrl = new Property(14, String.class, "noteUrl", false, "NOTE_URL");
            TotalNoteUrl = new Property(15, String.class, "totalNoteUrl", false, "TOTAL_NOTE_URL");
            TotalCorrectUrl = new Property(16, String.class, "totalCorrectUrl", false, "TOTAL_CORRECT_URL");
            StuDoingUrl = new Property(17, String.class, "stuDoingUrl", false, "STU_DOING_URL");
            StuReviseUrl = new Property(18, String.class, "stuReviseUrl", false, "STU_REVISE_URL");
            TchCorrectUrl = new Property(19, String.class, "tchCorrectUrl", false, "TCH_CORRECT_URL");
            TchReviseUrl = new Property(20, String.class, "tchReviseUrl", false, "TCH_REVISE_URL");
            AppMethodBeat.o(5544);
        }
    }


    /**
     * Builds the DAO from the table configuration alone, without a DaoSession.
     */
    public StudentWorkDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the first constructor, but also passes the owning DaoSession to the base class.
     */
    public StudentWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Assembles the column list in Properties ordinal order. Reordering a line here without
        // matching changes to Properties, bindValues and readEntity would put values into the
        // wrong columns.
        AppMethodBeat.i(5537);
        StringBuilder constraint = new StringBuilder();
        // The text primary key is NOT NULL, so an entity must carry a studentWorkId before it is
        // inserted.
        constraint.append("\"STUDENT_WORK_ID\" TEXT PRIMARY KEY NOT NULL ,");
        constraint.append("\"WORK_ID\" TEXT,");
        // NOT NULL appears only on the three primitive columns; every TEXT column except the key
        // accepts NULL.
        constraint.append("\"STUDENT_ID\" INTEGER NOT NULL ,");
        constraint.append("\"STUDENT_NAME\" TEXT,");
        constraint.append("\"USE_TIME\" INTEGER NOT NULL ,");
        constraint.append("\"WORK_SOURCE\" INTEGER NOT NULL ,");
        constraint.append("\"TOPIC_IDS\" TEXT,");
        constraint.append("\"NOTE_PATH\" TEXT,");
        constraint.append("\"TOTAL_NOTE_PATH\" TEXT,");
        constraint.append("\"TOTAL_CORRECT_PATH\" TEXT,");
        constraint.append("\"STU_DOING_PATH\" TEXT,");
        constraint.append("\"STU_REVISE_PATH\" TEXT,");
        constraint.append("\"TCH_CORRECT_PATH\" TEXT,");
        constraint.append("\"TCH_REVISE_PATH\" TEXT,");
        constraint.append("\"NOTE_URL\" TEXT,");
        constraint.append("\"TOTAL_NOTE_URL\" TEXT,");
        constraint.append("\"TOTAL_CORRECT_URL\" TEXT,");
        constraint.append("\"STU_DOING_URL\" TEXT,");
        constraint.append("\"STU_REVISE_URL\" TEXT,");
        constraint.append("\"TCH_CORRECT_URL\" TEXT,");
        // The last column closes the parenthesis and the statement, so the SQL ends as ...TEXT);
        constraint.append("\"TCH_REVISE_URL\" TEXT);");
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "STUDENT_WORK"
        // (...), which makes the call a no-op when the table is already there. With false, SQLite
        // fails if the table exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"STUDENT_WORK\" (" + constraint.toString());
        AppMethodBeat.o(5537);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(5541);
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT_WORK\"";
        db.execSQL(sql);
        AppMethodBeat.o(5541);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentWork entity) {
        AppMethodBeat.i(5563);
        // Clearing first is needed because the statement is reused between entities. A null field
        // is simply left unbound, and an unbound parameter is NULL only if nothing from the
        // previous entity is still bound there.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 unbound, which becomes NULL and is then rejected by the
        // NOT NULL constraint on STUDENT_WORK_ID.
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
        // Primitive fields can't be null, so they are always bound. The int values useTime and
        // workSource are widened to long for bindLong.
        stmt.bindLong(3, entity.getStudentId());
 
        // Example: an entity whose studentName is null skips index 4, so that row stores NULL in
        // STUDENT_NAME.
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(4, studentName);
        }
        stmt.bindLong(5, entity.getUseTime());
        stmt.bindLong(6, entity.getWorkSource());
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(7, topicIds);
        }
 
        String notePath = entity.getNotePath();
        if (notePath != null) {
            stmt.bindString(8, notePath);
        }
 
        String totalNotePath = entity.getTotalNotePath();
        if (totalNotePath != null) {
            stmt.bindString(9, totalNotePath);
        }
 
        String totalCorrectPath = entity.getTotalCorrectPath();
        if (totalCorrectPath != null) {
            stmt.bindString(10, totalCorrectPath);
        }
 
        String stuDoingPath = entity.getStuDoingPath();
        if (stuDoingPath != null) {
            stmt.bindString(11, stuDoingPath);
        }
 
        String stuRevisePath = entity.getStuRevisePath();
        if (stuRevisePath != null) {
            stmt.bindString(12, stuRevisePath);
        }
 
        String tchCorrectPath = entity.getTchCorrectPath();
        if (tchCorrectPath != null) {
            stmt.bindString(13, tchCorrectPath);
        }
 
        String tchRevisePath = entity.getTchRevisePath();
        if (tchRevisePath != null) {
            stmt.bindString(14, tchRevisePath);
        }
 
        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(15, noteUrl);
        }
 
        String totalNoteUrl = entity.getTotalNoteUrl();
        if (totalNoteUrl != null) {
            stmt.bindString(16, totalNoteUrl);
        }
 
        String totalCorrectUrl = entity.getTotalCorrectUrl();
        if (totalCorrectUrl != null) {
            stmt.bindString(17, totalCorrectUrl);
        }
 
        String stuDoingUrl = entity.getStuDoingUrl();
        if (stuDoingUrl != null) {
            stmt.bindString(18, stuDoingUrl);
        }
 
        String stuReviseUrl = entity.getStuReviseUrl();
        if (stuReviseUrl != null) {
            stmt.bindString(19, stuReviseUrl);
        }
 
        String tchCorrectUrl = entity.getTchCorrectUrl();
        if (tchCorrectUrl != null) {
            stmt.bindString(20, tchCorrectUrl);
        }
 
        // Index 21 is the last placeholder and matches ordinal 20, the last Property.
        String tchReviseUrl = entity.getTchReviseUrl();
        if (tchReviseUrl != null) {
            stmt.bindString(21, tchReviseUrl);
        }
        AppMethodBeat.o(5563);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentWork entity) {
        AppMethodBeat.i(5595);
        // This works the same as the other overload: clearing stops values left from the previous
        // entity from filling fields that are null in this one.
        stmt.clearBindings();
 
        String studentWorkId = entity.getStudentWorkId();
        if (studentWorkId != null) {
            stmt.bindString(1, studentWorkId);
        }
 
        String workId = entity.getWorkId();
        if (workId != null) {
            stmt.bindString(2, workId);
        }
        // STUDENT_ID is always bound here as well, as in the other overload.
        stmt.bindLong(3, entity.getStudentId());
 
        String studentName = entity.getStudentName();
        if (studentName != null) {
            stmt.bindString(4, studentName);
        }
        stmt.bindLong(5, entity.getUseTime());
        stmt.bindLong(6, entity.getWorkSource());
 
        String topicIds = entity.getTopicIds();
        if (topicIds != null) {
            stmt.bindString(7, topicIds);
        }
 
        String notePath = entity.getNotePath();
        if (notePath != null) {
            stmt.bindString(8, notePath);
        }
 
        String totalNotePath = entity.getTotalNotePath();
        if (totalNotePath != null) {
            stmt.bindString(9, totalNotePath);
        }
 
        String totalCorrectPath = entity.getTotalCorrectPath();
        if (totalCorrectPath != null) {
            stmt.bindString(10, totalCorrectPath);
        }
 
        String stuDoingPath = entity.getStuDoingPath();
        if (stuDoingPath != null) {
            stmt.bindString(11, stuDoingPath);
        }
 
        String stuRevisePath = entity.getStuRevisePath();
        if (stuRevisePath != null) {
            stmt.bindString(12, stuRevisePath);
        }
 
        String tchCorrectPath = entity.getTchCorrectPath();
        if (tchCorrectPath != null) {
            stmt.bindString(13, tchCorrectPath);
        }
 
        String tchRevisePath = entity.getTchRevisePath();
        if (tchRevisePath != null) {
            stmt.bindString(14, tchRevisePath);
        }
 
        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(15, noteUrl);
        }
 
        String totalNoteUrl = entity.getTotalNoteUrl();
        if (totalNoteUrl != null) {
            stmt.bindString(16, totalNoteUrl);
        }
 
        String totalCorrectUrl = entity.getTotalCorrectUrl();
        if (totalCorrectUrl != null) {
            stmt.bindString(17, totalCorrectUrl);
        }
 
        String stuDoingUrl = entity.getStuDoingUrl();
        if (stuDoingUrl != null) {
            stmt.bindString(18, stuDoingUrl);
        }
 
        String stuReviseUrl = entity.getStuReviseUrl();
        if (stuReviseUrl != null) {
            stmt.bindString(19, stuReviseUrl);
        }
 
        String tchCorrectUrl = entity.getTchCorrectUrl();
        if (tchCorrectUrl != null) {
            stmt.bindString(20, tchCorrectUrl);
        }
 
        String tchReviseUrl = entity.getTchReviseUrl();
        if (tchReviseUrl != null) {
            stmt.bindString(21, tchReviseUrl);
        }
        AppMethodBeat.o(5595);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(5599);
        // A NULL key column gives a null key instead of whatever getString would return.
        String stringOrNull = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        AppMethodBeat.o(5599);
        return stringOrNull;
    }    

    /** @inheritdoc */
    @Override
    public StudentWork readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(5602);
        StudentWork studentWork = new StudentWork();
        readEntity(cursor, studentWork, offset);
        AppMethodBeat.o(5602);
        return studentWork;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudentWork entity, int offset) {
        // Copies cursor columns offset through offset+20 into the entity, in Properties ordinal
        // order. Example: with offset 3, STUDENT_ID is read from column 5 and TCH_REVISE_URL from
        // column 23.
        AppMethodBeat.i(5655);
        entity.setStudentWorkId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The primitive columns are read with getLong or getInt and no isNull check, which depends
        // on the NOT NULL constraints set in createTable.
        entity.setStudentId(cursor.getLong(offset + 2));
        entity.setStudentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUseTime(cursor.getInt(offset + 4));
        entity.setWorkSource(cursor.getInt(offset + 5));
        // Each text column is checked with isNull first, so a database NULL comes back as a Java
        // null.
        entity.setTopicIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalNotePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalCorrectPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStuDoingPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStuRevisePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTchCorrectPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTchRevisePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNoteUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotalNoteUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTotalCorrectUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStuDoingUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStuReviseUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTchCorrectUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTchReviseUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        AppMethodBeat.o(5655);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(StudentWork entity, long rowId) {
        // The key is a text value supplied by the entity, not the SQLite row id. The rowId
        // argument is therefore ignored, and the entity's own studentWorkId is returned as the key
        // to register.
        AppMethodBeat.i(5656);
        String studentWorkId = entity.getStudentWorkId();
        AppMethodBeat.o(5656);
        return studentWorkId;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StudentWork entity) {
        AppMethodBeat.i(5657);
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            String studentWorkId = entity.getStudentWorkId();
            AppMethodBeat.o(5657);
            return studentWorkId;
        } else {
            AppMethodBeat.o(5657);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StudentWork entity) {
        AppMethodBeat.i(5659);
        // Unlike getKey, this dereferences the entity directly, so it must be called with a
        // non-null StudentWork. An entity counts as keyed as soon as its studentWorkId is
        // non-null, even before it has been stored.
        boolean z = entity.getStudentWorkId() != null;
        AppMethodBeat.o(5659);
        return z;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on StudentWork rows through
        // bindValues.
        return true;
    }
    
}
