/*
 * Reads, saves and deletes ConvertHistory rows through one lazily created instance whose greenDAO
 * access comes from BaseWorkDao. Each static method goes through getInstance(), and the base class
 * obtains its DAO from getDao, which narrows the generic session to DaoSession and returns the
 * ConvertHistory DAO keyed by String. Reads by a single key, saves and deletes return early on
 * empty input without touching the database.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.widget.question.bean.ConvertHistory;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.ConvertHistoryDao;
import com.pribelio.widget.question.greendao.DaoSession;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class ConvertHistoryDaoImpl extends BaseWorkDao {

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance() call, with no
     * explicit locking.
     */
    private static final class InstanceHolder {
        static final ConvertHistoryDaoImpl INSTANCE = new ConvertHistoryDaoImpl();
    }

    public static ConvertHistoryDaoImpl getInstance() {
        return ConvertHistoryDaoImpl.InstanceHolder.INSTANCE;
    }

    /**
     * Bridges the base class's untyped hook to the typed overload; a session that is not a
     * DaoSession fails here with ClassCastException.
     */
    @Override
    protected AbstractDao getDao(AbstractDaoSession session) {
        return getDao((DaoSession) session);
    }

    protected AbstractDao<ConvertHistory, String> getDao(DaoSession daoSession) {
        return daoSession.getConvertHistoryDao();
    }

    public static ConvertHistory readData(String workKey) {
        if (TextUtils.isEmpty(workKey)) {
            return null;
        } else {
            // The base class's query looks the key up and the result is cast; a null or empty key
            // returned null above instead.
            return (ConvertHistory) getInstance().query(workKey);
        }
    }

    public static List<ConvertHistory> readData(Collection<String> workKeys) {
        // The lambda builds an IN query for whichever sub-collection of keys queryList hands it.
        return CommonUtils.INSTANCE.queryList(workKeys, subWorkKeys ->
                getInstance().builder().where(ConvertHistoryDao.Properties.WorkKey.in(subWorkKeys)).list()
        );
    }

    public static void saveData(List<ConvertHistory> convertHistories) {
        if (convertHistories != null && convertHistories.size() > 0) {
            getInstance().save(convertHistories);
        }
    }

    public static void delete(Collection<String> workKeys) {
        if (workKeys != null && workKeys.size() > 0) {
            try {
                // Bulk SQL delete. Entities already loaded into the session are not detached, so
                // they stay in its identity scope.
                getInstance().builder()
                        .where(ConvertHistoryDao.Properties.WorkKey.in(workKeys))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed delete is treated as fatal: after printing the trace, the app is asked
                // to exit if an application instance is registered.
                OnApplicationListener application = BaseApplication.getApplication();
                if (application != null) { application.exitApp(); }
            }
        }
    }
}
