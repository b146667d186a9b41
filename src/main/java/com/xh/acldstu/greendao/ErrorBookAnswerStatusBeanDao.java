/*
 * Stores ErrorBookAnswerStatusBean objects as rows of a SQLite table through greenDAO's
 * AbstractDao. Entity fields go out as statement parameters 1 to 5 and come back from cursor
 * columns offset+0 to offset+4, both in the column order given by Properties. After an insert, the
 * generated row id is written back into the entity as its key. Most methods wrap their body in
 * paired AppMethodBeat.i and AppMethodBeat.o calls that share one number.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.ErrorBookAnswerStatusBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ErrorBookAnswerStatusBeanDao extends AbstractDao<ErrorBookAnswerStatusBean, Long> {

	public static final String TABLENAME = "errorBook_answer_status";

	public static class Properties {
		/**
		 * Each ordinal equals the cursor column offset used in readEntity and is one less than the
		 * bind index used in bindValues.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property StudentWorkId = new Property(1, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
		public final static Property TopicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");
		public final static Property AnswerState = new Property(3, int.class, "answerState", false, "ANSWER_STATE");
		public final static Property WorkName = new Property(4, String.class, "workName", false, "WORK_NAME");
	}
	
	public ErrorBookAnswerStatusBeanDao(DaoConfig config) {
		super(config);
	}
	
	public ErrorBookAnswerStatusBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		AppMethodBeat.i(5526);
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// ANSWER_STATE is NOT NULL because answerState is a primitive int. The unique index on
		// STUDENT_WORK_ID plus TOPIC_ID makes a second row with the same pair fail on insert.
		db.execSQL("CREATE TABLE " + constraint + "\"errorBook_answer_status\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"STUDENT_WORK_ID\" TEXT," + // 1: studentWorkId
				"\"TOPIC_ID\" TEXT," + // 2: topicId
				"\"ANSWER_STATE\" INTEGER NOT NULL ," + // 3: answerState
				"\"WORK_NAME\" TEXT);"); // 4: workName
		// Add Indexes
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_errorBook_answer_status_STUDENT_WORK_ID_TOPIC_ID" +
				" ON \"errorBook_answer_status\"" +
				" (\"STUDENT_WORK_ID\" ASC," +
				"\"TOPIC_ID\" ASC);");
		AppMethodBeat.o(5526);
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		AppMethodBeat.i(5530);
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"errorBook_answer_status\"";
		db.execSQL(sql);
		AppMethodBeat.o(5530);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, ErrorBookAnswerStatusBean entity) {
		AppMethodBeat.i(5532);
		// Clearing first means a reused statement cannot carry a value from an earlier entity into
		// a parameter that is skipped below for null, so that parameter stays NULL.
		stmt.clearBindings();
 
		Long id = entity.getId();
		// A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
		// insert.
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
		// Bound without a null check, which matches the NOT NULL column.
		stmt.bindLong(4, entity.getAnswerState());
 
		String workName = entity.getWorkName();
		if (workName != null) {
			stmt.bindString(5, workName);
		}
		AppMethodBeat.o(5532);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, ErrorBookAnswerStatusBean entity) {
		AppMethodBeat.i(5536);
		// Binds the same five values in the same order as the DatabaseStatement overload, here for
		// the platform SQLiteStatement.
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
		stmt.bindLong(4, entity.getAnswerState());
 
		String workName = entity.getWorkName();
		if (workName != null) {
			stmt.bindString(5, workName);
		}
		AppMethodBeat.o(5536);
	}
	
	@Override
	public Long readKey(Cursor cursor, int offset) {
		AppMethodBeat.i(5540);
		// The offset lets this entity's columns start mid-row; with offset 3, the key is read from
		// column 3.
		Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		AppMethodBeat.o(5540);
		return key;
	}
	
	/** @inheritdoc */
	@Override
	public ErrorBookAnswerStatusBean readEntity(Cursor cursor, int offset) {
		AppMethodBeat.i(5542);
		ErrorBookAnswerStatusBean entity = new ErrorBookAnswerStatusBean();
		readEntity(cursor, entity, offset);
		AppMethodBeat.o(5542);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, ErrorBookAnswerStatusBean entity, int offset) {
		AppMethodBeat.i(5558);
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setStudentWorkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		// No isNull check is needed here because the column is declared NOT NULL.
		entity.setAnswerState(cursor.getInt(offset + 3));
		entity.setWorkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		AppMethodBeat.o(5558);
	}
	
	@Override
	protected final Long updateKeyAfterInsert(ErrorBookAnswerStatusBean entity, long rowId) {
		AppMethodBeat.i(5560);
		// Writing the row id back gives the entity the key that later updates and deletes match
		// on.
		entity.setId(rowId);
		Long key = rowId;
		AppMethodBeat.o(5560);
		return key;
	}
	
	@Override
	public Long getKey(ErrorBookAnswerStatusBean entity) {
		AppMethodBeat.i(5562);
		// A null entity yields a null key rather than an exception.
		if(entity != null) {
			Long key = entity.getId();
			AppMethodBeat.o(5562);
			return key;
		} else {
			AppMethodBeat.o(5562);
			return null;
		}
	}
	
	@Override
	public boolean hasKey(ErrorBookAnswerStatusBean entity) {
		AppMethodBeat.i(5564);
		// This is false until an id is set, for example on a new entity before its insert.
		boolean hasKey = entity.getId() != null;
		AppMethodBeat.o(5564);
		return hasKey;
	}
	
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true allows update calls on this table.
		return true;
	}
	
}
