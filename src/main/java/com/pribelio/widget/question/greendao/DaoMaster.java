/*
 * Sets up the SQLite schema for eleven greenDAO tables and hands out sessions over one database
 * connection. OpenHelper ties the helper to SCHEMA_VERSION and creates every table on a fresh
 * database. DevOpenHelper answers any version change by dropping all tables and creating them
 * again. A DaoMaster built on an open database registers each DAO class, filling the config map
 * that every DaoSession copies, so the create, drop, register and session lists must all name the
 * same eleven classes. Most methods are bracketed by Matrix AppMethodBeat.i and AppMethodBeat.o
 * calls for method tracing.
 */
package com.pribelio.widget.question.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 45): 管理数据库连接和 DAO 会话。
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file. When a file written under a lower
     * value is opened, onUpgrade runs, and with DevOpenHelper that drops every table.
     */
    public static final int SCHEMA_VERSION = 45;

    /**
     * OpenHelper.onCreate calls this with ifNotExists false, so a plain CREATE TABLE is issued and
     * fails if the table is already there. Passing true makes repeated calls harmless.
     */
    public static void createAllTables(Database db, boolean ifNotExists){
        AppMethodBeat.i(96861);
        AiChineseJsonBeanDao.createTable(db, ifNotExists);
        AiJsonBeanDao.createTable(db, ifNotExists);
        ConvertHistoryDao.createTable(db, ifNotExists);
        EmptyDataBeanDao.createTable(db, ifNotExists);
        HandwritingBeanDao.createTable(db, ifNotExists);
        LabelChangeBeanDao.createTable(db, ifNotExists);
        ReviseEmptyDataBeanDao.createTable(db, ifNotExists);
        ReviseStateDao.createTable(db, ifNotExists);
        TopicDataBeanDao.createTable(db, ifNotExists);
        TopicLabelChangeBeanDao.createTable(db, ifNotExists);
        UrlAndPathBeanDao.createTable(db, ifNotExists);
        AppMethodBeat.o(96861);
    }

    /**
     * With ifExists true, as onUpgrade passes, tables that are missing are skipped instead of
     * raising an error. Rows in the dropped tables are discarded, and nothing is copied aside
     * first.
     */
    public static void dropAllTables(Database db, boolean ifExists){
        AppMethodBeat.i(96862);
        AiChineseJsonBeanDao.dropTable(db, ifExists);
        AiJsonBeanDao.dropTable(db, ifExists);
        ConvertHistoryDao.dropTable(db, ifExists);
        EmptyDataBeanDao.dropTable(db, ifExists);
        HandwritingBeanDao.dropTable(db, ifExists);
        LabelChangeBeanDao.dropTable(db, ifExists);
        ReviseEmptyDataBeanDao.dropTable(db, ifExists);
        ReviseStateDao.dropTable(db, ifExists);
        TopicDataBeanDao.dropTable(db, ifExists);
        TopicLabelChangeBeanDao.dropTable(db, ifExists);
        UrlAndPathBeanDao.dropTable(db, ifExists);
        AppMethodBeat.o(96862);
    }

    /**
     * 升级时删除所有表并重建的 {@link OpenHelper}。
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Uses oldVersion and newVersion only for the log line: an upgrade from 44 to 45 and one
         * from 1 to 45 both end with empty, rebuilt tables. The drop has to come before onCreate,
         * which creates with ifNotExists false and would fail on tables that are still present.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(97242);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
            AppMethodBeat.o(97242);
        }
    }

    /**
     * Leaves onUpgrade to subclasses. Both constructors fix the version at SCHEMA_VERSION, so a
     * caller cannot open the file under a different version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs when the database file has no stored version yet, so the tables are expected to be
         * absent.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Opens a writable database through {@link DevOpenHelper} and creates a session on it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        AppMethodBeat.i(96863);
        // Each call builds a new helper, master and session. The helper is not kept, and every DAO
        // of the returned session works on this one writable connection.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession session = daoMaster.newDefaultSession();
        AppMethodBeat.o(96863);
        return session;
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
        // Java requires the this(...) call to be the first statement, so the trace entry call can
        // only come after the delegation.
        AppMethodBeat.i(96864);
        AppMethodBeat.o(96864);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        AppMethodBeat.i(96865);
        // registerDaoClass fills daoConfigMap. DaoSession's constructor looks up each of these
        // eleven classes in that map, so removing a line here makes session creation fail with a
        // NullPointerException.
        registerDaoClass(AiChineseJsonBeanDao.class);
        registerDaoClass(AiJsonBeanDao.class);
        registerDaoClass(ConvertHistoryDao.class);
        registerDaoClass(EmptyDataBeanDao.class);
        registerDaoClass(HandwritingBeanDao.class);
        registerDaoClass(LabelChangeBeanDao.class);
        registerDaoClass(ReviseEmptyDataBeanDao.class);
        registerDaoClass(ReviseStateDao.class);
        registerDaoClass(TopicDataBeanDao.class);
        registerDaoClass(TopicLabelChangeBeanDao.class);
        registerDaoClass(UrlAndPathBeanDao.class);
        AppMethodBeat.o(96865);
    }

    public DaoSession newDefaultSession() {
        AppMethodBeat.i(96866);
        // With Session scope, loading the same key twice within this session can return the same
        // cached entity object instead of a new one.
        DaoSession daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        AppMethodBeat.o(96866);
        return daoSession;
    }

    /**
     * Lets the caller choose the scope, for example IdentityScopeType.None to keep no entity
     * cache.
     */
    public DaoSession newScopedSession(IdentityScopeType type) {
        AppMethodBeat.i(96867);
        DaoSession daoSession = new DaoSession(db, type, daoConfigMap);
        AppMethodBeat.o(96867);
        return daoSession;
    }

    /**
     * These overrides of AbstractDaoMaster only delegate, so generic callers get the same sessions
     * as callers of the named methods.
     */
    @Override
    public DaoSession newSession() {
        AppMethodBeat.i(96869);
        DaoSession daoSession = newDefaultSession();
        AppMethodBeat.o(96869);
        return daoSession;
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        AppMethodBeat.i(96868);
        DaoSession daoSession = newScopedSession(type);
        AppMethodBeat.o(96868);
        return daoSession;
    }

}
