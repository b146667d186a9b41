package com.pribelio.widget.question.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.db.DbVersionHelper;
import com.pribelio.component.base.db.IDbService;
import com.pribelio.component.base.db.impl.ContextWrapperImpl;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.greendao.DaoMaster;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.EmptyDataBeanDao;

import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Opens the work database and hands its session to BaseWorkDao. Instances come only from
 * newInstance.
 */
public class WorkDbServiceImpl implements IDbService {

    private final String tag = getClass().getSimpleName();
    private ContextWrapperImpl contextWrapper;

    private WorkDbServiceImpl() {
        AppMethodBeat.i(93439);
        this.contextWrapper = new ContextWrapperImpl();
        AppMethodBeat.o(93439);
    }

    @Override
    public void init(Context context) {
        AppMethodBeat.i(93434);
        // A session set earlier is kept, so repeated init calls open nothing. Every exit must call
        // AppMethodBeat.o with the id passed to i.
        if (BaseWorkDao.isInit()) {
            AppMethodBeat.o(93434);
            return;
        }
        DaoSession daoSession = open(context);
        BaseWorkDao.setDaoSession(daoSession);
        AppMethodBeat.o(93434);
    }


    /**
     * Places work.db under the directory from getYzyDataBaseDir rather than the app's default
     * database folder.
     */
    private class OpenSdCardDbHelper extends DaoMaster.OpenHelper {

        private OpenSdCardDbHelper(Context context) {
            super(contextWrapper.getContextWrapper(context, FileUtils.Companion.getInstance().getYzyDataBaseDir()), DbConfig.DB_NAME);
            AppMethodBeat.i(95511);
            AppMethodBeat.o(95511);
        }

        /**
         * Without this override, Android throws on a lower stored version. Here the downgrade is
         * logged and runs the same update as an upgrade.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppMethodBeat.i(95512);
            LogUtils.INSTANCE.e(tag, "数据库版本从" + oldVersion + "降级到了" + newVersion);
            DbVersionHelper.update(new StandardDatabase(db), DbConfig.DAO_CLAZZ);
            AppMethodBeat.o(95512);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(95515);
            LogUtils.INSTANCE.i(tag, "数据库发现新版本，准备升级 （oldVersion：" + oldVersion + " ===> newVersion：" + newVersion + "）");
            DbVersionHelper.update(db, DbConfig.DAO_CLAZZ);
            AppMethodBeat.o(95515);
        }
    }

    private DaoSession open(Context context) {
        AppMethodBeat.i(93437);
        OpenSdCardDbHelper helper = new OpenSdCardDbHelper(context);
        //在sd卡创建数据库的时候需要加add个字段到emptyBean表中
        try {
            // Runs on every open, after the helper has created or upgraded the schema. Once the
            // column exists, the ALTER fails and the exception is ignored, so the table stays
            // unchanged.
            helper.getReadableDatabase().execSQL(String.format(Locale.getDefault(),
                    "alter table %s ADD %s %s",
                    "EmptyDataBean", EmptyDataBeanDao.Properties.EmendState.columnName, "INTEGER  DEFAULT 0"));
        }catch (Exception e){
            e.printStackTrace();
        }

        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AppMethodBeat.o(93437);
        return daoSession;
    }

    public static WorkDbServiceImpl newInstance() {
        AppMethodBeat.i(93440);
        WorkDbServiceImpl workDbService = new WorkDbServiceImpl();
        AppMethodBeat.o(93440);
        return workDbService;
    }
}
