/*
 * Caches per-question answer data for each student work id: a helped flag, a revise state where 2
 * means needs correction and 0 means none, and accumulated use time. The single-record setters
 * call queryOrAutoCreate, which loads the first row matching the student work id and question id
 * or builds a new unsaved bean. They change one field and save only when the value actually
 * changed. Methods taking id collections pass them to CommonUtils.queryList together with a lambda
 * that builds an IN query. A failed bulk delete asks the application to exit.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.widget.question.bean.TopicDataBean;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.TopicDataBeanDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * 试题答题数据缓存表
 */

public class TopicDataDaoImpl extends BaseWorkDao {
    //最小有效的使用时间
    private static final long MIN_USER_TIME = 100;

    public static TopicDataDaoImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected AbstractDao getDao(AbstractDaoSession daoSession) {
        return getDao((DaoSession) daoSession);
    }

    protected AbstractDao<TopicDataBean, Long> getDao(DaoSession daoSession) {
        return daoSession.getTopicDataBeanDao();
    }

    /**
     * Kept private so that writes go through the setters below, which load or create the bean
     * first.
     */
    private static void saveData(TopicDataBean data) {
        if (data == null) {
            return;
        }
        getInstance().save(data);
    }

    private static void saveData(List<TopicDataBean> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        getInstance().save(datas);
    }

    /**
     * 设置该题已经提交给老师
     */
    public static void setHelped(String studentWorkId, String bookId) {
        TopicDataBean bean = queryOrAutoCreate(studentWorkId, bookId);
        // Returns without a write when the row already has the flag set; a missing row becomes a
        // new bean and is saved with helped true.
        if (bean == null || bean.isHelped()) {
            return;
        }
        bean.setHelped(true);
        saveData(bean);
    }

    /**
     * 设置该题是否需要改错
     *
     * @param isRevised     是否需要
     */
    public static void setResetRevised(String studentWorkId, String bookId, boolean isRevised) {
        TopicDataBean bean = queryOrAutoCreate(studentWorkId, bookId);
        if (bean == null) {
            return;
        }
        // 2：需要改错，0：无需改错
        int revised = isRevised ? 2 : 0;
        // Saves only on a change: with isRevised true and a stored state of 2, nothing is written.
        if (bean.getReviseState() == revised) {
            return;
        }
        bean.setReviseState(revised);
        saveData(bean);
    }

    /**
     * 和上面差不多，批量方法
     */
    public static void setResetRevised(Collection<String> studentWorkSet, String bookId, boolean isRevised) {
        // An empty bookId aborts the whole batch, so no rows are created for it.
        if (studentWorkSet == null || studentWorkSet.size() <= 0 || TextUtils.isEmpty(bookId)) {
            return;
        }
        // The lambda receives a group of ids from queryList and filters by those ids together with
        // this question id.
        List<TopicDataBean> all = CommonUtils.INSTANCE.queryList(studentWorkSet, ids -> getInstance().builder().
                where(TopicDataBeanDao.Properties.StudentWorkId.in(ids),
                        TopicDataBeanDao.Properties.QuestionId.eq(bookId)).list());

        // Keyed by student work id; if several rows share one id for this question, the last one
        // listed replaces the earlier ones.
        Map<String, TopicDataBean> map = new HashMap<>();
        if (all != null) {
            for (TopicDataBean data : all) {
                map.put(data.getStudentWorkId(), data);
            }
        }
        List<TopicDataBean> datas = new ArrayList<>();
        int isReviseInt = isRevised ? 2 : 0;
        // Example: ids {A,B,C} with isRevised true, A stored as 2, B stored as 0 and C with no
        // row. A is skipped, B is updated to 2, and C gets a new bean with state 2, so B and C are
        // saved.
        for (String workId : studentWorkSet) {
            TopicDataBean data = map.get(workId);
            if (data == null) {
                data = new TopicDataBean(workId, bookId);
                data.setReviseState(isReviseInt);
                datas.add(data);
                continue;
            }
            if (data.getReviseState() != isReviseInt) {
                data.setReviseState(isReviseInt);
                datas.add(data);
            }
        }
        // If nothing changed, the list is empty and saveData returns without writing.
        saveData(datas);
    }

    /**
     * 增加用户使用的时间
     *
     * @param useTime       增加的时间，大于100
     */
    public static void addUseTime(String studentWorkId, String bookId, long useTime) {
        // Only amounts above 100 count, so exactly 100 is ignored; adding 150 to a stored 300
        // gives 450.
        if (useTime <= MIN_USER_TIME) {
            return;
        }
        TopicDataBean bean = queryOrAutoCreate(studentWorkId, bookId);
        if (bean == null) {
            return;
        }
        bean.setUseTime(bean.getUseTime() + useTime);
        saveData(bean);
    }

    public static List<TopicDataBean> readData(String studentWorkId) {
        if (studentWorkId == null) {
            return null;
        }
        return getInstance().builder().where(TopicDataBeanDao.Properties.StudentWorkId.eq(studentWorkId)).list();
    }


    /**
     * Unlike the overload above, there is no null check here; the whole list goes to queryList
     * with an IN-query lambda.
     */
    public static List<TopicDataBean> readData(List<String> studentWorkIds) {
        return CommonUtils.INSTANCE.queryList(studentWorkIds, (ids) -> getInstance().builder().
                where(TopicDataBeanDao.Properties.StudentWorkId.in(ids)).list());
    }

    /**
     * 指定题目ID，查询是那些StudentWorkId需要改错
     */
    public static Set<String> queryResetRevise(Collection<String> studentWorkIds, String bookId) {
        // Returns null rather than an empty set both for an empty bookId and when no row is in
        // state 2.
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }

        List<TopicDataBean> reveiseList = CommonUtils.INSTANCE.queryList(studentWorkIds, (ids) -> getInstance().builder().
                where(TopicDataBeanDao.Properties.StudentWorkId.in(ids), TopicDataBeanDao.Properties.QuestionId.eq(bookId),
                        TopicDataBeanDao.Properties.ReviseState.eq(2)).list());
        if (reveiseList != null && reveiseList.size() > 0) {
            // A set, so each student work id appears once even if several matching rows carry it.
            Set<String> finalIds = new HashSet<>();
            for (TopicDataBean bean : reveiseList) {
                finalIds.add(bean.getStudentWorkId());
            }
            return finalIds;
        }
        return null;
    }

    /**
     * The new bean is not persisted here; each caller saves it after setting its field.
     */
    private static TopicDataBean queryOrAutoCreate(String studentWorkId, String bookId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(bookId)) {
            return null;
        }
        TopicDataBean bean = queryBean(studentWorkId, bookId);
        if (bean == null) {
            bean = new TopicDataBean(studentWorkId, bookId);
        }
        return bean;
    }

    public static TopicDataBean queryBean(String studentWorkId, String bookId) {
        List<TopicDataBean> list = getInstance().builder().
                where(TopicDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                        TopicDataBeanDao.Properties.QuestionId.eq(bookId)).list();
        // Only the first matching row is returned; any further rows with the same pair are
        // ignored.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * @param bookIds       试题ID
     * @param studentWorkId 学生作业ID
     * @return 将那些已经提交给老师的题目ID返回
     */
    public static Set<String> queryHelpedIds(List<String> bookIds, String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }

        // Matches rows of this student work whose question id is among bookIds and whose helped
        // flag is true; the question ids of those rows are collected.
        List<TopicDataBean> list = getInstance().builder().
                where(TopicDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                        TopicDataBeanDao.Properties.QuestionId.in(bookIds),
                        TopicDataBeanDao.Properties.Helped.eq(true)).list();
        // Null, not an empty set, when no question has been helped.
        if (list != null && list.size() > 0) {
            Set<String> set = new HashSet<>();
            for (TopicDataBean bean : list) {
                set.add(bean.getQuestionId());
            }
            return set;
        }
        return null;
    }

    public static void delete(Collection<String> workId) {
        if (workId == null || workId.size() <= 0) {
            return;
        }
        try {
            // Removes every question's row for the given work ids in one SQL delete, leaving
            // cached entities attached.
            getInstance().builder().where(TopicDataBeanDao.Properties.StudentWorkId.in(workId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
            OnApplicationListener application = BaseApplication.getApplication();
            if (application != null) {
                application.exitApp();
            }
        }
    }

    /**
     * Same as above but limited to the single question bookId.
     */
    public static void delete(String bookId, Collection<String> workId) {
        if (workId == null || workId.size() <= 0) {
            return;
        }
        try {
            getInstance().builder().
                    where(TopicDataBeanDao.Properties.StudentWorkId.in(workId), TopicDataBeanDao.Properties.QuestionId.eq(bookId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
            OnApplicationListener application = BaseApplication.getApplication();
            if (application != null) {
                application.exitApp();
            }
        }
    }

    /**
     * Lazily created shared instance; class initialisation guarantees it is built once.
     */
    private static final class InstanceHolder {
        static final TopicDataDaoImpl INSTANCE = new TopicDataDaoImpl();
    }
}
