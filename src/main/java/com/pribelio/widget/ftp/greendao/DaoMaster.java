/*
 * Ties the two FTP tables to greenDAO schema version 26. A DaoMaster wraps one open database,
 * registers DownloadFileBeanDao and UploadFileBeanDao, and creates DaoSession objects that share
 * that database and the registered configs. The static helpers create or drop both tables
 * together. OpenHelper fixes the schema version and builds every table on first creation.
 * DevOpenHelper upgrades by dropping all tables and recreating them, which discards stored rows,
 * whereas FtpDbServiceImpl uses its own OpenHelper subclass that calls a migration instead.
 */
package com.pribelio.widget.ftp.greendao;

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

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used as the SQLite user version, so raising or lowering it makes the open helper call
     * onUpgrade or onDowngrade on existing files.
     */
    public static final int SCHEMA_VERSION = 26;

    @Override
    public AbstractDaoSession newSession() {
        AppMethodBeat.i(14850);
        // Delegates to newDaoSession, which uses the Session identity scope.
        DaoSession daoSession = this.newDaoSession();
        AppMethodBeat.o(14850);
        return daoSession;
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        AppMethodBeat.i(14848);
        DaoSession daoSession = this.newDaoSession(type);
        AppMethodBeat.o(14848);
        return daoSession;
    }

    /**
     * Passing true adds IF NOT EXISTS, so tables already present are left alone. onCreate passes
     * false because a new file has none.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppMethodBeat.i(14831);
        DownloadFileBeanDao.createTable(db, ifNotExists);
        UploadFileBeanDao.createTable(db, ifNotExists);
        AppMethodBeat.o(14831);
    }

    /**
     * Passing true adds IF EXISTS, so a missing table does not make the drop fail.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppMethodBeat.i(14834);
        DownloadFileBeanDao.dropTable(db, ifExists);
        UploadFileBeanDao.dropTable(db, ifExists);
        AppMethodBeat.o(14834);
    }

    /**
     * Opens the database through DevOpenHelper, so any schema version change wipes every row.
     */
    public static DaoSession newDevSession(Context context, String name) {
        AppMethodBeat.i(14836);
        Database db = (new DaoMaster.DevOpenHelper(context, name)).getWritableDb();
        DaoSession daoSession = (new DaoMaster(db)).newDaoSession();
        AppMethodBeat.o(14836);
        return daoSession;
    }

    public DaoMaster(SQLiteDatabase db) {
        // this() must be the first statement, so the trace call comes after the delegation.
        this(new StandardDatabase(db));
        AppMethodBeat.i(14838);
        AppMethodBeat.o(14838);
    }

    public DaoMaster(Database db) {
        // registerDaoClass puts one DaoConfig per DAO into daoConfigMap, which DaoSession clones.
        // A DAO not registered here has no entry there.
        super(db, SCHEMA_VERSION);
        AppMethodBeat.i(14841);
        registerDaoClass(DownloadFileBeanDao.class);
        registerDaoClass(UploadFileBeanDao.class);
        AppMethodBeat.o(14841);
    }

    public DaoSession newDaoSession() {
        AppMethodBeat.i(14843);
        // With the Session scope, loading the same key twice in one session returns the same
        // object until the session is cleared.
        DaoSession daoSession = new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
        AppMethodBeat.o(14843);
        return daoSession;
    }

    public DaoSession newDaoSession(IdentityScopeType type) {
        AppMethodBeat.i(14846);
        DaoSession daoSession = new DaoSession(this.db, type, this.daoConfigMap);
        AppMethodBeat.o(14846);
        return daoSession;
    }

    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(14504);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // After dropping, onCreate rebuilds the tables with the current schema, so the old
            // data does not survive.
            DaoMaster.dropAllTables(db, true);
            this.onCreate(db);
            AppMethodBeat.o(14504);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public void onCreate(Database db) {
            // The 26 in this log text is a literal, separate from SCHEMA_VERSION, and does not
            // follow it when that constant changes.
            Log.i("greenDAO", "Creating tables for schema version 26");
            DaoMaster.createAllTables(db, false);
        }
    }
}
