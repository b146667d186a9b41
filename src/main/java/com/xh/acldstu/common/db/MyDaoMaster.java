/*
 * Opens the greenDAO database from a folder on external storage instead of the app's private
 * database folder. OpenSdCardDbHelper gives its parent a ContextWrapper. In that wrapper,
 * getDatabasePath places the named file in dbDir, creates the folder and an empty file when
 * missing, and starts a file observer. Its openOrCreateDatabase overrides route opening through
 * that path. Upgrades and downgrades both run DbVersionHelper.update with DbConfig.DAO_CLAZZ.
 */
package com.xh.acldstu.common.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.xh.acldstu.greendao.DaoMaster;
import com.pribelio.component.base.db.DbVersionHelper;
import com.pribelio.component.base.db.XhDbFileObserver;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

class MyDaoMaster extends DaoMaster {
    private static final String TAG = MyDaoMaster.class.getSimpleName();

    MyDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    /**
     * dbDir is captured by the anonymous wrapper and checked again each time a database path is
     * resolved.
     */
    private static ContextWrapper getContextWrapper(Context context, final String dbDir) {
        ContextWrapper wrapper = new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                // Throws SQLiteCantOpenDatabaseException when no folder was given or external
                // storage is not mounted, which the start reports as a database failure. No file is
                // created in either case.
                if (TextUtils.isEmpty(dbDir)) {
                    LogUtils.INSTANCE.e(TAG, "传过来的数据库目录为空！！！");
                    throw new SQLiteCantOpenDatabaseException("传过来的数据库目录为空！！！");
                }

                String state = Environment.getExternalStorageState();
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    LogUtils.INSTANCE.e(TAG, "SD卡不存在，请加载SD卡");
                    throw new SQLiteCantOpenDatabaseException("SD卡不存在，请加载SD卡");
                }

                boolean exist = false;
                File file = new File(dbDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name is joined with a separator, so dbDir is expected without a trailing
                // one, which matches what getBaseDatabasePath returns.
                File dbf = new File(dbDir + File.separator + name);
                if (!dbf.exists()) {
                    try {
                        exist = dbf.createNewFile();//创建数据库
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    exist = true;
                }
                //监听数据库文件
                try {
                    // The observer is started on every path lookup; a failure is only printed and
                    // does not stop the database from opening.
                    XhDbFileObserver.getInstance(dbf.getAbsolutePath()).startWatching();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (exist) {
                    LogUtils.INSTANCE.d(TAG, "005 dbfile=" + dbf.getAbsolutePath());
                    return dbf;
                }
                // Reached only when the file could not be created; it falls back to the wrapped
                // context's default database location.
                return super.getDatabasePath(name);
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                // mode and factory are ignored; the database opens with a null cursor factory at
                // the resolved external path.
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
                // The error handler is ignored as well, so both overloads behave the same.
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }
        };
        return wrapper;
    }


    /**
     * 自定义 OpenHelper
     */
    static class OpenSdCardDbHelper extends DaoMaster.OpenHelper {
        OpenSdCardDbHelper(Context context, String dbDir, String name) {
            super(getContextWrapper(context, dbDir), name);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Replaces the default downgrade behaviour, which throws, with the same schema
            // migration used for upgrades.
            LogUtils.INSTANCE.e(TAG, "数据库版本从" + oldVersion + "降级到了" + newVersion);
            // Wraps the raw SQLiteDatabase in a StandardDatabase to match the greenDAO Database
            // type that update takes.
            DbVersionHelper.update(new StandardDatabase(db), DbConfig.DAO_CLAZZ);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LogUtils.INSTANCE.i(TAG, "数据库发现新版本，准备升级 （oldVersion：" + oldVersion + " ===> newVersion：" + newVersion + "）");
            DbVersionHelper.update(db, DbConfig.DAO_CLAZZ);
        }
    }
}
