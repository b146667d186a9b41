/*
 * Reads and writes EmptyDataBean rows through greenDAO, keyed by student work id, question id,
 * empty index and area. A lazily created singleton hands the session's EmptyDataBeanDao to
 * BaseWorkDao, and every static helper goes through getInstance() to reach builder(), save or
 * delete. Lookups that take many work ids pass them to CommonUtils.queryList, whose lambda builds
 * the query for the ids it is given, and return its combined list. Write helpers such as
 * createNewProofread and setEmptyLocalRestReviseCorrect first read existing rows, update or create
 * beans in memory, then persist them through saveData. setEmptyLocalRestReviseCorrect also writes
 * a per-question reset flag through TopicDataDaoImpl.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.xh.photoplus.util.Utils;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.EmptyDataBeanDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class EmptyDataDaoImpl extends BaseWorkDao<EmptyDataBean, Long> {

    /**
     * Returns the instance held by Holder. The JVM creates it when Holder is first loaded, which
     * is on the first call here, with no explicit locking needed.
     */
    public static EmptyDataDaoImpl getInstance() {
        return EmptyDataDaoImpl.Holder.INSTANCE;
    }

    private static final class Holder {
        static final EmptyDataDaoImpl INSTANCE = new EmptyDataDaoImpl();
    }

    @Override
    protected AbstractDao<EmptyDataBean, Long> getDao(DaoSession daoSession) {
        return daoSession.getEmptyDataBeanDao();
    }

    /**
     * Ignores null so callers can pass an optional bean; otherwise persists it through the base
     * class save.
     */
    public static void saveData(EmptyDataBean emptyDataBean) {
        if (emptyDataBean == null) {
            return;
        }

        EmptyDataDaoImpl.getInstance().save(emptyDataBean);
    }

    /**
     * Skips null and empty lists, so no save is attempted when there is nothing to write.
     */
    public static void saveData(List<EmptyDataBean> list) {
        if (list != null && list.size() > 0) {
            EmptyDataDaoImpl.getInstance().save(list);
        }
    }

    /**
     * Returns every row for one work and one question across all areas and empty indexes. Returns
     * null rather than an empty list when either id is null.
     */
    public static List<EmptyDataBean> readData(String workId, String questionId) {
        if (workId == null || questionId == null) {
            return null;
        }
        return EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.eq(workId), EmptyDataBeanDao.Properties.QuestionId.eq(questionId)).list();
    }

    /**
     * All rows of one work id, for any question or area; a null id gives null.
     */
    public static List<EmptyDataBean> readData(String workId) {
        if (workId == null) {
            return null;
        }
        return EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.eq(workId)).list();
    }

    /**
     * Restricts to area 2 rows of the listed questions. Only workId is checked here; questionIds
     * goes straight into the in-condition.
     */
    public static List<EmptyDataBean> readAnsweData(String workId, List<String> questionIds) {
        if (workId == null) {
            return null;
        }
        return EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.eq(workId), EmptyDataBeanDao.Properties.QuestionId.in(questionIds), EmptyDataBeanDao.Properties.Area.eq(2)).list();
    }

    /**
     * Mind the parameter order: question id first, then work ids, which is what separates this
     * overload from readData(List, String). A blank questionId or no work ids yields null;
     * otherwise the rows returned by queryList are combined into one list.
     */
    public static List<EmptyDataBean> readData(String questionId, Collection<String> studentWorkIdList) {
        if (TextUtils.isEmpty(questionId) || studentWorkIdList == null || studentWorkIdList.size() == 0) {
            return null;
        }

        return CommonUtils.INSTANCE.queryList(studentWorkIdList, ids -> EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(ids), EmptyDataBeanDao.Properties.QuestionId.eq(questionId)).build().list());
    }

    /**
     * Rows of the given works, sorted by ascending EmptyIndex within each query the lambda runs.
     * This method does no null or empty check of its own on workBasicIds.
     */
    public static List<EmptyDataBean> readData(List<String> workBasicIds) {
        return CommonUtils.INSTANCE.queryList(workBasicIds, inArr -> EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr)).orderAsc(EmptyDataBeanDao.Properties.EmptyIndex).list());
    }

    /**
     * Same as the overload above, with an added questionId equality. questionId itself is not
     * checked before use.
     */
    public static List<EmptyDataBean> readData(List<String> workBasicIds, String questionId) {
        return CommonUtils.INSTANCE.queryList(workBasicIds, inArr -> EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr), EmptyDataBeanDao.Properties.QuestionId.eq(questionId))
                .orderAsc(EmptyDataBeanDao.Properties.EmptyIndex).list());
    }

    /**
     * Both collections must be non-empty, or null comes back. Only the work ids go through
     * queryList; the question ids are applied whole as a second where call, which greenDAO ANDs
     * with the first.
     */
    public static List<EmptyDataBean> readData(Collection<String> workBasicIds, Collection<String> questionIds) {
        if (workBasicIds == null || workBasicIds.isEmpty() || questionIds == null || questionIds.isEmpty()) {
            return null;
        }
        return CommonUtils.INSTANCE.queryList(workBasicIds, inArr -> EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr))
                .where(EmptyDataBeanDao.Properties.QuestionId.in(questionIds))
                .orderAsc(EmptyDataBeanDao.Properties.EmptyIndex)
                .list());
    }

    /**
     * Looks up the row matching all four key fields and, when none exists, returns a new bean that
     * is not saved; the caller must save it to persist it. Example: with no stored row for (w1,
     * q1, 0, 2), the result is new EmptyDataBean(w1, q1, 0, 2).
     */
    public static EmptyDataBean getEmptyDataBeanOrAutoCreate(String studentWorkId, String questionId, int emptyIndex, int area) {
        EmptyDataBean emptyDataBean = queryBean(studentWorkId, questionId, emptyIndex, area);
        if (emptyDataBean == null) {
            emptyDataBean = autoCreateEmptyDataBean(studentWorkId, questionId, emptyIndex, area);
        }
        return emptyDataBean;
    }

    /**
     * Batch form of getEmptyDataBeanOrAutoCreate. Stored rows are indexed by work id, then each
     * requested id missing from the map gets a new unsaved bean, so the result holds one value per
     * work id. If two stored rows share a work id, the later one replaces the earlier. Example:
     * ids {a, b} with only a stored yield a's stored bean plus a new bean for b.
     */
    public static Collection<EmptyDataBean> getEmptyDataBeenOrAutoCreate(Set<String> studentWorkId, String questionId, int emptyIndex, int area) {
        // Sized to the id count, since the map ends with one value per id.
        Map<String, EmptyDataBean> beanIdMap = new HashMap<>(studentWorkId.size());
        List<EmptyDataBean> emptyDataBeans = queryBeen(studentWorkId, questionId, emptyIndex, area);
        if (emptyDataBeans != null) {
            for (EmptyDataBean emptyDataBean : emptyDataBeans) {
                beanIdMap.put(emptyDataBean.getStudentWorkId(), emptyDataBean);
            }
        }
        for (String workBasicId : studentWorkId) {
            EmptyDataBean emptyDataBean = beanIdMap.get(workBasicId);
            if (emptyDataBean == null) {
                emptyDataBean = autoCreateEmptyDataBean(workBasicId, questionId, emptyIndex, area);
                beanIdMap.put(workBasicId, emptyDataBean);
            }
        }
        return beanIdMap.values();
    }

    /**
     * Only constructs the bean; nothing is written to the database here.
     */
    public static EmptyDataBean autoCreateEmptyDataBean(String studentWorkIdId, String questionId, int emptyIndex, int area) {
        return new EmptyDataBean(studentWorkIdId, questionId, emptyIndex, area);
    }

    /**
     * Returns the first match or null. Blank ids skip the query and also give null.
     */
    public static EmptyDataBean queryBean(String studentWorkId, String questionId, int emptyIndex, int area) {
        if (!TextUtils.isEmpty(studentWorkId) && !TextUtils.isEmpty(questionId)) {
            List<EmptyDataBean> list = EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId), EmptyDataBeanDao.Properties.QuestionId.eq(questionId), EmptyDataBeanDao.Properties.EmptyIndex.eq(emptyIndex), EmptyDataBeanDao.Properties.Area.eq(area)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }

        return null;
    }

    /**
     * A blank questionId yields null, which getEmptyDataBeenOrAutoCreate treats as no stored rows,
     * so every id gets a new bean. The work ids are not checked here.
     */
    private static List<EmptyDataBean> queryBeen(Collection<String> studentWorkIdList, String questionId, int emptyIndex, int area) {
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }

        return CommonUtils.INSTANCE.queryList(studentWorkIdList, inArr -> EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr), EmptyDataBeanDao.Properties.QuestionId.eq(questionId), EmptyDataBeanDao.Properties.EmptyIndex.eq(emptyIndex), EmptyDataBeanDao.Properties.Area.eq(area)).list());
    }

    /**
     * 已教师批阅
     *
     * @param studentWorkIdList
     * @param questionId
     * @param emptyIndex
     * @return
     */
    public static List<EmptyDataBean> queryProofreadByTch(Collection<String> studentWorkIdList, String questionId, Integer emptyIndex) {
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }

        // Selects area 2 rows of the question whose TchProof is 1, 2 or 3. When emptyIndex is null
        // all empty indexes are kept; otherwise a further where call narrows the result to that
        // index.
        return CommonUtils.INSTANCE.queryList(studentWorkIdList, inArr -> {
            QueryBuilder<EmptyDataBean> builder = EmptyDataDaoImpl.getInstance().builder();
            builder.where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr),
                    EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                    EmptyDataBeanDao.Properties.Area.eq(2),
                    EmptyDataBeanDao.Properties.TchProof.in(1, 2, 3)
            );
            // A second where call adds to the existing conditions rather than replacing them.
            if (emptyIndex != null) {
                builder.where(EmptyDataBeanDao.Properties.EmptyIndex.eq(emptyIndex));
            }
            return builder.list();
        });
    }

    /**
     * 已教师批阅
     *
     * @param studentWorkIdList
     * @param questionId
     * @return
     */
    public static List<EmptyDataBean> queryProofreadByTch(Map<String, Integer> studentWorkIdList, String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }

        // The map's keys supply the work ids, and its values give the one empty index wanted for
        // each work. The query filters by work, question, area 2 and TchProof 1 to 3, then the
        // loop keeps a row only when the map's value for its work equals the row's index. Example:
        // {w1:0, w2:1} keeps w1's index-0 row and w2's index-1 row, and drops w1's index-1 row.
        return CommonUtils.INSTANCE.queryList(studentWorkIdList.keySet(), inArr -> {
            List<EmptyDataBean> list = EmptyDataDaoImpl.getInstance().builder()
                    .where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr),
                            EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                            EmptyDataBeanDao.Properties.Area.eq(2),
                            EmptyDataBeanDao.Properties.TchProof.in(1, 2, 3)
                    ).list();
            List<EmptyDataBean> searchResults = new ArrayList<>();
            for (EmptyDataBean emptyDataBean : list) {
                if (studentWorkIdList.get(emptyDataBean.getStudentWorkId()) == emptyDataBean.getEmptyIndex()) {
                    searchResults.add(emptyDataBean);
                }
            }
            return searchResults;
        });
    }

    /**
     * 已教师批阅
     *
     * @param studentWorkIdList
     * @return
     */
    public static List<EmptyDataBean> queryProofreadByTch(Collection<String> studentWorkIdList) {
        // The same teacher-proofread filter with no question or index condition: every area 2 row
        // of these works whose TchProof is 1, 2 or 3.
        return CommonUtils.INSTANCE.queryList(studentWorkIdList, inArr -> {
            QueryBuilder<EmptyDataBean> builder = EmptyDataDaoImpl.getInstance().builder();
            builder.where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr),
                    EmptyDataBeanDao.Properties.Area.eq(2),
                    EmptyDataBeanDao.Properties.TchProof.in(1, 2, 3)
            );
            return builder.list();
        });
    }

    /**
     * 查询指定题目作答区的空，可按空序号过滤
     *
     * @param studentWorkIdList
     * @param questionId
     * @param emptyIndex
     * @return
     */
    public static List<EmptyDataBean> queryResetReviseByTch(Collection<String> studentWorkIdList, String questionId, Integer emptyIndex) {
        // Unlike queryProofreadByTch, there is no TchProof filter and no blank-questionId guard.
        // Returns every area 2 row of the question, optionally narrowed to one empty index.
        return CommonUtils.INSTANCE.queryList(studentWorkIdList, inArr -> {
            QueryBuilder<EmptyDataBean> builder = EmptyDataDaoImpl.getInstance().builder();
            builder.where(EmptyDataBeanDao.Properties.StudentWorkId.in(inArr),
                    EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                    EmptyDataBeanDao.Properties.Area.eq(2)
            );
            if (emptyIndex != null) {
                builder.where(EmptyDataBeanDao.Properties.EmptyIndex.eq(emptyIndex));
            }
            return builder.list();
        });
    }

    /**
     * 1) take（视频/图片）动作未批改+手写回复
     * <p>
     * 与 queryDone 区别在于此处是 or
     *
     * @param questionIdList
     * @param studentWorkId
     * @return
     */
    public static List<EmptyDataBean> queryNotProof(List<String> questionIdList, String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }
        // The builder is kept in a variable because the or() conditions below must be made by the
        // same builder they are added to.
        QueryBuilder<EmptyDataBean> builder = EmptyDataDaoImpl.getInstance().builder();
        // A row qualifies only when neither TchProof nor StuProof is 1, 2 or 3. The isNull
        // branches are needed because SQL NOT IN does not match a NULL column, so rows with no
        // proof value would otherwise drop out.
        List<EmptyDataBean> dataBeans = builder
                .where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                        EmptyDataBeanDao.Properties.Area.eq(2),
                        EmptyDataBeanDao.Properties.QuestionId.in(questionIdList),
                        builder.or(EmptyDataBeanDao.Properties.TchProof.isNull(), EmptyDataBeanDao.Properties.TchProof.notIn(1, 2, 3)),
                        builder.or(EmptyDataBeanDao.Properties.StuProof.isNull(), EmptyDataBeanDao.Properties.StuProof.notIn(1, 2, 3))
                ).list();
        // A null or empty result is returned as it is, without building a new list.
        if (Utils.isListEmpty(dataBeans)) {
            return dataBeans;
        }

        // In memory, a row is kept if isExistDoing is TRUE or its photo reply list is not empty. A
        // null isExistDoing counts as false through Boolean.TRUE.equals.
        List<EmptyDataBean> results = new ArrayList<>();
        for (EmptyDataBean dataBean : dataBeans) {
            if (Boolean.TRUE.equals(dataBean.isExistDoing())||!Utils.isListEmpty(dataBean.getPhotoStuReply())) {
                results.add(dataBean);
            }
        }

        return results;
    }

    /**
     * 2）教师未批阅的作答区空
     *
     * @param studentWorkId
     * @return
     */
    public static List<EmptyDataBean> queryCanProof(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }

        QueryBuilder<EmptyDataBean> builder = EmptyDataDaoImpl.getInstance().builder();
        // Any area 2 row of the work whose TchProof is null or outside 1 to 3, with no question or
        // StuProof condition.
        return builder
                .where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                        EmptyDataBeanDao.Properties.Area.eq(2),
                        builder.or(EmptyDataBeanDao.Properties.TchProof.isNull(), EmptyDataBeanDao.Properties.TchProof.notIn(1, 2, 3))
                )
                .list();
    }

    /**
     * 已做动作
     *
     * @param questionIdList
     * @param studentWorkId
     * @return
     */
    public static List<EmptyDataBean> queryDone(List<String> questionIdList, String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }
        // Requires ExistDoing true, with all conditions ANDed. Unlike queryNotProof there is no
        // proof-state filter and no photo-reply alternative.
        return EmptyDataDaoImpl.getInstance()
                .builder()
                .where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                        EmptyDataBeanDao.Properties.Area.eq(2),
                        EmptyDataBeanDao.Properties.QuestionId.in(questionIdList),
                        EmptyDataBeanDao.Properties.ExistDoing.eq(true)
                ).list();
    }

    public static List<EmptyDataBean> queryPhotoStuReplyDone(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }

        // Area 2 rows of the work whose PhotoStuReply column is not null and whose ExistDoing is
        // true.
        return EmptyDataDaoImpl.getInstance()
                .builder()
                .where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                        EmptyDataBeanDao.Properties.Area.eq(2),
                        EmptyDataBeanDao.Properties.PhotoStuReply.isNotNull(),
                        EmptyDataBeanDao.Properties.ExistDoing.eq(true)
                ).list();
    }

    /**
     * 修订区中该题是否存在 existRevise == true 的空
     *
     * @param studentWorkId
     * @param questionId
     * @return 题目是否经过修订
     */
    public static boolean isHaveRevise(String studentWorkId, String questionId) {
        // Blank ids give false without a query. Otherwise a count query over area 3 rows with
        // ExistRevise true decides the answer, so no rows are loaded.
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId)) {
            return false;
        }
        // 该人该题是否有修改
        boolean isRevise = EmptyDataDaoImpl.getInstance().builder().where(
                EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                EmptyDataBeanDao.Properties.Area.eq(3),
                EmptyDataBeanDao.Properties.ExistRevise.eq(true)).count() > 0;
        return isRevise;
    }

    /**
     * 已修订的题目数量
     *
     * @param studentWorkId
     * @param questionIdSet
     * @return
     */
    public static int getRevisedCount(String studentWorkId, Set<String> questionIdSet) {
        // A blank work id or an empty question set returns 0 without a query.
        if (TextUtils.isEmpty(studentWorkId) || questionIdSet == null || questionIdSet.isEmpty()) { return 0; }

        // Loads area 3 rows with ExistRevise true for the given questions, then counts distinct
        // question ids by keying a map on them. Example: rows for q1 index 0, q1 index 1 and q2
        // make a map with two keys, so the result is 2.
        List<EmptyDataBean> emptyDataBeans = EmptyDataDaoImpl.getInstance().builder().where(
                EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                EmptyDataBeanDao.Properties.QuestionId.in(questionIdSet),
                EmptyDataBeanDao.Properties.Area.eq(3),
                EmptyDataBeanDao.Properties.ExistRevise.eq(true))
                .list();

        Map<String, EmptyDataBean> temMap = new HashMap<>();
        if (emptyDataBeans != null) {
            for (EmptyDataBean emptyDataBean : emptyDataBeans) {
                temMap.put(emptyDataBean.getQuestionId(), emptyDataBean);
            }
        }
        return temMap.size();
    }

    /**
     * @param studentWorkIdList
     * @param tchProof
     * @param writeScore
     * @param writeScoreText
     */
    public static void createNewProofread(Collection<String> studentWorkIdList,
                                          String questionId,
                                          int emptyIndex,
                                          int tchProof,
                                          Double writeScore, String writeScoreText) {

        // Nothing is written when the question is blank or there are no work ids.
        if (TextUtils.isEmpty(questionId) || studentWorkIdList == null || studentWorkIdList.isEmpty()) {
            return;
        }

        // Fetches the stored area 2 rows at this question and empty index for all of the works.
        List<EmptyDataBean> allReviseBeans = CommonUtils.INSTANCE.queryList(studentWorkIdList, tmpList -> EmptyDataDaoImpl.getInstance().builder().where(
                EmptyDataBeanDao.Properties.StudentWorkId.in(tmpList),
                EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                EmptyDataBeanDao.Properties.Area.eq(2),
                EmptyDataBeanDao.Properties.EmptyIndex.eq(emptyIndex)).list());

        // Starts as a copy of every work id. Ids that already have a row are removed below,
        // leaving only the works that need a new bean.
        List<String> noResetList = new ArrayList<>(studentWorkIdList);
        List<EmptyDataBean> allEmptyBeans = new ArrayList<>();

        if (allReviseBeans != null && allReviseBeans.size() > 0) {
            // Walks backwards so that removing index i from allReviseBeans does not shift the
            // entries still to be visited. A row whose TchProof is already 1, 2 or 3 is left
            // unchanged and not saved; any other row gets the new TchProof, score and score text.
            // Either way its work id leaves noResetList, so no new bean is made for it. Example:
            // w1 with TchProof 2 and w2 with TchProof null update only w2.
            for (int i = allReviseBeans.size() - 1; i >= 0; i--) {
                try {
                    EmptyDataBean emptyDataBean = allReviseBeans.get(i);
                    Integer reset = emptyDataBean.getTchProof();
                    boolean newProof = !(reset != null && (reset == 1 || reset == 2 || reset == 3));
                    if (newProof) {
                        emptyDataBean.setTchProof(tchProof);
                        emptyDataBean.setWriteScore(writeScore);
                        emptyDataBean.setWriteScoreText(writeScoreText);
                        allEmptyBeans.add(emptyDataBean);
                    }
                    // List.remove(Object) drops only the first occurrence of the id.
                    noResetList.remove(emptyDataBean.getStudentWorkId());
                    allReviseBeans.remove(i);
                } catch (Exception e) {
                    // A failure on one row is printed, and the loop goes on to the next row.
                    e.printStackTrace();
                }
            }
        }

        // Each work with no stored row gets a new area 2 bean carrying the same proofread values.
        for (String workId : noResetList) {
            EmptyDataBean emptyDataBean = new EmptyDataBean(workId, questionId, emptyIndex, 2);
            emptyDataBean.setTchProof(tchProof);
            emptyDataBean.setWriteScore(writeScore);
            emptyDataBean.setWriteScoreText(writeScoreText);

            allEmptyBeans.add(emptyDataBean);
        }

        // Updated and new beans are written in one save; saveData skips an empty list.
        saveData(allEmptyBeans);
    }

    /**
     * Deletes every row of these works in a single delete query.
     * executeDeleteWithoutDetachingEntities leaves any entity objects already cached by the
     * session in place.
     */
    public static void delete(Collection<String> studentWorkIdList) {
        if (studentWorkIdList != null && studentWorkIdList.size() > 0) {
            try {
                EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(studentWorkIdList)).buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the stack trace is printed, and exitApp is called when an application
                // object exists.
                if (BaseApplication.getApplication() != null) {
                    BaseApplication.getApplication().exitApp();
                }
            }
        }
    }

    /**
     * Same as delete(Collection) but limited to one question; an empty or null work id collection
     * does nothing.
     */
    public static void delete(String questionId, Collection<String> studentWorkIdList) {
        if (studentWorkIdList != null && studentWorkIdList.size() > 0) {
            try {
                EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.in(studentWorkIdList), EmptyDataBeanDao.Properties.QuestionId.eq(questionId)).buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                e.printStackTrace();
                if (BaseApplication.getApplication() != null) {
                    BaseApplication.getApplication().exitApp();
                }
            }
        }
    }

    /**
     * 批量删除
     *
     * @param emptyDataBeans
     */
    public static void deleteList(List<EmptyDataBean> emptyDataBeans) {
        // Null or empty input returns early; otherwise the entities are deleted through the base
        // class.
        if (emptyDataBeans == null || emptyDataBeans.isEmpty()) {
            return;
        }
        EmptyDataDaoImpl.getInstance().delete(emptyDataBeans);
    }

    /**
     * 获取作答区和修订区各空的 existRevise 状态
     *
     * @param studentWorkId
     * @return Map<String, Boolean> key:studentWorkId_questionId_emptyIndex_area
     * value:existRevise
     */
    public static Map<String, Boolean> queryChangeReviseQuestion(String studentWorkId) {
        // A blank id gives null. Otherwise the map holds only the work's area 2 and area 3 rows,
        // keyed by getKey, with getExistRevise as the value. Example key: w1_q1_0_3.
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }
        Map<String, Boolean> results = new HashMap<>();
        List<EmptyDataBean> allEmptyData = EmptyDataDaoImpl.getInstance()
                .builder()
                .where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
        if (allEmptyData != null && !allEmptyData.isEmpty()) {
            for (EmptyDataBean data : allEmptyData) {
                int area = data.getArea();
                if (area != 2 && area != 3) {
                    continue;
                }
                results.put(getKey(data.getStudentWorkId(), data.getQuestionId(), data.getEmptyIndex(), data.getArea()), data.getExistRevise());
            }
        }
        return results;
    }

    /**
     * Joins the four fields with underscores; for example (w1, q1, 2, 3) gives w1_q1_2_3.
     */
    public static String getKey(String studentWorkId, String questionId, int emptyIndex, int area) {
        return studentWorkId + "_" + questionId + "_" + emptyIndex + "_" + area;
    }

    /**
     * 提供给修改本地变更使用。
     *
     * @param studentWorkId
     * @param questionId
     * @param emptyIndex
     * @param localRestState
     */
    public static void setEmptyLocalRestReviseCorrect(String studentWorkId, String questionId, int emptyIndex, boolean localRestState) {
        // Blank ids return without reading or writing anything.
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId)) {
            return;
        }

        EmptyDataBean emptyDataBean = null;
        // Reads all area 2 rows of this work and question, then takes the one with the requested
        // empty index, or makes a new bean when none matches.
        List<EmptyDataBean> answers = EmptyDataDaoImpl.getInstance().builder().where(EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                EmptyDataBeanDao.Properties.Area.eq(2)).list();
        if (answers != null && answers.size() > 0) {
            for (EmptyDataBean answer : answers) {
                if (answer.getEmptyIndex() == emptyIndex) {
                    emptyDataBean = answer;
                    break;
                }
            }
            if (emptyDataBean == null) {
                emptyDataBean = new EmptyDataBean(studentWorkId, questionId, emptyIndex, 2);
            }
            // The chosen bean is appended to answers so that the reset scan below sees it with the
            // flag set at the next step, since both refer to the same object.
            answers.add(emptyDataBean);
        } else {
            emptyDataBean = new EmptyDataBean(studentWorkId, questionId, emptyIndex, 2);
        }
        emptyDataBean.setLocalRestState(localRestState);

        // The topic's reset flag becomes true if any area 2 row of the question has local reset
        // state or isRestRevise true, after the new flag is applied. When no rows existed, the
        // flag passed in is used directly. Example: setting false on index 1 while index 0 still
        // has localRestState true keeps the topic flag true.
        if (answers != null && answers.size() > 0) {
            boolean isReset = false;
            // 过滤本地已修订 或 学生端重置
            for (EmptyDataBean data : answers) {
                isReset = data.isLocalRestState() || data.isRestRevise();
                if (isReset) {
                    break;
                }
            }
            // 更新本地题目是否重置状态
            TopicDataDaoImpl.setResetRevised(studentWorkId, questionId, isReset);
        } else {
            TopicDataDaoImpl.setResetRevised(studentWorkId, questionId, localRestState);
        }

        // Only the chosen or new bean is saved; the other rows in answers are not written.
        saveData(emptyDataBean);
    }

    /**
     * 获取修订过的题目
     *
     * @param dataBeanMap 获取指定范围的
     * @return
     */
    public static Map<String, IEmptyData> getRevisedEmptyMap(Map<String, IEmptyData> dataBeanMap) {
        // Returns an empty map, not null, for null input.
        Map<String, IEmptyData> map = new HashMap<>();
        if (dataBeanMap == null) {
            return map;
        }

        Collection<IEmptyData> all = dataBeanMap.values();
        // A record counts as revised when TchProof is 2 or 3, or when TchProof is null or 0 and
        // StuProof is 2 or 3. TchProof 1, or any other value, excludes it whatever StuProof holds.
        // Example: TchProof 0 with StuProof 3 is kept; TchProof 1 with StuProof 3 is not.
        for (IEmptyData data : all) {
            // 已批改题目
            Integer tchProof = data.getTchProof();
            Integer stuProof = data.getStuProof();
            boolean tch = false;
            if (tchProof == null) {
                // 老师未修改  看学生修改
                if ((stuProof != null && (stuProof == 3 || stuProof == 2))) {
                    tch = true;
                }
            } else if (tchProof == 0) {
                // 老师状态为0  继续看学生是否变更状态
                if ((stuProof != null && (stuProof == 3 || stuProof == 2))) {
                    tch = true;
                }
            } else if (tchProof == 2 || tchProof == 3) {
                tch = true;
            }
            if (tch) {
                // Keys are rebuilt with getKey from the record's own fields, not copied from the
                // input map's keys.
                map.put(getKey(data.getStudentWorkId(), data.getQuestionId(), data.getEmptyIndex(), data.getArea()), data);
            }
        }

        return map;
    }

    /**
     * Keeps area 2 rows of the work whose isExistRevise is set, true or false; rows where it is
     * null are left out.
     */
    public static List<IEmptyData> getExistRevisedEmptyMap(String workId) {
        List<EmptyDataBean> beans = EmptyDataDaoImpl.getInstance().builder().where(
                EmptyDataBeanDao.Properties.StudentWorkId.eq(workId),
                EmptyDataBeanDao.Properties.Area.eq(2)).list();
        List<IEmptyData> result = new ArrayList<>();
        if (beans != null && !beans.isEmpty()) {
            for (EmptyDataBean data : beans) {
                if (data.isExistRevise() != null) {
                    result.add(data);
                }
            }
        }
        return result;
    }


    /**
     * 获取空
     *
     * @param studentWorkId
     * @return
     */
    public static Map<String, IEmptyData> getStuAllEmptyData(String studentWorkId) {
        // key : studentWorkId_questionId_emptyIndex_area
        Map<String, IEmptyData> map = new HashMap<>();
        // Keyed by getKey, so each work, question, index and area combination appears once; a
        // later row with the same key replaces an earlier one.
        List<EmptyDataBean> beans = EmptyDataDaoImpl.getInstance().builder().where(
                EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                EmptyDataBeanDao.Properties.Area.eq(2)).list();
        if (beans != null) {
            for (EmptyDataBean data : beans) {
                if (data.getArea() != 2) {
                    continue;
                }
                map.put(getKey(data.getStudentWorkId(), data.getQuestionId(), data.getEmptyIndex(), data.getArea()), data);
            }
        }
        return map;
    }


    /**
     * 获取题目作答区的空
     *
     * @param studentWorkId
     * @param questionId
     * @return
     */
    public static List<IEmptyData> getTopicEmptyData(String studentWorkId, String questionId) {
        // The rows are copied into a new list because a List<EmptyDataBean> is not itself a
        // List<IEmptyData> in Java generics.
        List<EmptyDataBean> beans = EmptyDataDaoImpl.getInstance().builder().where(
                EmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                EmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                EmptyDataBeanDao.Properties.Area.eq(2)).list();
        if (beans != null) {
            return new ArrayList<>(beans);
        }
        return null;
    }

    /**
     * 获取数据库中指定学生和题目的 EmptyDataBean 数据
     *
     * @param studentWorkIdSet 学生ID集合
     * @param questionIdSet    题目ID集合
     * @return 符合条件的所有 EmptyDataBean 的列表
     */
    public static List<EmptyDataBean> queryResults(Set<String> studentWorkIdSet, Set<String> questionIdSet) {
        // Returns null if either set is null or empty. Work ids go through queryList, while the
        // question ids are applied whole in each query.
        if (studentWorkIdSet == null || studentWorkIdSet.size() <= 0 || questionIdSet == null || questionIdSet.size() <= 0) {
            return null;
        }

        return CommonUtils.INSTANCE.queryList(studentWorkIdSet, tmpList -> getInstance().builder()
                .where(EmptyDataBeanDao.Properties.StudentWorkId.in(tmpList), EmptyDataBeanDao.Properties.QuestionId.in(questionIdSet))
                .list());
    }

}
