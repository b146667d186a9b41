/*
 * Maps ShowBoardsListBean objects to rows of the SQLite table "topic_show_board_list" through
 * greenDAO's AbstractDao. Properties fixes each column's ordinal, and createTable, both bindValues
 * overloads and readEntity all rely on that same order: statement parameter = ordinal + 1 and
 * cursor column = offset + ordinal. The list of photo replies is stored as one TEXT column. One
 * converter instance is shared by the write path (bindValues) and the read path (readEntity). The
 * _id key is filled by SQLite on insert and copied back into the bean by updateKeyAfterInsert.
 */
package com.xh.acldstu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.acldstu.module.work.bean.ShowBoardsListBean;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.converter.ListPhotoResultBeanConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the nullable _id column, so a bean with no id yet can still be
 * inserted.
 */
public class ShowBoardsListBeanDao extends AbstractDao<ShowBoardsListBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "topic_show_board_list";

    /**
     * Properties of entity ShowBoardsListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the bind and read code index by, and id is
         * the only property flagged as primary key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkId = new Property(1, String.class, "workId", false, "WORK_ID");
        public final static Property StudentWorkId = new Property(2, String.class, "studentWorkId", false, "STUDENT_WORK_ID");
        public final static Property TopicId = new Property(3, String.class, "topicId", false, "TOPIC_ID");
        /**
         * Properties typed with primitives (int, long, boolean) map to NOT NULL columns and are
         * read with no null check; boxed types such as Integer and Float map to nullable columns.
         */
        public final static Property TopicBranchNo = new Property(4, int.class, "topicBranchNo", false, "TOPIC_BRANCH_NO");
        public final static Property Proof = new Property(5, int.class, "proof", false, "PROOF");
        public final static Property TopicTraceUrl = new Property(6, String.class, "topicTraceUrl", false, "TOPIC_TRACE_URL");
        public final static Property TopicTracePath = new Property(7, String.class, "topicTracePath", false, "TOPIC_TRACE_PATH");
        public final static Property DataPackUrls = new Property(8, String.class, "dataPackUrls", false, "DATA_PACK_URLS");
        public final static Property StudentWorkIdOfUser = new Property(9, String.class, "studentWorkIdOfUser", false, "STUDENT_WORK_ID_OF_USER");
        public final static Property UserId = new Property(10, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(11, String.class, "userName", false, "USER_NAME");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(13, long.class, "addTime", false, "ADD_TIME");
        /**
         * Stored as an INTEGER, 1 for true and 0 for false, because SQLite has no boolean type.
         */
        public final static Property ShowImage = new Property(14, boolean.class, "showImage", false, "SHOW_IMAGE");
        public final static Property AnswerImgLeftMargin = new Property(15, Integer.class, "answerImgLeftMargin", false, "ANSWER_IMG_LEFT_MARGIN");
        public final static Property AnswerImgTopMargin = new Property(16, Integer.class, "answerImgTopMargin", false, "ANSWER_IMG_TOP_MARGIN");
        /**
         * Stored as REAL, so the value is widened to double when bound and narrowed back with
         * getFloat when read.
         */
        public final static Property AnswerImgScale = new Property(17, Float.class, "answerImgScale", false, "ANSWER_IMG_SCALE");
        public final static Property ShowBoardName = new Property(18, String.class, "showBoardName", false, "SHOW_BOARD_NAME");
        /**
         * Declared as String because the column holds the converter's text form of the bean's
         * List<PhotoResultBean>, not the list itself.
         */
        public final static Property PhotoStuReply = new Property(19, String.class, "photoStuReply", false, "PHOTO_STU_REPLY");
    }

    /**
     * Using the same converter for writing and reading keeps the stored text and the parsed list
     * in one matching format.
     */
    private final ListPhotoResultBeanConverter photoStuReplyConverter = new ListPhotoResultBeanConverter();


    public ShowBoardsListBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also hands the owning session to AbstractDao.
     */
    public ShowBoardsListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists=true the statement begins "CREATE TABLE IF NOT EXISTS
        // \"topic_show_board_list\" (", so a second call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"topic_show_board_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" TEXT NOT NULL ," + // 1: workId
                "\"STUDENT_WORK_ID\" TEXT NOT NULL ," + // 2: studentWorkId
                "\"TOPIC_ID\" TEXT NOT NULL ," + // 3: topicId
                "\"TOPIC_BRANCH_NO\" INTEGER NOT NULL ," + // 4: topicBranchNo
                "\"PROOF\" INTEGER NOT NULL ," + // 5: proof
                "\"TOPIC_TRACE_URL\" TEXT," + // 6: topicTraceUrl
                "\"TOPIC_TRACE_PATH\" TEXT," + // 7: topicTracePath
                "\"DATA_PACK_URLS\" TEXT," + // 8: dataPackUrls
                "\"STUDENT_WORK_ID_OF_USER\" TEXT," + // 9: studentWorkIdOfUser
                "\"USER_ID\" INTEGER NOT NULL ," + // 10: userId
                "\"USER_NAME\" TEXT," + // 11: userName
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 12: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 13: addTime
                "\"SHOW_IMAGE\" INTEGER NOT NULL ," + // 14: showImage
                "\"ANSWER_IMG_LEFT_MARGIN\" INTEGER," + // 15: answerImgLeftMargin
                "\"ANSWER_IMG_TOP_MARGIN\" INTEGER," + // 16: answerImgTopMargin
                "\"ANSWER_IMG_SCALE\" REAL," + // 17: answerImgScale
                "\"SHOW_BOARD_NAME\" TEXT," + // 18: showBoardName
                "\"PHOTO_STU_REPLY\" TEXT);"); // 19: photoStuReply
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false and no such table, execSQL fails; with true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"topic_show_board_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShowBoardsListBean entity) {
        // Statements can be reused across rows, and null fields below are skipped instead of
        // bound. Clearing first makes every skipped parameter NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert gets NULL for _id and SQLite's AUTOINCREMENT
        // assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three strings are bound without a null check, and their columns are NOT NULL, so
        // callers must set workId, studentWorkId and topicId before saving.
        stmt.bindString(2, entity.getWorkId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindString(4, entity.getTopicId());
        stmt.bindLong(5, entity.getTopicBranchNo());
        stmt.bindLong(6, entity.getProof());
 
        String topicTraceUrl = entity.getTopicTraceUrl();
        if (topicTraceUrl != null) {
            stmt.bindString(7, topicTraceUrl);
        }
 
        String topicTracePath = entity.getTopicTracePath();
        if (topicTracePath != null) {
            stmt.bindString(8, topicTracePath);
        }
 
        String dataPackUrls = entity.getDataPackUrls();
        if (dataPackUrls != null) {
            stmt.bindString(9, dataPackUrls);
        }
 
        String studentWorkIdOfUser = entity.getStudentWorkIdOfUser();
        if (studentWorkIdOfUser != null) {
            stmt.bindString(10, studentWorkIdOfUser);
        }
        stmt.bindLong(11, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(12, userName);
        }
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getAddTime());
        // Encodes the boolean for the INTEGER column. readEntity reverses this with getShort != 0.
        stmt.bindLong(15, entity.getShowImage() ? 1L: 0L);
 
        Integer answerImgLeftMargin = entity.getAnswerImgLeftMargin();
        if (answerImgLeftMargin != null) {
            stmt.bindLong(16, answerImgLeftMargin);
        }
 
        Integer answerImgTopMargin = entity.getAnswerImgTopMargin();
        if (answerImgTopMargin != null) {
            stmt.bindLong(17, answerImgTopMargin);
        }
 
        Float answerImgScale = entity.getAnswerImgScale();
        if (answerImgScale != null) {
            // For example, a scale of 1.5f is bound as the double 1.5.
            stmt.bindDouble(18, answerImgScale);
        }
 
        String showBoardName = entity.getShowBoardName();
        if (showBoardName != null) {
            stmt.bindString(19, showBoardName);
        }
 
        List<PhotoResultBean> photoStuReply = entity.getPhotoStuReply();
        if (photoStuReply != null) {
            // The whole list becomes a single string in parameter 20. A null list leaves the
            // column NULL, and readEntity turns that back into null rather than an empty list.
            stmt.bindString(20, photoStuReplyConverter.convertToDatabaseValue(photoStuReply));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShowBoardsListBean entity) {
        // Same mapping as the DatabaseStatement overload for a raw Android SQLiteStatement. Any
        // column change must be made in both overloads or the two write paths will disagree.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWorkId());
        stmt.bindString(3, entity.getStudentWorkId());
        stmt.bindString(4, entity.getTopicId());
        stmt.bindLong(5, entity.getTopicBranchNo());
        stmt.bindLong(6, entity.getProof());
 
        String topicTraceUrl = entity.getTopicTraceUrl();
        if (topicTraceUrl != null) {
            stmt.bindString(7, topicTraceUrl);
        }
 
        String topicTracePath = entity.getTopicTracePath();
        if (topicTracePath != null) {
            stmt.bindString(8, topicTracePath);
        }
 
        String dataPackUrls = entity.getDataPackUrls();
        if (dataPackUrls != null) {
            stmt.bindString(9, dataPackUrls);
        }
 
        String studentWorkIdOfUser = entity.getStudentWorkIdOfUser();
        if (studentWorkIdOfUser != null) {
            stmt.bindString(10, studentWorkIdOfUser);
        }
        stmt.bindLong(11, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(12, userName);
        }
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getAddTime());
        stmt.bindLong(15, entity.getShowImage() ? 1L: 0L);
 
        Integer answerImgLeftMargin = entity.getAnswerImgLeftMargin();
        if (answerImgLeftMargin != null) {
            stmt.bindLong(16, answerImgLeftMargin);
        }
 
        Integer answerImgTopMargin = entity.getAnswerImgTopMargin();
        if (answerImgTopMargin != null) {
            stmt.bindLong(17, answerImgTopMargin);
        }
 
        Float answerImgScale = entity.getAnswerImgScale();
        if (answerImgScale != null) {
            stmt.bindDouble(18, answerImgScale);
        }
 
        String showBoardName = entity.getShowBoardName();
        if (showBoardName != null) {
            stmt.bindString(19, showBoardName);
        }
 
        List<PhotoResultBean> photoStuReply = entity.getPhotoStuReply();
        if (photoStuReply != null) {
            stmt.bindString(20, photoStuReplyConverter.convertToDatabaseValue(photoStuReply));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShowBoardsListBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        ShowBoardsListBean entity = new ShowBoardsListBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShowBoardsListBean entity, int offset) {
        // offset is the index of this entity's first column in the cursor, so every read is
        // shifted by it. For example, with offset 5, workId comes from cursor column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Columns 1 to 5 and the other NOT NULL columns are read with no isNull check, matching
        // the constraints in createTable.
        entity.setWorkId(cursor.getString(offset + 1));
        entity.setStudentWorkId(cursor.getString(offset + 2));
        entity.setTopicId(cursor.getString(offset + 3));
        entity.setTopicBranchNo(cursor.getInt(offset + 4));
        entity.setProof(cursor.getInt(offset + 5));
        entity.setTopicTraceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTopicTracePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataPackUrls(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStudentWorkIdOfUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.getLong(offset + 10));
        entity.setUserName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setAddTime(cursor.getLong(offset + 13));
        // Any non-zero stored value reads back as true.
        entity.setShowImage(cursor.getShort(offset + 14) != 0);
        entity.setAnswerImgLeftMargin(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAnswerImgTopMargin(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAnswerImgScale(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setShowBoardName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Non-null text is parsed back into a list by the same converter that serialized it in
        // bindValues.
        entity.setPhotoStuReply(cursor.isNull(offset + 19) ? null : photoStuReplyConverter.convertToEntityProperty(cursor.getString(offset + 19)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShowBoardsListBean entity, long rowId) {
        // Stores the row id that SQLite generated into the bean, so later update or delete calls
        // on the same bean find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShowBoardsListBean entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ShowBoardsListBean entity) {
        // True once the bean has an id, either set by the caller or assigned on insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place because the table has a single primary key column.
        return true;
    }
    
}
