/*
 * Stores and reads ReviseState rows for each student work id, question id and picture index,
 * through one shared lazily created instance. Each static method returns early on null or empty
 * input, then hands off to the inherited save or query builder. The getDao pair supplies
 * greenDAO's generated ReviseStateDao from the session. A failed bulk delete asks the application
 * to exit.
 */
package com.pribelio.widget.question.db;

import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.widget.question.bean.ReviseState;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.ReviseStateDao;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * 改错状态缓存表
 */

public class ReviseStateDaoImpl extends BaseWorkDao {

    public static ReviseStateDaoImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected AbstractDao getDao(AbstractDaoSession daoSession) {
        // Casts the generic session to the generated DaoSession so the typed overload below can
        // fetch the ReviseState DAO; a session of any other type would throw ClassCastException
        // here.
        return getDao((DaoSession) daoSession);
    }

    protected AbstractDao<ReviseState, Void> getDao(DaoSession daoSession) {
        return daoSession.getReviseStateDao();
    }


    public static void saveData(ReviseState reviseState) {
        if (reviseState == null) {
            return;
        }
        getInstance().save(reviseState);
    }

    public static void saveData(List<ReviseState> reviseStateList) {
        if (reviseStateList == null || reviseStateList.size() <= 0) {
            return;
        }
        getInstance().save(reviseStateList);
    }

    /**
     * All three conditions are combined with AND, so only rows for this exact picture index match.
     * Null ids give null rather than an empty list, so callers must null-check.
     */
    public static List<ReviseState> readData(String studentWorkId, String questionId, int picIndex) {
        if (studentWorkId == null || questionId == null) {
            return null;
        }
        return getInstance().builder().where(ReviseStateDao.Properties.StudentWorkId.eq(studentWorkId),
                ReviseStateDao.Properties.QuestionId.eq(questionId),
                ReviseStateDao.Properties.Index.eq(picIndex)).list();
    }

    /**
     * Same lookup without the index filter, so rows for every picture index of the question are
     * returned.
     */
    public static List<ReviseState> readData(String studentWorkId, String questionId) {
        if (studentWorkId == null || questionId == null) {
            return null;
        }
        return getInstance().builder().where(ReviseStateDao.Properties.StudentWorkId.eq(studentWorkId),
                ReviseStateDao.Properties.QuestionId.eq(questionId)).list();
    }

    public static List<ReviseState> readData(String studentWorkId) {
        if (studentWorkId == null) {
            return null;
        }
        return getInstance().builder().where(ReviseStateDao.Properties.StudentWorkId.eq(studentWorkId)).list();
    }

    public static void remove(Set<String> studentWorkId) {
        if (studentWorkId == null || studentWorkId.size() == 0) {
            return;
        }
        try {
            // Deletes in one SQL statement without detaching matching entities from the session's
            // identity scope.
            getInstance().builder().where(ReviseStateDao.Properties.StudentWorkId.in(studentWorkId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stack trace is printed and, if an application is registered, it is
            // told to exit.
            OnApplicationListener application = BaseApplication.getApplication();
            if (application != null) {
                application.exitApp();
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialisation runs that only once.
     */
    private static final class InstanceHolder {
        static final ReviseStateDaoImpl INSTANCE = new ReviseStateDaoImpl();
    }
}
