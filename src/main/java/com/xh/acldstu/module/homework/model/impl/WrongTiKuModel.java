/*
 * Implements the wrong-question-bank model, which syncs homework lists, question details and
 * question-update information from HTTP endpoints into local greenDAO tables and answers queries
 * from those tables. Each network method parses the response on success, writes the result to the
 * database, and then reports through the given RequestCallback. On failure it passes the server
 * code, message and a localized resource string. The local query methods read LeftWorkBean rows
 * filtered by subject, OpenState 1 and WorkMode, and the selection methods rewrite the IsChecked
 * column. getUpdateQuestionIds depends on the IsQuestionDetailUpdate flags written by
 * netGetChoiceQuestionIds and on the SaveLocalTime stamps written by getQuestionDetail, so its
 * answer reflects whichever of those ran last.
 */
package com.xh.acldstu.module.homework.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.OldNewQuestionRealationBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.LeftQuestionIdsBeanDao;
import com.xh.acldstu.greendao.LeftWorkBeanDao;
import com.xh.acldstu.greendao.OldNewQuestionRealationBeanDao;
import com.xh.acldstu.greendao.QuestionDetailBeanDao;
import com.xh.acldstu.lecture.LectureExistsResponse;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.BookDetailTempBean;
import com.xh.acldstu.module.homework.bean.LeftBookListReqBean;
import com.xh.acldstu.module.homework.bean.LeftQuestionIdsBean;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.bean.WrongErrorRateBean;
import com.xh.acldstu.module.homework.model.IWrongTiKuModel;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.acldstu.utils.TimeUtil;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state besides the WorkBeanTemp inner class. Every call builds its own queries
 * and requests against the shared database helpers, so repeated calls on one instance do not
 * interfere through fields.
 */
public class WrongTiKuModel implements IWrongTiKuModel {
    /**
     * Display labels for the homework time-range choices. getLocalHeadViewData exposes six of them
     * by fixed index, and callers compare the selected label against these constants.
     */
    public static final String APPOINT_TERM = "指定时间段作业";
    /**
     * Not in the head-view list; setCheckedLeftWorkData(String, int, long) compares against it to
     * decide whether the existing selection is kept instead of cleared.
     */
    public static final String CUSTOM_WORK_COUNT = "自定义作业数量";
    public static final String MOTH_WEEK = "本月作业";
    public static final String RECENTLY_MOTH_WORK = "最近30天作业";
    public static final String THIS_TERM = "本学期作业";
    public static final String TWO_WEEK_WROK = "最近两周的作业";
    public static final String WEEK_WROK = "本周的作业";

    /**
     * 题目信息
     *
     * @param questionIds 题目Id
     */
    @Override
    public void getQuestionDetail(String questionIds, RequestCallback<List<QuestionDetailBean>> callback) {
        // The questionIds string, such as the comma-joined value from getUpdateQuestionIds, is
        // converted to a list by CommonUtil.string2List and sent together with the app's school
        // id.
        HTTPRequest.Companion.of("/api/v4/pub/questions", HTTPRequest.RequestMethod.POST)
                .putParams("questionIdList", CommonUtil.string2List(questionIds))
                .putParams("schoolId", XhStuApplication.getXhApplication().getSchoolIdOfApp())
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            // getString throws JSONException when topicInfoList is absent, which
                            // lands in the catch below and reports failure. lectureExists is
                            // optional and defaults to an empty string.
                            JSONObject jsonObject = new JSONObject(data);
                            String topicInfoList = jsonObject.getString("topicInfoList");
                            String lectureExistsStr = "";
                            if (jsonObject.has("lectureExists")) {
                                lectureExistsStr = jsonObject.getString("lectureExists");
                            }
                            // An empty or unparsable lectureExists string yields an empty map, so
                            // no bean gets an exists-lecture value in that case.
                            Map<String, LectureExistsResponse> lectureExists = handleLectureExists(lectureExistsStr);
                            // The same topicInfoList array is parsed twice: as QuestionDetailBean
                            // for the detail table and as BookDetailTempBean to reach the answer
                            // files that insertAnswer stores.
                            List<QuestionDetailBean> questionDetailBeans = GlJsonUtil.getJsonToModel(topicInfoList, new TypeToken<List<QuestionDetailBean>>() {
                            });
                            List<BookDetailTempBean> bookDetailBeans = GlJsonUtil.getJsonToModel(topicInfoList, new TypeToken<List<BookDetailTempBean>>() {
                            });
                            // Runs on both parsed lists before anything is written, so the stored
                            // beans are the ones after this call.
                            TopicUtils.checkLayoutType(questionDetailBeans, bookDetailBeans);
                            //存储到数据库
                            if (questionDetailBeans != null && questionDetailBeans.size() > 0) {

                                // Runs before the detail upsert and before insertAnswer, which
                                // writes the answer files taken from this same response.
                                DBUtils.deleteQuestionDetailAnswer(questionDetailBeans);

                                // A single timestamp is shared by every bean in this batch.
                                // getUpdateQuestionIds treats a row as fresh while this stamp is
                                // within the last four hours.
                                long currentTime = System.currentTimeMillis();
                                for (QuestionDetailBean bean : questionDetailBeans) {
                                    // Looked up by question id. A question with no entry keeps
                                    // whatever exists-lecture value the parsed bean already
                                    // carries.
                                    LectureExistsResponse ler = lectureExists.get(bean.getQuestionId());
                                    if (ler != null) {
                                        bean.setExistsLecture(ler.getExistsType());
                                    }
                                    bean.setSaveLocalTime(currentTime);
                                }
                                DBUtil.getQuestionDetailBeanService().insertOrUpdate(questionDetailBeans);
                            }
                            // 查询出来的解析答案需要插入到表
                            insertAnswer(bookDetailBeans);
                            LogUtils.INSTANCE.i("错题库==>", "(获取网络错题库统计数据---对应的题目列表数据接口成功)(data:" + data + ")");
                            // Only JSONException is caught here. A runtime exception from the
                            // database calls above propagates out of onSuccess and neither
                            // callback method is invoked.
                            callback.callbackSuccess(questionDetailBeans);
                        } catch (JSONException e) {
                            LogManager.Companion.getInstance().writeException("查询题目信息接口，接口返回成功，但解析异常", e);
                            callback.callbackFail("查询题目信息接口，接口返回成功，但解析异常：" + e.getMessage() + ",请将问题反馈给示例老师");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        // The user-facing text comes from resources. The raw code, msg and data
                        // are still forwarded so the caller can distinguish errors.
                        String message = XhStuApplication.getXhApplication().getString(R.string.wrongtiku_get_question_detail_fail);
                        LogUtils.INSTANCE.e("错题库==>", "(获取网络统计数据---对应的题目列表数据失败) code = " + code + "，msg = " + msg);
                        callback.callbackFail(code, msg, data, message);
                    }
                });
    }

    /**
     * Maps questionId to LectureExistsResponse. Empty input or malformed JSON is logged and
     * returns an empty map rather than failing the request. If a question id is duplicated, the
     * later entry replaces the earlier one.
     */
    private static Map<String, LectureExistsResponse> handleLectureExists(String lectureExistsStr) {
        Map<String, LectureExistsResponse> lectureExists = new HashMap<>();
        if (TextUtils.isEmpty(lectureExistsStr)) {
            LogManager.Companion.getInstance().write("微课是否存在:", "lectureExists为空");
            return lectureExists;
        }
        try {
            List<LectureExistsResponse> lecs = new Gson().fromJson(lectureExistsStr,
                    new TypeToken<List<LectureExistsResponse>>() {
                    }.getType());
            if (!Utils.isListEmpty(lecs)) {
                for (LectureExistsResponse le : lecs) {
                    lectureExists.put(le.getQuestionId(), le);
                }
            }
        } catch (JsonSyntaxException e) {
            LogManager.Companion.getInstance().write("微课是否存在:", "解析异常" + lectureExistsStr);
        }
        return lectureExists;
    }

    /**
     * 设置需要去更新的题目
     *
     * @param questionIdBeans
     * @return
     */
    @Override
    public String getUpdateQuestionIds(List<LeftQuestionIdsBean> questionIdBeans) {
        List<LeftQuestionIdsBean> temp = new ArrayList<>();
        // The cutoff is now minus 4 h (4*60*60*1000 = 14,400,000 ms; the int product fits). Detail
        // rows saved before it count as stale.
        long currentTime = System.currentTimeMillis() - 4 * 60 * 60 * 1000;
        for (int i = 0; i < questionIdBeans.size(); i++) {
            LeftQuestionIdsBean bean = questionIdBeans.get(i);
            //先去数据库查询一下QuestionDetailBean是不是存在，不存在的直接去网络获取
            QuestionDetailBean qdb = DBUtil.getQuestionDetailBeanService().queryBuilder().where
                    (QuestionDetailBeanDao.Properties.QuestionId.eq(bean.getQuestionId()),
                            QuestionDetailBeanDao.Properties.SaveLocalTime.gt(currentTime)).unique();
            // No fresh local detail row exists, either because it was never stored or because it
            // was saved more than four hours ago, so the question must be fetched.
            if (qdb == null) {
                temp.add(bean);
            } else {
                // A fresh row exists but netGetChoiceQuestionIds saw a higher server updateNumber
                // and set this flag, so it is refetched anyway.
                if (bean.getIsQuestionDetailUpdate() == 1) {
                    temp.add(bean);
                }
            }
        }

        // Joins the selected ids with commas in input order, for example ids a, b, c give "a,b,c".
        // An empty string means nothing needs fetching.
        if (temp.size() > 0) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < temp.size(); i++) {
                LeftQuestionIdsBean returnBean = temp.get(i);
                if (i != 0) {
                    result.append(",");
                }
                result.append(returnBean.getQuestionId());
            }
            return result.toString();
        }
        return "";
    }

    /**
     * 网络获取错题库新老题目对应的关系
     *
     * @param leftWorkBeanSet
     * @param callback
     * @param updatedQuestionCallback
     */
    @Override
    public void netGetChoiceQuestionIds(Map<String, Long> leftWorkBeanSet, RequestCallback<String> callback, RequestCallback<List<OldNewQuestionRealationBean>> updatedQuestionCallback) {
        // The request body maps each question id to its create time. The keys are reused below as
        // the original old ids.
        HTTPRequest.Companion.of("/api/v3/questions/updateNumber", HTTPRequest.RequestMethod.POST)
                .putParams("questionIdAndCreateTimes", leftWorkBeanSet)
                .sendRequest(new HTTPRequest.ICallback() {
                @Override
                public void onSuccess(String data) {
                    WrongErrorRateBean wrongErrorRateBean = new Gson().fromJson(data, WrongErrorRateBean.class);
                    // Gson returns null for an empty body. Both callbacks then get null and no
                    // table is touched.
                    if (wrongErrorRateBean == null) {
                        callback.callbackSuccess(null);
                        updatedQuestionCallback.callbackSuccess(null);
                        return;
                    }
                    //题目可能已经被替换的标示
                    List<LeftQuestionIdsBean> questionIdBeans = wrongErrorRateBean.getQuestionUpdateNumberResponseList();
                    //对应的新老题目关系的值在这个结合中
                    List<UpdatedQuestionBean> updateQuestions = wrongErrorRateBean.getTopicCorrectDTOList();
                    // These requested ids are what handeUpdatedQuestions finally queries relations
                    // for, including relations stored on earlier runs.
                    Set<String> oldQuestions = leftWorkBeanSet.keySet();
                    // Runs before the empty check below, so updatedQuestionCallback fires even
                    // when the id list is empty. If its delete fails, it asks the app to exit and
                    // never calls that callback.
                    handeUpdatedQuestions(oldQuestions, updateQuestions, updatedQuestionCallback, questionIdBeans);
                    LogUtils.INSTANCE.i("错题库==>", "(获取错题库选中作业QuestionIds接口成功)data:" + data);

                    // Both maps serve only as key sets; every value is null.
                    Map<String, String> tempNewMap = new HashMap<>();
                    Map<String, String> tempOldMap = new HashMap<>();

                    // "0" marks a server list with no ids and leaves the local id table untouched.
                    // The other success paths pass null.
                    if (Utils.isListEmpty(questionIdBeans)) {
                        callback.callbackSuccess("0");
                        return;
                    } else {
                        for (LeftQuestionIdsBean bean : questionIdBeans) {
                            tempNewMap.put(bean.getQuestionId(), null);
                        }
                    }
                    //先去查询数据库中所有的数据
                    List<LeftQuestionIdsBean> localList = DBUtil.getLeftQuestionIdsBeanService().queryAll();
                    // First sync with an empty local table: the server list is inserted as is,
                    // with no updateNumber comparison and no update flags.
                    if (localList == null || localList.size() <= 0) {
                        DBUtil.getLeftQuestionIdsBeanService().insert(questionIdBeans);
                        callback.callbackSuccess(null);
                        return;
                    }

                    for (LeftQuestionIdsBean bean : localList) {
                        tempOldMap.put(bean.getQuestionId(), null);
                    }
                    // Ids present locally but missing from the server response. Those local rows
                    // are deleted one by one below.
                    Map<String, String> diffMap = getDiff(tempOldMap, tempNewMap);
                    List<String> deleteList = null;
                    if (diffMap != null && diffMap.size() > 0) {
                        deleteList = new ArrayList<>();
                        for (Map.Entry<String, String> entry : diffMap.entrySet()) {
                            deleteList.add(entry.getKey());
                        }
                    }
                    // Each stale id costs one query plus one delete. A missing row is skipped.
                    if (deleteList != null && deleteList.size() > 0) {
                        for (String questionId : deleteList) {
                            LeftQuestionIdsBean bean = DBUtil.getLeftQuestionIdsBeanService().queryBuilder()
                                    .where(LeftQuestionIdsBeanDao.Properties.QuestionId.eq(questionId)).unique();
                            if (bean != null) {
                                DBUtil.getLeftQuestionIdsBeanService().delete(bean);
                            }
                        }
                    }

                    //如果网络返回的updateNumber大于本地已存在的，标记需要更新题目详情
                    for (LeftQuestionIdsBean netQuestionIdsBean : questionIdBeans) {
                        // For example, a local updateNumber of 3 and a server value of 4 sets the
                        // flag to 1. A null on either side, or an equal or lower value, leaves the
                        // flag unset. The flagged beans are then saved below, which is where
                        // getUpdateQuestionIds reads the flag.
                        LeftQuestionIdsBean localBean = DBUtil.getLeftQuestionIdsBeanService().queryBuilder().where
                                (LeftQuestionIdsBeanDao.Properties.QuestionId.eq(netQuestionIdsBean.getQuestionId())).unique();
                        if (localBean != null && netQuestionIdsBean.getUpdateNumber() != null && localBean.getUpdateNumber() != null &&
                                netQuestionIdsBean.getUpdateNumber() > localBean.getUpdateNumber()) {
                            netQuestionIdsBean.setIsQuestionDetailUpdate(1);
                        }

                    }
                    //本地存储一下
                    DBUtil.getLeftQuestionIdsBeanService().insertOrUpdate(questionIdBeans);
                    // The same callback is invoked after the upsert so callers can read the
                    // refreshed table.
                    callback.callbackSuccess(null);
                }

                @Override
                public void onFailed(int code, String msg, String data) {
                    String message = XhStuApplication.getXhApplication().getString(R.string.wrongtiku_get_work_Wrongrate_fail);
                    LogUtils.INSTANCE.e("错题库==>", "(获取错题库选中作业QuestionIds接口失败) code = " + code + "，msg = " + msg);
                    callback.callbackFail(code, msg, data, message);
                }
            });
    }

    /**
     * 设置新老题目的对应关系
     *
     * @param orgOldQuestionIds 需要查询的questionId的值
     * @param updateQuestions
     * @param questionIdBeans
     */
    private void handeUpdatedQuestions(Set<String> orgOldQuestionIds, List<UpdatedQuestionBean> updateQuestions, RequestCallback<List<OldNewQuestionRealationBean>> callback, List<LeftQuestionIdsBean> questionIdBeans) {
        // news is keyed by new question id. olds keeps only relations whose new id also appears in
        // the returned id list. For example, a relation A→B plus a returned id B gives olds {B:
        // relation}, while a relation whose new id is absent is ignored.
        Map<String, UpdatedQuestionBean> olds = new HashMap<>();
        Map<String, UpdatedQuestionBean> news = new HashMap<>();
        if (!Utils.isListEmpty(updateQuestions)) {
            for (UpdatedQuestionBean qb : updateQuestions) {
                news.put(qb.getNewQuestionId(), qb);
            }
        }
        if (!Utils.isListEmpty(questionIdBeans)) {
            for (LeftQuestionIdsBean qb : questionIdBeans) {
                if (news.containsKey(qb.getQuestionId())) {
                    olds.put(qb.getQuestionId(), news.get(qb.getQuestionId()));
                }
            }
        }
        try {
            //先以之前返回的新老题目对应的列表去删除数据表， 确保表中没有脏数据出现
            List<String> staleIds = new ArrayList<>();
            // Collects the old question ids of every returned relation. Their LeftQuestionIdsBean
            // rows are bulk-deleted so replaced questions no longer sit in the id table.
            for (UpdatedQuestionBean qb : news.values()) {
                staleIds.add(qb.getQuestionId());
            }
            DBUtil.getLeftQuestionIdsBeanService().queryBuilder().where(LeftQuestionIdsBeanDao.Properties.QuestionId.in(staleIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            // Any failure in the delete asks the application to exit and returns. The relation
            // table is not written and the callback is never called.
            e.printStackTrace();
            OnApplicationListener listener = BaseApplication.getApplication();
            if (listener != null) {
                listener.exitApp();
            }
            return;
        }

        List<OldNewQuestionRealationBean> list = new ArrayList<>();
        for (Map.Entry<String, UpdatedQuestionBean> entry : olds.entrySet()) {
            UpdatedQuestionBean bean = entry.getValue();
            // Each built relation carries ShowDialog 1, and the old id is taken from the relation,
            // not from the requested keys.
            OldNewQuestionRealationBean newBean = new OldNewQuestionRealationBean();
            newBean.setNewQuestionId(entry.getKey());
            newBean.setOldQuestionId(bean.getQuestionId());
            newBean.setLatestOldQuestionId(bean.getLatestOldQuestionId());
            newBean.setWorkId(bean.getWorkId());
            newBean.setShowDialog(1);
            list.add(newBean);
        }
        //存入到表中。 如果相同的不做任何操作就行了
        for (OldNewQuestionRealationBean newBean : list) {
            // Relations are matched by old question id. When a row exists, only a changed new id
            // is written back; its WorkId, LatestOldQuestionId and ShowDialog stay as stored.
            OldNewQuestionRealationBean or = DBUtil.getOldNewQuestionRealationBeanService().queryBuilder().where(OldNewQuestionRealationBeanDao.Properties.OldQuestionId.eq(newBean.getOldQuestionId())).unique();
            if (or == null) {
                // 不存在直接插入
                DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(newBean);
            } else {
                if (!or.getNewQuestionId().equals(newBean.getNewQuestionId())) {
                    or.setNewQuestionId(newBean.getNewQuestionId());
                    DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(or);
                }
            }
        }
        //之前有交互的数据会在数据表中有数据
        List<OldNewQuestionRealationBean> realationBeans = DBUtil.getOldNewQuestionRealationBeanService().queryBuilder().where(OldNewQuestionRealationBeanDao.Properties.OldQuestionId.in(orgOldQuestionIds)).list();
        callback.callbackSuccess(realationBeans);
    }

    /**
     * Returns the keys of map1 that map2 lacks, keeping map1's values. For example, old {a, b, c}
     * against new {b, c} gives {a}. A null argument makes the method return the other map
     * unchanged.
     */
    private static <T> Map<T, String> getDiff(Map<T, String> map1, Map<T, String> map2) {
        if (map1 == null) {
            return map2;
        }
        if (map2 == null) {
            return map1;
        }
        Map<T, String> differenceMap = new HashMap<T, String>();
        for (Map.Entry<T, String> entry : map1.entrySet()) {
            T key1 = entry.getKey();
            String value1 = entry.getValue();
            if (!map2.containsKey(key1)) {
                differenceMap.put(key1, value1);
            }
        }
        return differenceMap;
    }

    /**
     * Upserts every bean's answer-file list. A bean with a null list is skipped, and an empty or
     * null input list does nothing.
     */
    private static void insertAnswer(List<BookDetailTempBean> bookDetailBeans) {
        // 查询出来的解析答案需要插入到表
        if (Utils.isListEmpty(bookDetailBeans)) {
            return;
        }
        for (BookDetailTempBean bean : bookDetailBeans) {
            List<QuestionAnswer> answer = bean.getAnswerFiles();
            if (answer != null) {
                DBUtil.getQuestionAnswerService().insertOrUpdate(answer);
            }
        }
    }

    /**
     * 获取错题库作业列表
     *
     * @param subject
     * @param weekTime
     * @param typeTime
     * @param callback
     */
    @Override
    public void getNetBookListData(int subject, Long weekTime, Long typeTime, RequestCallback<List<LeftWorkBean>> callback) {
        LeftBookListReqBean reqBean = new LeftBookListReqBean();
        reqBean.setUpdateTime(weekTime);
        reqBean.setSubject(subject);
        long studentId = XhStuApplication.getXhApplication().getUserId_2();

        // The student id goes both into the path and into the query parameters, together with the
        // work and exam time bounds.
        String url = "/api/v4/pub/s/studentWorks/wrongTopic/student/" + studentId;

        HTTPRequest.Companion.of(
                url,
                HTTPRequest.RequestMethod.GET)
                .putParams("workTime", weekTime)
                .putParams("examTime", typeTime)
                .putParams("subject", subject)
                .putParams("studentId", studentId)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Each bean is stamped with the requested subject, because every local
                        // LeftWorkBean query filters by Subject.
                        List<LeftWorkBean> beans = GlJsonUtil.getJsonToModel(data, new TypeToken<List<LeftWorkBean>>() {
                        });
                        if (beans != null) {
                            for (LeftWorkBean lbb : beans) {
                                lbb.setSubject(subject);
                            }
                            // The callback still receives the full parsed list, including works
                            // with a state other than 1 that updateLeftWork removes from the
                            // table.
                            updateLeftWork(beans, subject);
                        }
                        LogUtils.INSTANCE.i("错题库==>", "(获取错题库作业列表接口)(data:" + data + ")");
                        callback.callbackSuccess(beans);
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        String message = XhStuApplication.getXhApplication().getString(R.string.wrongtiku_get_booklist_fail);
                        LogUtils.INSTANCE.e("错题库==>", "(获取错题库作业列表接口) code = " + code + "，msg = " + msg);
                        callback.callbackFail(code, msg, data, message);
                    }
                });
    }

    /**
     * Upserts the server works for one subject. A work whose state is not 1 has its matching local
     * row deleted instead, and kept works get a year-month tag from their create time.
     */
    private void updateLeftWork(List<LeftWorkBean> beans, int subject) {
        if (Utils.isListEmpty(beans)) {
            return;
        }

        for (LeftWorkBean lbb : beans) {
            //需要查询一下StudentWorkId相同并且subject相同的数据
            LeftWorkBean temp = DBUtil.getLeftWorkBeanService().queryBuilder().where(LeftWorkBeanDao.Properties.StudentWorkId.eq(lbb.getStudentWorkId()),
                    LeftWorkBeanDao.Properties.Subject.eq(subject)).unique();
            //数据库查询时， 排除不是正常的数据
            if (lbb.getState() != 1) {
                if (temp != null) {
                    DBUtil.getLeftWorkBeanService().delete(temp);
                }
                continue;
            }
            //不分新老数据全部加时间标记
            lbb.setTimeBelongTag(TimeUtil.getYMTime(lbb.getCreateTime()));

            if (temp != null) {
                // Reusing the local row's id makes the write target the existing row. Copying
                // IsChecked keeps the user's selection across refreshes, since the server bean has
                // no selection of its own.
                lbb.setId(temp.getId());
                lbb.setIsChecked(temp.getIsChecked());
            }

            DBUtil.getLeftWorkBeanService().insertOrUpdate(lbb);
        }
    }

    /**
     * 获取错题库中选中的作业数量
     *
     * @param subject
     * @return
     */
    @Override
    public int getCheckWorkCount(int subject) {
        // The list is fetched only for its size. Exams are counted too, since WorkMode is not
        // filtered here.
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                LeftWorkBeanDao.Properties.OpenState.eq(1), LeftWorkBeanDao.Properties.IsChecked.eq(1))
                .orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        return workBeans != null ? workBeans.size() : 0;
    }

    @Override
    public long getMinCreateTime() {
        // Only the first row of the ten fetched is used: the oldest create time among non-exam
        // works (WorkMode other than 2). Returns 0 when there are none.
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.WorkMode.notEq(2)).
                orderAsc(LeftWorkBeanDao.Properties.CreateTime).limit(10).list();
        if (workBeans != null && workBeans.size() > 0) {
            return workBeans.get(0).getCreateTime();
        }
        return 0;
    }

    /**
     * 加载更多的数据
     *
     * @param subject
     * @param startTime
     * @param localMinTime
     * @param callback
     */
    @Override
    public void getMoreData(int subject, long startTime, long localMinTime, RequestCallback<List<LeftWorkBean>> callback) {
        long studentId = XhStuApplication.getXhApplication().getUserId_2();
        // Paging request for older works. Its results go through the same subject stamping and
        // table update as getNetBookListData.
        String url = String.format("/api/v5/pub/s/studentWorks/wrongTopic/%d/cold", studentId);

        HTTPRequest.Companion.of(
                url,
                HTTPRequest.RequestMethod.GET)
                .putParams("localMinTime", localMinTime)
                .putParams("startTime", startTime)
                .putParams("subject", subject)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String data) {
                        List<LeftWorkBean> beans = GlJsonUtil.getJsonToModel(data, new TypeToken<List<LeftWorkBean>>() {
                        });
                        if (beans != null) {
                            for (LeftWorkBean lbb : beans) {
                                lbb.setSubject(subject);
                            }
                            updateLeftWork(beans, subject);
                        }
                        LogUtils.INSTANCE.i("错题库==>", "(获取错题库作业列表接口)(data:" + data + ")");
                        callback.callbackSuccess(beans);
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        String message = XhStuApplication.getXhApplication().getString(R.string.wrongtiku_get_booklist_fail);
                        LogUtils.INSTANCE.e("错题库==>", "(获取错题库作业列表接口) code = " + code + "，msg = " + msg);
                        callback.callbackFail(code, msg, data, message);
                    }
                });
    }

    /**
     * 加载缓存的考试数据
     *
     * @param subject
     * @return
     */
    @Override
    public List<LeftWorkBean> queryLeftExamUpdateTime(int subject) {
        // Exams (WorkMode 2) only: the ten open works with the most recent UpdateTime for this
        // subject.
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                LeftWorkBeanDao.Properties.OpenState.eq(1), LeftWorkBeanDao.Properties.WorkMode.eq(2)).orderDesc(LeftWorkBeanDao.Properties.UpdateTime)
                .limit(10).list();
        return workBeans;
    }

    /**
     * 加载缓存数据
     *
     * @param subject
     * @return
     */
    @Override
    public List<LeftWorkBean> queryLeftUpdateTime(int subject) {
        // Same as the exam query but for every WorkMode except 2, again capped at ten rows.
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                LeftWorkBeanDao.Properties.OpenState.eq(1), LeftWorkBeanDao.Properties.WorkMode.notEq(2)).orderDesc(LeftWorkBeanDao.Properties.UpdateTime)
                .limit(10).list();
        return workBeans;
    }

    /**
     * 刷新作业的加载状态
     *
     * @param strLoadUp
     * @param subject
     * @param lastUpdateTime
     * @return
     */
    @Override
    public boolean setCheckedLeftWorkData(String strLoadUp, int subject, long lastUpdateTime) {
        List<LeftWorkBean> workBeans = null;
        // For any label except the custom one, all previous selections for the subject are cleared
        // and then every open non-exam work created at or after lastUpdateTime is collected. The
        // custom label keeps the selection and collects only the already-checked works from that
        // time onward. The result comes from QuestionUtils.checkWorkBeanState.
        if (!CUSTOM_WORK_COUNT.equals(strLoadUp)) {
            //从新更新一下之前的做选中状态置为无效的
            setNormalLeftWorkDataState(subject);
            workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                    where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                            LeftWorkBeanDao.Properties.OpenState.eq(1),
                            LeftWorkBeanDao.Properties.CreateTime.ge(lastUpdateTime),
                            LeftWorkBeanDao.Properties.WorkMode.notEq(2)).
                    orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        } else {
            workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                    where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                            LeftWorkBeanDao.Properties.OpenState.eq(1),
                            LeftWorkBeanDao.Properties.CreateTime.ge(lastUpdateTime),
                            LeftWorkBeanDao.Properties.IsChecked.eq(1),
                            LeftWorkBeanDao.Properties.WorkMode.notEq(2)).
                    orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        }

        if (workBeans != null && QuestionUtils.checkWorkBeanState(workBeans)) {
            return true;
        }

        return false;
    }

    /**
     * 刷新作业的加载状态
     *
     * @param subject
     * @param beginTime
     * @param endTime
     * @return
     */
    @Override
    public boolean setCheckedLeftWorkData(int subject, long beginTime, long endTime) {
        //从新更新一下之前的做选中状态置为无效的
        setNormalLeftWorkDataState(subject);
        // Selection is cleared first, then open non-exam works with create time in the half-open
        // range [beginTime, endTime) are passed to QuestionUtils.checkWorkBeanState. A null list
        // yields false.
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                        LeftWorkBeanDao.Properties.OpenState.eq(1),
                        LeftWorkBeanDao.Properties.CreateTime.ge(beginTime),
                        LeftWorkBeanDao.Properties.CreateTime.lt(endTime),
                        LeftWorkBeanDao.Properties.WorkMode.notEq(2)).
                orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();

        if (workBeans != null && QuestionUtils.checkWorkBeanState(workBeans)) {
            return true;
        }
        return false;
    }

    /**
     * 修改本地数据的选中状态， 使其都为无效选中
     */
    @Override
    public void setNormalLeftWorkDataState(int subject) {
        //从新更新一下之前的做选中状态置为无效的
        List<LeftWorkBean> checkedWorkBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                        LeftWorkBeanDao.Properties.OpenState.eq(1),
                        LeftWorkBeanDao.Properties.IsChecked.eq(1)).
                orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        // Nothing is checked for this subject, so no write is made.
        if (checkedWorkBeans == null || checkedWorkBeans.size() <= 0) {
            return;
        }
        for (LeftWorkBean bean : checkedWorkBeans) {
            bean.setIsChecked(0);
        }
        // Writes all unchecked beans back in one batch call.
        DBUtil.getLeftWorkBeanService().insertOrUpdate(checkedWorkBeans);
    }

    /**
     * 获取更多数据
     *
     * @param size
     * @param subject
     * @return
     */
    @Override
    public List<LeftWorkBean> queryLeftDataForMore(int size, int subject) {
        // Pages through open works for the subject, newest first, skipping size rows and returning
        // up to ten. Exams are included here.
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject), LeftWorkBeanDao.Properties.OpenState.eq(1)).
                orderDesc(LeftWorkBeanDao.Properties.CreateTime).offset(size).limit(10).list();
        return workBeans;
    }

    /**
     * 获取HeadView数据
     *
     * @return
     */
    @Override
    public List<String> getLocalHeadViewData() {
        // The index order is fixed, so callers can map a position back to its label.
        // CUSTOM_WORK_COUNT is deliberately not among the six.
        List<String> workList = new ArrayList<>();
        workList.add(0, WEEK_WROK);
        workList.add(1, TWO_WEEK_WROK);
        workList.add(2, MOTH_WEEK);
        workList.add(3, RECENTLY_MOTH_WORK);
        workList.add(4, THIS_TERM);
        workList.add(5, APPOINT_TERM);
        return workList;
    }

    /**
     * 全选
     *
     * @param bean
     * @param subject
     * @return
     */
    @Override
    public WorkBeanTemp setAllChoiceState(LeftWorkBean bean, int subject) {
        // Checks every open non-exam work in the same year-month tag as bean, stopping once the
        // selection would exceed 200 distinct topic ids.
        WorkBeanTemp workBeanList = new WorkBeanTemp();
        List<LeftWorkBean> workBeans = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                        LeftWorkBeanDao.Properties.OpenState.eq(1),
                        LeftWorkBeanDao.Properties.TimeBelongTag.eq(bean.getTimeBelongTag())).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        if (workBeans != null) {
            Set<String> tempSet = new HashSet<>();
            // The already-checked works and their topic ids seed the set, so the 200 cap applies
            // to the whole selection and not only to this month.
            List<LeftWorkBean> dbList = DBUtil.getLeftWorkBeanService().queryBuilder().where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                    LeftWorkBeanDao.Properties.OpenState.eq(1),
                    LeftWorkBeanDao.Properties.IsChecked.eq(1)).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
            if (dbList != null) {
                workBeanList.list.addAll(dbList);
                for (LeftWorkBean lbb : dbList) {
                    if (!TextUtils.isEmpty(lbb.getTopicIds())) {
                        tempSet.addAll(CommonUtil.string2Set(lbb.getTopicIds()));
                    }
                }
            }

            //添加作业200题上限，添加后超过200题不可添加
            for (LeftWorkBean lbb : workBeans) {
                // Exams are never auto-selected here. Their topic ids do not count toward the cap.
                if (lbb.isExam()) {
                    continue;
                }
                if (!TextUtils.isEmpty(lbb.getTopicIds())) {
                    tempSet.addAll(CommonUtil.string2Set(lbb.getTopicIds()));
                }
                // The check runs after the work's ids are added, and duplicates count once. For
                // example, 150 selected topics plus a work adding 60 new ones gives 210 > 200, so
                // that work stays unchecked. Works checked earlier in this loop remain saved as
                // checked.
                if (tempSet.size() > 200) {
                    workBeanList.isMax = true;
                    return workBeanList;
                }
                lbb.setIsChecked(1);
                workBeanList.list.add(lbb);
                DBUtil.getLeftWorkBeanService().insertOrUpdate(lbb);
            }
        }
        // Reached when the month's works were all processed without hitting the cap, or when the
        // month query returned null.
        workBeanList.isMax = false;
        return workBeanList;
    }

    //失败和成功的区分类
    public class WorkBeanTemp {
        /**
         * True when the 200-topic cap stopped the selection early.
         */
        public boolean isMax;
        /**
         * Previously checked works followed by those newly checked in this call, up to the point
         * where the cap was hit.
         */
        public List<LeftWorkBean> list = new ArrayList<>();
    }
}
