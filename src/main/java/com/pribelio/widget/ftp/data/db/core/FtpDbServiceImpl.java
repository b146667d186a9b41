/*
 * Implements IDbService by opening the FTP greenDAO database in the directory given by FileUtils
 * getXHDataBaseDir and storing the resulting DaoSession in BaseFtpDao. Callers get an instance
 * from newInstance and then call init; init returns at once when BaseFtpDao already reports itself
 * initialized, so later calls keep the first session. The inner helper builds its context through
 * ContextWrapperImpl for that directory. On an upgrade or a downgrade it logs the version pair and
 * passes the DbConfig DAO list to DbVersionHelper.update.
 */
package com.pribelio.widget.ftp.data.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.db.DbVersionHelper;
import com.pribelio.component.base.db.IDbService;
import com.pribelio.component.base.db.impl.ContextWrapperImpl;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.ftp.greendao.DaoMaster;
import com.pribelio.widget.ftp.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class FtpDbServiceImpl implements IDbService {

    private final String tag = getClass().getSimpleName();
    private ContextWrapperImpl contextWrapper = new ContextWrapperImpl();

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private FtpDbServiceImpl() {
        AppMethodBeat.i(14428);
        AppMethodBeat.o(14428);
    }

    @Override
    public void init(Context context) {
        // 防止重复初始化
        if (BaseFtpDao.isInit()) {
            // The early-return path still pairs i with o under the same id, so the trace entries
            // stay balanced.
            AppMethodBeat.i(14424);
            AppMethodBeat.o(14424);
            return;
        }
        AppMethodBeat.i(14424);
        // The stored session is what the isInit check above tests on later calls.
        BaseFtpDao.setDaoSession(open(context));
        AppMethodBeat.o(14424);
    }

    /**
     * 打开sd卡数据库
     *
     * @param context 上下文
     * @return {@link DaoSession}
     */
    private DaoSession open(Context context) {
        AppMethodBeat.i(14425);
        OpenSdCardDbHelper helper = new OpenSdCardDbHelper(context);
        // getWritableDatabase opens or creates the file. It runs onCreate, onUpgrade or
        // onDowngrade when the stored version differs from SCHEMA_VERSION, and only then does
        // DaoMaster wrap the database.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        DaoSession daoSession = daoMaster.newDaoSession();
        AppMethodBeat.o(14425);
        return daoSession;
    }

    /**
     * 新建sd卡数据库帮助类
     */
    private class OpenSdCardDbHelper extends DaoMaster.OpenHelper {

        private OpenSdCardDbHelper(Context context) {
            super(contextWrapper.getContextWrapper(context, FileUtils.Companion.getInstance().getXHDataBaseDir()), DbConfig.DB_NAME);
            AppMethodBeat.i(14861);
            AppMethodBeat.o(14861);
        }

        /**
         * Overrides the platform default, which throws on a downgrade. An older app version
         * opening a newer file runs the same migration instead of failing.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppMethodBeat.i(14862);
            LogUtils.INSTANCE.e(tag, "数据库版本从" + oldVersion + "降级到了" + newVersion);
            // The raw SQLiteDatabase is wrapped in StandardDatabase because DbVersionHelper.update
            // takes greenDAO's Database type, as onUpgrade receives it.
            DbVersionHelper.update(new StandardDatabase(db), DbConfig.DAO_CLAZZ);
            AppMethodBeat.o(14862);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(14863);
            LogUtils.INSTANCE.i(tag, "数据库发现新版本，准备升级 （oldVersion：" + oldVersion + " ===> newVersion：" + newVersion + "）");
            DbVersionHelper.update(db, DbConfig.DAO_CLAZZ);
            AppMethodBeat.o(14863);
        }
    }

    public static FtpDbServiceImpl newInstance() {
        AppMethodBeat.i(14429);
        FtpDbServiceImpl impl = new FtpDbServiceImpl();
        AppMethodBeat.o(14429);
        return impl;
    }
}
