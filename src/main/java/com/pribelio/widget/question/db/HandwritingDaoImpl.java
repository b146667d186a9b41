/*
 * Stores and queries HandwritingBean rows through one lazily created instance backed by
 * BaseWorkDao, and removes the matching image files on deletion. Rows are filtered by work key,
 * question id, area, empty index and handwriting type. Fixed area and type pairs select the sets
 * read by readStuDoing (area 2, type 1) and by readAllCorrect and readMpHandwriting (area 1, type
 * 3). Batch reads over key collections go through CommonUtils.queryList, which calls a lambda that
 * queries one sub-collection. The query-based deletes catch failures, print the trace and ask the
 * application to exit; three of them remove image files only after the database delete succeeds.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.component.base.user.UserFactory;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.bean.HandwritingBean;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.HandwritingBeanDao;
import com.pribelio.widget.question.helper.HandWriteSaveHelper;
import com.pribelio.widget.question.utils.HwImageUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class HandwritingDaoImpl extends BaseWorkDao {

    private static final String TAG = HandwritingDaoImpl.class.getSimpleName();

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance() call, with no explicit
     * locking.
     */
    private static final class InstanceHolder {
        static final HandwritingDaoImpl INSTANCE = new HandwritingDaoImpl();
    }

    public static HandwritingDaoImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Casts the generic session to DaoSession for the typed overload; any other session type
     * throws ClassCastException.
     */
    @Override
    protected AbstractDao getDao(AbstractDaoSession session) {
        return getDao((DaoSession) session);
    }

    protected AbstractDao<HandwritingBean, Long> getDao(DaoSession daoSession) {
        return daoSession.getHandwritingBeanDao();
    }

    public static void saveData(HandwritingBean handwritingBean) {
        if (handwritingBean == null) {
            return;
        }

        // Logging is wrapped so that an exception while building the log line cannot stop the save
        // below.
        try {
            LogUtils.INSTANCE.i(TAG, "workKey==>" + handwritingBean.getWorkKey() + "\uff0c\u6570\u636e\u5e93\u5185\u5bb9==>"
                    + handwritingBean.getQuestionId() + "----" + handwritingBean.getEmptyIndex() + "----" + handwritingBean.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getInstance().save(handwritingBean);
    }

    public static void saveData(List<HandwritingBean> handwritingBeans) {
        if (handwritingBeans != null && handwritingBeans.size() > 0) {

            try {
                // Only the first bean's work key is logged, together with the whole list as JSON;
                // a serialisation failure is caught so the save still runs.
                LogUtils.INSTANCE.i(TAG, "workKey==>" + handwritingBeans.get(0).getWorkKey() + "\uff0c\u6570\u636e\u5e93\u5185\u5bb9==>"
                        + JsonUtil.toJsonString(handwritingBeans));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getInstance().save(handwritingBeans);
        }
    }

    public static List<HandwritingBean> readData(String workKey, String questionId) {
        // Returns every row of the work and question pair, whatever the area, empty index or type;
        // a null argument gives null, not an empty list.
        if (workKey == null || questionId == null) return null;
        return getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.QuestionId.eq(questionId)).list();
    }

    public static List<HandwritingBean> readData(Collection<String> workKeys, String questionId, int area,
                                                 int emptyIndex, int handwritingType) {
        // Null or empty keys, or an empty question id, give null rather than an empty list, so
        // callers must null-check.
        if (workKeys == null || workKeys.size() <= 0 || TextUtils.isEmpty(questionId)) {
            return null;
        }
        // Each sub-collection of keys is matched with IN, while question id, area, empty index and
        // type must match exactly.
        return CommonUtils.INSTANCE.queryList(workKeys, subKeys ->
                getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.in(subKeys),
                        HandwritingBeanDao.Properties.QuestionId.eq(questionId),
                        HandwritingBeanDao.Properties.Area.eq(area),
                        HandwritingBeanDao.Properties.EmptyIndex.eq(emptyIndex),
                        HandwritingBeanDao.Properties.HandwritingType.eq(handwritingType)).list()
        );
    }

    public static List<HandwritingBean> readData(Collection<String> workKeys, String questionId, int area,
                                                 int handwritingType) {
        if (workKeys == null || workKeys.size() <= 0 || TextUtils.isEmpty(questionId)) {
            return null;
        }
        // Same as the previous overload but without the empty index filter, so rows of every empty
        // index in the area come back.
        return CommonUtils.INSTANCE.queryList(workKeys, subKeys ->
                getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.in(subKeys),
                        HandwritingBeanDao.Properties.QuestionId.eq(questionId),
                        HandwritingBeanDao.Properties.Area.eq(area),
                        HandwritingBeanDao.Properties.HandwritingType.eq(handwritingType)).list()
        );
    }

    /**
     * Head handwriting is stored under a fixed question id, area 1, empty index 0 and type 3.
     */
    public static HandwritingBean readMpHandwriting(String workKey) {
        if (workKey == null) return null;
        // Only null is rejected above, so an empty work key still runs the query.
        List<HandwritingBean> homeWorkHandwritingBeans = getInstance().builder().where(
                HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.QuestionId.eq("MP_HANDWRITING_QUESTION_ID"),
                HandwritingBeanDao.Properties.Area.eq(1),
                HandwritingBeanDao.Properties.EmptyIndex.eq(0),
                HandwritingBeanDao.Properties.HandwritingType.eq(3)
        ).list();
        if (homeWorkHandwritingBeans != null && homeWorkHandwritingBeans.size() > 0) {
            // If several rows match, the first in the list is returned; the query sets no
            // ordering, so which row that is is not fixed here.
            return homeWorkHandwritingBeans.get(0);
        } else {
            return null;
        }
    }

    public static void saveHeadHandwriting(String title, String workKey, String contentJsonStr) {
        if (workKey == null) return;
        // The fixed question id and the numbers passed to the constructor must stay in step with
        // the filter in readMpHandwriting, or the saved head handwriting is not found again. The
        // save goes through HandWriteSaveHelper with the current user's id rather than straight to
        // the DAO.
        HandWriteSaveHelper.saveHandWrite(title, new HandwritingBean(workKey,
                "MP_HANDWRITING_QUESTION_ID", 0, 1, 3, contentJsonStr),
                UserFactory.getInstance().getUserService().getUserIdStr());
    }

    public static HandwritingBean readStuDoing(String workKey, String questionId) {
        if (workKey == null || TextUtils.isEmpty(questionId)) {
            return null;
        }
        // Any empty index matches; the first row of the list is returned, with no ordering set.
        List<HandwritingBean> stuDoingList = getInstance().builder().where(
                HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.QuestionId.eq(questionId),
                HandwritingBeanDao.Properties.Area.eq(2),
                HandwritingBeanDao.Properties.HandwritingType.eq(1)).list();
        if (stuDoingList != null && stuDoingList.size() > 0) {
            return stuDoingList.get(0);
        } else {
            return null;
        }
    }

    public static List<HandwritingBean> readStuDoing(String workKey, Collection<String> questionIds) {
        if (workKey == null || questionIds == null || questionIds.isEmpty()) return null;
        // Batch form for several questions; the ids go into one IN clause directly, without
        // queryList.
        return getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.QuestionId.in(questionIds),
                HandwritingBeanDao.Properties.Area.eq(2),
                HandwritingBeanDao.Properties.HandwritingType.eq(1)).list();
    }

    public static List<HandwritingBean> readStuDoing(String workKey) {
        if (workKey == null) {
            return null;
        }
        // Every area 2, type 1 row of the work, across all questions.
        return getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.Area.eq(2),
                HandwritingBeanDao.Properties.HandwritingType.eq(1)).list();
    }

    /**
     * Maps the records of {@link #readStuDoing(String)} by their hwKey.
     */
    public static Map<String, HandwritingBean> readStuDoingMap(String workKey) {
        // Returns an empty map, never null, when the work key is null or has no rows.
        Map<String, HandwritingBean> stuDoingMap = new HashMap<>();
        List<HandwritingBean> stuDoingList = readStuDoing(workKey);
        if (stuDoingList == null || stuDoingList.isEmpty()) {
            return stuDoingMap;
        }
        for (HandwritingBean handwritingBean : stuDoingList) {
            // If two rows share a hwKey, the later one in the list replaces the earlier.
            stuDoingMap.put(handwritingBean.getHwKey(), handwritingBean);
        }
        return stuDoingMap;
    }

    public static HandwritingBean readAllCorrect(String workKey, String questionId) {
        // Empty strings are rejected here as well as null.
        if (TextUtils.isEmpty(workKey) || TextUtils.isEmpty(questionId)) {
            return null;
        }
        List<HandwritingBean> allCorrectAnswerList = getInstance().builder().where(
                HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.QuestionId.eq(questionId),
                HandwritingBeanDao.Properties.Area.eq(1),
                HandwritingBeanDao.Properties.HandwritingType.eq(3)).list();
        // The first matching row is returned; no ordering is set on the query.
        if (allCorrectAnswerList != null && allCorrectAnswerList.size() > 0) {
            return allCorrectAnswerList.get(0);
        } else {
            return null;
        }
    }

    /**
     * @param excludeWorkKey when true, records of {@code workKey} itself are skipped
     */
    public static List<HandwritingBean> readAllCorrectByTopicIds(Collection<String> questionId,
                                                                 String workKey, boolean excludeWorkKey) {
        if (questionId == null || questionId.size() <= 0) {
            return null;
        }
        // Each sub-collection of question ids gets its own builder, so the optional condition is
        // added per query.
        return CommonUtils.INSTANCE.queryList(questionId, subQuestionIds -> {
           QueryBuilder<HandwritingBean> queryBuilder = getInstance().builder()
                   .where(HandwritingBeanDao.Properties.QuestionId.in(subQuestionIds),
                   HandwritingBeanDao.Properties.Area.eq(1),
                   HandwritingBeanDao.Properties.HandwritingType.eq(3));
           if (excludeWorkKey){
               // A second where call on the builder joins notEq to the first three conditions with
               // AND.
               queryBuilder.where(HandwritingBeanDao.Properties.WorkKey.notEq(workKey));
           }
           return queryBuilder.list();
        });
    }

    public static List<HandwritingBean> readData(String workKey) {
        if (workKey == null) {
            return null;
        }
        // No filter beyond the work key, so rows of every question, area and type are returned.
        return getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey)).list();
    }

    public static List<HandwritingBean> readData(Collection<String> workKey) {
        // Unlike the other collection reads, the input is passed on without a null or empty check.
        return CommonUtils.INSTANCE.queryList(workKey, subKeys ->
                getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.in(subKeys)).list()
        );
    }

    public static boolean isModify(String workKey, long validityCheckDate) {
        if (workKey == null) return false;
        // Counts rows changed strictly after validityCheckDate: with 1000, a row whose modify time
        // is 1000 gives false and one with 1001 gives true.
        long count = getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                HandwritingBeanDao.Properties.ModifyTime.gt(validityCheckDate)).count();
        return count > 0;
    }

    public static void delete(Collection<String> workKeys) {
        if (workKeys != null && workKeys.size() > 0) {
            try {
                // Rows are deleted first; the image directories are removed only if this succeeds.
                getInstance().builder()
                        .where(HandwritingBeanDao.Properties.WorkKey.in(workKeys))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
                OnApplicationListener application = BaseApplication.getApplication();
                if (application != null) { application.exitApp(); }
                // Returning here keeps the image files when the rows could not be deleted.
                return;
            }

            // One image directory per key is deleted, whether or not that key had any rows.
            for (String workKey : workKeys) {
                FileUtils.Companion.deleteFile(FileUtils.Companion.getInstance().getYzyHwImageDir(workKey));
            }
        }
    }

    public static void delete(String questionId, Collection<String> workKeys) {
        if (workKeys != null && workKeys.size() > 0) {
            List<HandwritingBean> deletedBeans;
            try {
                QueryBuilder<HandwritingBean> qb = getInstance().builder()
                        .where(HandwritingBeanDao.Properties.WorkKey.in(workKeys),
                                HandwritingBeanDao.Properties.QuestionId.eq(questionId));
                // Rows are read before the delete because their work key and empty index are
                // needed afterwards to build each image path.
                deletedBeans = qb.list();
                qb.buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
                OnApplicationListener application = BaseApplication.getApplication();
                if (application != null) { application.exitApp(); }
                return;
            }

            // Only the image files of the deleted rows of questionId are removed.
            for (HandwritingBean bean : deletedBeans) {
                FileUtils.Companion.deleteFile(HwImageUtils.getYzyHwImagePath(bean.getWorkKey(), questionId, bean.getEmptyIndex()));
            }
        }
    }

    public static void deleteList(List<HandwritingBean> handwritingBeanList) {
        if (handwritingBeanList != null && !handwritingBeanList.isEmpty()) {
            // Deletes the given entities through the base class; no exception is caught here and
            // no image file is removed.
            getInstance().delete(handwritingBeanList);
        }
    }

    /**
     * Deletes the records of the given work keys but keeps their image files.
     */
    public static void deleteNoFile(Collection<String> workKeys) {
        if (workKeys != null && workKeys.size() > 0) {
            try {
                getInstance().builder()
                        .where(HandwritingBeanDao.Properties.WorkKey.in(workKeys))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                // Same handling as the other deletes; nothing follows the try, so no return is
                // needed.
                e.printStackTrace();
                OnApplicationListener application = BaseApplication.getApplication();
                if (application != null) { application.exitApp(); }
            }
        }
    }

    public static void delete(String workKey, String questionId, int emptyIndex, int area) {
        if (workKey != null && questionId != null) {
            try {
                getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                        HandwritingBeanDao.Properties.QuestionId.eq(questionId),
                        HandwritingBeanDao.Properties.EmptyIndex.eq(emptyIndex),
                        HandwritingBeanDao.Properties.Area.eq(area)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
                OnApplicationListener application = BaseApplication.getApplication();
                if (application != null) { application.exitApp(); }
                return;
            }

            // The path is built from work key, question id and empty index only.
            FileUtils.Companion.deleteFile(HwImageUtils.getYzyHwImagePath(workKey, questionId, emptyIndex));
        }
    }

    public static HandwritingBean readData(String workKey, String questionId, int emptyIndex, int area) {
        HandwritingBean handwritingBean = null;
        if (workKey != null && questionId != null) {
            try {
                // unique() gives null when no row matches and throws when more than one does; that
                // exception lands in the catch below.
                handwritingBean = (HandwritingBean) getInstance().builder().where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
                        HandwritingBeanDao.Properties.QuestionId.eq(questionId),
                        HandwritingBeanDao.Properties.EmptyIndex.eq(emptyIndex),
                        HandwritingBeanDao.Properties.Area.eq(area)).build().unique();
            } catch (Exception e) {
                e.printStackTrace();
                OnApplicationListener application = BaseApplication.getApplication();
                // If the app does not exit, the method falls through and returns null, as it does
                // when no row matches.
                if (application != null) { application.exitApp(); }
            }
        }
        return handwritingBean;
    }
}
