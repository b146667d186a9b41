/*
 * Holds the single greenDAO DaoSession for the app's database. init must run before any table
 * access: it opens a writable SQLite database at the given path and builds the session from it.
 * getDaoSession hands that session to callers such as ConstConfigHelper.
 */
package com.xh.acldstu.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.greendao.DaoSession;
import com.xh.acldstu.module.XhStuApplication;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;

/**
 * 数据库调用类
 */
public class DBCore {
    /**
     * 用于操作表
     */
    private static DaoSession daoSession;

    /**
     * 初始化数据库并创建会话
     * 在使用数据库前初始化该方法
     * 注意这里使用application的context
     *
     * @param context 上下文
     * @param dbPath  数据库路径
     */
    public static void init(Context context, String dbPath) {
        AppMethodBeat.i(4970);
        // 创建
        MyDaoMaster.OpenSdCardDbHelper helper = new MyDaoMaster.OpenSdCardDbHelper(context, dbPath, DbConfig.DB_NAME);
        // If the database file is still absent after a connection is obtained, the connection is
        // logged, closed and opened again before the session is built on it.
        SQLiteDatabase db = helper.getWritableDatabase();
        File dbFile = new File(dbPath);
        if (!dbFile.exists() && db != null) {
            // 如果所要写的数据库地址不存在但是却获取到了数据库连接，则记录异常并重新获取连接
            LogManager.Companion.getInstance().writeException("dbFile不存在，但获取到的SqliteDatabase不为null");
            db.close();
            db = helper.getWritableDatabase();
        }
        daoSession = new MyDaoMaster(db).newSession();
        AppMethodBeat.o(4970);
    }

    /**
     * Returns null if init has not run, after logging and asking the application to exit when an
     * application instance exists.
     */
    public static DaoSession getDaoSession() {
        AppMethodBeat.i(4973);
        if (daoSession == null) {
            LogUtils.INSTANCE.e("LYF", "daoSession is null");
            if (XhStuApplication.getXhApplication() != null) {
                // 数据库未初始化，退出应用
                XhStuApplication.getXhApplication().exitApp();
            }
        }
        DaoSession result = daoSession;
        AppMethodBeat.o(4973);
        return result;
    }
}
