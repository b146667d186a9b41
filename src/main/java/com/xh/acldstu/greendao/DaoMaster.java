/*
 * Sets up the app's local SQLite schema for a fixed set of entity DAOs and hands out sessions over
 * it. createAllTables and dropAllTables run each DAO's static createTable or dropTable against one
 * Database, walking the same list in the same order. OpenHelper passes SCHEMA_VERSION to the
 * Android open helper, which calls onCreate on a new file and onUpgrade when the stored version is
 * lower. DevOpenHelper handles an upgrade by dropping every table and recreating it, so stored
 * rows are lost. The constructor registers each DAO class, and newSession passes the resulting
 * config map to a DaoSession bound to the same database.
 */
package com.xh.acldstu.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 249): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version number the open helper writes into the database file and compares on open; for
     * example, a file stored at 248 opened with 249 makes the helper call onUpgrade(db, 248, 249).
     * Any change to a table definition needs this raised, or existing installs keep the old
     * tables.
     */
    public static final int SCHEMA_VERSION = 249;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each createTable issues a CREATE TABLE, and for DictionaryBeanDao also a unique index.
        // With ifNotExists false, a table that already exists makes execSQL throw and stops the
        // loop at that DAO; passing true makes the call repeatable on a partly built database. The
        // AppMethodBeat.i/o pair brackets the body for method tracing, here and in the other
        // methods.
        AppMethodBeat.i(6274);
        // This list must stay in step with dropAllTables and the registerDaoClass list in the
        // constructor. A DAO added to only one of them leaves either a table with no DAO or a DAO
        // whose table is never created or dropped.
        AnswerStatusBeanDao.createTable(db, ifNotExists);
        BadQuestionDao.createTable(db, ifNotExists);
        ChangesBeanDao.createTable(db, ifNotExists);
        CheckDownloadFileBeanDao.createTable(db, ifNotExists);
        ChoiceAnswerRecordBeanDao.createTable(db, ifNotExists);
        CloseAnswerTopicDao.createTable(db, ifNotExists);
        ConstantConfigTableBeanDao.createTable(db, ifNotExists);
        ErrorBookAnswerStatusBeanDao.createTable(db, ifNotExists);
        ExamOfflineStatisticsBeanDao.createTable(db, ifNotExists);
        ExamSignedStateBeanDao.createTable(db, ifNotExists);
        ForHelpStateBeanDao.createTable(db, ifNotExists);
        LabelBeanDao.createTable(db, ifNotExists);
        LectureBeanDao.createTable(db, ifNotExists);
        OldNewQuestionRealationBeanDao.createTable(db, ifNotExists);
        QuestionAnswerBeanDao.createTable(db, ifNotExists);
        QuestionBeanDao.createTable(db, ifNotExists);
        QuestionDetailBeanDao.createTable(db, ifNotExists);
        ResultDao.createTable(db, ifNotExists);
        StudentWorkDao.createTable(db, ifNotExists);
        TagRelationInfoBeanDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        UserStatisticalDao.createTable(db, ifNotExists);
        WorkListDao.createTable(db, ifNotExists);
        QuestionUserTypeDao.createTable(db, ifNotExists);
        WorkUseTimeDao.createTable(db, ifNotExists);
        DownloadFileBeanDao.createTable(db, ifNotExists);
        UploadFileBeanDao.createTable(db, ifNotExists);
        AnswerSheetBeanDao.createTable(db, ifNotExists);
        DoWorkRecordBeanDao.createTable(db, ifNotExists);
        SheetShowBoardsBeanDao.createTable(db, ifNotExists);
        SheetShowBoardsListBeanDao.createTable(db, ifNotExists);
        ErrorBookQuestionDao.createTable(db, ifNotExists);
        HomeworkPaginateDao.createTable(db, ifNotExists);
        LeftQuestionIdsBeanDao.createTable(db, ifNotExists);
        LeftWorkBeanDao.createTable(db, ifNotExists);
        SubjectInfoDao.createTable(db, ifNotExists);
        QuestionAnswerDao.createTable(db, ifNotExists);
        DictionaryBeanDao.createTable(db, ifNotExists);
        GradeSubjectVersionDao.createTable(db, ifNotExists);
        UserSchoolConfigDao.createTable(db, ifNotExists);
        ListenTimeBeanDao.createTable(db, ifNotExists);
        MustWatchBeanDao.createTable(db, ifNotExists);
        SelectItemBeanDao.createTable(db, ifNotExists);
        SchoolGradeBeanDao.createTable(db, ifNotExists);
        BrushRecordBeanDao.createTable(db, ifNotExists);
        ResultV1Dao.createTable(db, ifNotExists);
        ShowBoardsBeanDao.createTable(db, ifNotExists);
        ShowBoardsListBeanDao.createTable(db, ifNotExists);
        StudentWorkV1Dao.createTable(db, ifNotExists);
        TopicAllV1Dao.createTable(db, ifNotExists);
        TopicV1Dao.createTable(db, ifNotExists);
        WorkMonthDataBeanDao.createTable(db, ifNotExists);
        WorkResultBeanDao.createTable(db, ifNotExists);
        WrongReasonTypeDao.createTable(db, ifNotExists);
        HandwritingBeanDao.createTable(db, ifNotExists);
        WorkKeyVersionTagBeanDao.createTable(db, ifNotExists);
        AppMethodBeat.o(6274);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is missing is skipped instead of failing. DevOpenHelper
        // relies on this so that an older file lacking some newer tables can still be upgraded.
        // With false, the first missing table throws and leaves the rest in place.
        AppMethodBeat.i(6286);
        AnswerStatusBeanDao.dropTable(db, ifExists);
        BadQuestionDao.dropTable(db, ifExists);
        ChangesBeanDao.dropTable(db, ifExists);
        CheckDownloadFileBeanDao.dropTable(db, ifExists);
        ChoiceAnswerRecordBeanDao.dropTable(db, ifExists);
        CloseAnswerTopicDao.dropTable(db, ifExists);
        ConstantConfigTableBeanDao.dropTable(db, ifExists);
        ErrorBookAnswerStatusBeanDao.dropTable(db, ifExists);
        ExamOfflineStatisticsBeanDao.dropTable(db, ifExists);
        ExamSignedStateBeanDao.dropTable(db, ifExists);
        ForHelpStateBeanDao.dropTable(db, ifExists);
        LabelBeanDao.dropTable(db, ifExists);
        LectureBeanDao.dropTable(db, ifExists);
        OldNewQuestionRealationBeanDao.dropTable(db, ifExists);
        QuestionAnswerBeanDao.dropTable(db, ifExists);
        QuestionBeanDao.dropTable(db, ifExists);
        QuestionDetailBeanDao.dropTable(db, ifExists);
        ResultDao.dropTable(db, ifExists);
        StudentWorkDao.dropTable(db, ifExists);
        TagRelationInfoBeanDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        UserStatisticalDao.dropTable(db, ifExists);
        WorkListDao.dropTable(db, ifExists);
        QuestionUserTypeDao.dropTable(db, ifExists);
        WorkUseTimeDao.dropTable(db, ifExists);
        DownloadFileBeanDao.dropTable(db, ifExists);
        UploadFileBeanDao.dropTable(db, ifExists);
        AnswerSheetBeanDao.dropTable(db, ifExists);
        DoWorkRecordBeanDao.dropTable(db, ifExists);
        SheetShowBoardsBeanDao.dropTable(db, ifExists);
        SheetShowBoardsListBeanDao.dropTable(db, ifExists);
        ErrorBookQuestionDao.dropTable(db, ifExists);
        HomeworkPaginateDao.dropTable(db, ifExists);
        LeftQuestionIdsBeanDao.dropTable(db, ifExists);
        LeftWorkBeanDao.dropTable(db, ifExists);
        SubjectInfoDao.dropTable(db, ifExists);
        QuestionAnswerDao.dropTable(db, ifExists);
        DictionaryBeanDao.dropTable(db, ifExists);
        GradeSubjectVersionDao.dropTable(db, ifExists);
        UserSchoolConfigDao.dropTable(db, ifExists);
        ListenTimeBeanDao.dropTable(db, ifExists);
        MustWatchBeanDao.dropTable(db, ifExists);
        SelectItemBeanDao.dropTable(db, ifExists);
        SchoolGradeBeanDao.dropTable(db, ifExists);
        BrushRecordBeanDao.dropTable(db, ifExists);
        ResultV1Dao.dropTable(db, ifExists);
        ShowBoardsBeanDao.dropTable(db, ifExists);
        ShowBoardsListBeanDao.dropTable(db, ifExists);
        StudentWorkV1Dao.dropTable(db, ifExists);
        TopicAllV1Dao.dropTable(db, ifExists);
        TopicV1Dao.dropTable(db, ifExists);
        WorkMonthDataBeanDao.dropTable(db, ifExists);
        WorkResultBeanDao.dropTable(db, ifExists);
        WrongReasonTypeDao.dropTable(db, ifExists);
        HandwritingBeanDao.dropTable(db, ifExists);
        WorkKeyVersionTagBeanDao.dropTable(db, ifExists);
        AppMethodBeat.o(6286);
    }

    /**
     * Both constructors fix the version to SCHEMA_VERSION, so callers choose only the file name
     * and an optional cursor factory. Upgrade handling is left to subclasses, and DevOpenHelper is
     * the one defined here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Called only when the file has no schema version yet, so no tables should exist. Strict
         * CREATE is used, which means an unexpected existing table surfaces as an error rather
         * than being silently kept.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named file through DevOpenHelper, so a version mismatch wipes every
        // table before the session is returned. Only the writable database is kept; the helper
        // object itself is not retained.
        AppMethodBeat.i(6290);
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession ret = daoMaster.newSession();
        AppMethodBeat.o(6290);
        return ret;
    }

    /**
     * Upgrade policy that discards all data. Because onUpgrade fully rebuilds the schema, it needs
     * no per-version migration steps.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping must come before onCreate, because onCreate uses strict CREATE and would
            // fail on tables that still exist. For example, going from 248 to 249 drops every
            // table, skipping any that are absent, then recreates all of them with the 249
            // definitions, leaving them empty.
            AppMethodBeat.i(6260);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
            AppMethodBeat.o(6260);
        }
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase and delegates to the Database
     * constructor. The trace calls can only follow this(...), since Java requires the delegating
     * call first.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
        AppMethodBeat.i(6294);
        AppMethodBeat.o(6294);
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the version. Each registerDaoClass builds a DaoConfig for
        // that DAO into daoConfigMap, which every session reads, so a DAO must be registered here
        // before any session can provide it.
        super(db, SCHEMA_VERSION);
        AppMethodBeat.i(6374);
        registerDaoClass(AnswerStatusBeanDao.class);
        registerDaoClass(BadQuestionDao.class);
        registerDaoClass(ChangesBeanDao.class);
        registerDaoClass(CheckDownloadFileBeanDao.class);
        registerDaoClass(ChoiceAnswerRecordBeanDao.class);
        registerDaoClass(CloseAnswerTopicDao.class);
        registerDaoClass(ConstantConfigTableBeanDao.class);
        registerDaoClass(ErrorBookAnswerStatusBeanDao.class);
        registerDaoClass(ExamOfflineStatisticsBeanDao.class);
        registerDaoClass(ExamSignedStateBeanDao.class);
        registerDaoClass(ForHelpStateBeanDao.class);
        registerDaoClass(LabelBeanDao.class);
        registerDaoClass(LectureBeanDao.class);
        registerDaoClass(OldNewQuestionRealationBeanDao.class);
        registerDaoClass(QuestionAnswerBeanDao.class);
        registerDaoClass(QuestionBeanDao.class);
        registerDaoClass(QuestionDetailBeanDao.class);
        registerDaoClass(ResultDao.class);
        registerDaoClass(StudentWorkDao.class);
        registerDaoClass(TagRelationInfoBeanDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(UserStatisticalDao.class);
        registerDaoClass(WorkListDao.class);
        registerDaoClass(QuestionUserTypeDao.class);
        registerDaoClass(WorkUseTimeDao.class);
        registerDaoClass(DownloadFileBeanDao.class);
        registerDaoClass(UploadFileBeanDao.class);
        registerDaoClass(AnswerSheetBeanDao.class);
        registerDaoClass(DoWorkRecordBeanDao.class);
        registerDaoClass(SheetShowBoardsBeanDao.class);
        registerDaoClass(SheetShowBoardsListBeanDao.class);
        registerDaoClass(ErrorBookQuestionDao.class);
        registerDaoClass(HomeworkPaginateDao.class);
        registerDaoClass(LeftQuestionIdsBeanDao.class);
        registerDaoClass(LeftWorkBeanDao.class);
        registerDaoClass(SubjectInfoDao.class);
        registerDaoClass(QuestionAnswerDao.class);
        registerDaoClass(DictionaryBeanDao.class);
        registerDaoClass(GradeSubjectVersionDao.class);
        registerDaoClass(UserSchoolConfigDao.class);
        registerDaoClass(ListenTimeBeanDao.class);
        registerDaoClass(MustWatchBeanDao.class);
        registerDaoClass(SelectItemBeanDao.class);
        registerDaoClass(SchoolGradeBeanDao.class);
        registerDaoClass(BrushRecordBeanDao.class);
        registerDaoClass(ResultV1Dao.class);
        registerDaoClass(ShowBoardsBeanDao.class);
        registerDaoClass(ShowBoardsListBeanDao.class);
        registerDaoClass(StudentWorkV1Dao.class);
        registerDaoClass(TopicAllV1Dao.class);
        registerDaoClass(TopicV1Dao.class);
        registerDaoClass(WorkMonthDataBeanDao.class);
        registerDaoClass(WorkResultBeanDao.class);
        registerDaoClass(WrongReasonTypeDao.class);
        registerDaoClass(HandwritingBeanDao.class);
        registerDaoClass(WorkKeyVersionTagBeanDao.class);
        AppMethodBeat.o(6374);
    }

    @Override
    public DaoSession newSession() {
        // Each call makes a fresh session with its own identity cache while sharing this master's
        // db and config map. In the Session scope, loading the same key twice within one session
        // returns the same entity instance.
        AppMethodBeat.i(6376);
        DaoSession ret = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        AppMethodBeat.o(6376);
        return ret;
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        AppMethodBeat.i(6378);
        // Lets the caller pick the identity scope, for example None to skip caching entities
        // between loads.
        DaoSession ret = new DaoSession(db, type, daoConfigMap);
        AppMethodBeat.o(6378);
        return ret;
    }
}
