/*
 * Turns question details into a locally stored work package, and fetches question details from the
 * server into the local database. Fetched questions first pass through checkLayoutType, which
 * aligns parent and son layout types. The questions are then upserted together with their answer
 * files and lectures. Building a package converts the details to pool entries and gathers stored
 * answers and lectures for the top-level ones. It then writes the package as JSON to a file and
 * records a WorkList row that points at it. getQuestionPoolContentInfo fills the shared
 * mQuestionList, which createWorkRollPackage then reads and clears, so the two must run in that
 * order on one instance.
 */
package com.xh.acldstu.module.work.model.impl;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.greendao.LectureBeanDao;
import com.xh.acldstu.greendao.QuestionAnswerDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.BookDetailTempBean;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.QuestionProperty;
import com.xh.acldstu.module.homework.solve.WorkRollPackBean;
import com.xh.acldstu.module.lecture.LectureHelper;
import com.xh.acldstu.module.work.model.IQuestionModel;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionModel implements IQuestionModel {

    private static final String TAG = "QuestionModel";
    /**
     * Holds the top-level entries (parent id "0") from the latest getQuestionPoolContentInfo call;
     * createWorkRollPackage walks this list to find answers and lectures, then clears it.
     */
    private List<QuestionPoolContentInfo> mQuestionList = new ArrayList<>();

    /**
     * Resets mQuestionList, then copies each detail field by field into a new pool entry, marking
     * none as a title and turning the numeric question number into text. Every entry is returned,
     * but only top-level ones are also kept in mQuestionList.
     */
    public List<QuestionPoolContentInfo> getQuestionPoolContentInfo(List<QuestionDetailBean> list) {
        if (mQuestionList == null) {
            mQuestionList = new ArrayList<>();
        } else {
            mQuestionList.clear();
        }
        List<QuestionPoolContentInfo> questionPoolContentInfos = new ArrayList<>();
        QuestionPoolContentInfo info;
        for (QuestionDetailBean q : list) {
            info = new QuestionPoolContentInfo();
            info.setQuestionId(q.getQuestionId());
            info.setCheckType(q.getCheckType());
            info.setDeleteType(q.getDeleteType());
            info.setDrawingUrl(q.getDrawingUrl());
            info.setExplainContent(q.getExplainContent());
            info.setExplainContentType(q.getExplainContentType());
            info.setListeningUrl(q.getListeningUrl());
            info.setLocalDrawingUrl(q.getLocalDrawingUrl());
            info.setLocalExplainContent(q.getLocalExplainContent());
            info.setLocalListeningUrl(q.getLocalListeningUrl());
            info.setLocalStemContent(q.getLocalStemContent());
            info.setLockInputType(q.getLockInputType());
            info.setParentQuestionId(q.getParentQuestionId());
            info.setQuestionSystemType(q.getQuestionSystemType());
            info.setQuestionUserType(q.getQuestionUserType());
            info.setSonQuestionIds(q.getSonQuestionIds());
            info.setStemContent(q.getStemContent());
            info.setStemContentType(q.getStemContentType());
            info.setTagCodes(q.getTagCodes());
            info.setVerifyStatus(q.getVerifyStatus());
            info.setSystemCatalogId(q.getSystemCatalogId());
            info.setTotalScores(q.getTotalScores());
            info.setErrorRate(q.getErrorRate());
            info.setDifficulty(q.getDifficulty());
            info.setIsTitle(0);
            info.setQuestionNumber(String.valueOf(q.getQuestionNumber()));
            questionPoolContentInfos.add(info);
            // top-level questions have parent id "0"
            if ("0".equals(q.getParentQuestionId())) {
                mQuestionList.add(info);
            }
        }
        return questionPoolContentInfos;
    }

    /**
     * Decodes each id string with QuestionUtils.getDecodeQuestionBean and keeps only non-null
     * results, so a null input gives an empty list and ids that decode to null are dropped.
     */
    private List<QuestionDetailBean> getQuestionDetail(List<String> contentStr) {
        List<QuestionDetailBean> detailBeanList = new ArrayList<>();
        if (contentStr != null) {
            for (String questionId : contentStr) {
                QuestionDetailBean decodeQuestionBean = QuestionUtils.getDecodeQuestionBean(questionId);
                if (decodeQuestionBean != null) {
                    detailBeanList.add(decodeQuestionBean);
                }
            }
        }
        return detailBeanList;
    }

    @Override
    public WorkList createWorkRollPackage(List<String> contentStr, int subject, int workFlag, int exerciseId) {
        List<QuestionDetailBean> detailList = getQuestionDetail(contentStr);
        return createWorkRollPackage(subject, workFlag, detailList, exerciseId);
    }

    @Override
    public WorkList createWorkRollPackage(int subject, int workFlag, List<QuestionDetailBean> list, int exerciseId) {
        // A random UUID becomes both the work id and the file name of the package.
        return createWorkRollPackage(UUID.randomUUID().toString(), subject, workFlag, list, exerciseId);
    }

    @Override
    public WorkList createWorkRollPackage(String workId, int subject, int workFlag, List<QuestionDetailBean> list, int exerciseId) {
        // Must run before the loop below, because it refills mQuestionList with this list's
        // top-level questions.
        List<QuestionPoolContentInfo> questionPoolContentInfos = getQuestionPoolContentInfo(list);
        WorkRollPackBean workRollPackBean = new WorkRollPackBean();
        // The converted, renumbered list is what gets serialized; the original details are used
        // later only for their count.
        List<QuestionPoolContentInfo> questions = QuestionUtils.setQuestionNumber(
                QuestionUtils.convertQuestionDataTwo(questionPoolContentInfos, true));
        workRollPackBean.setQuestionPoolContentInfos(questions);
        List<QuestionProperty> propertyList = new ArrayList<>();
        List<QuestionAnswer> answerList = new ArrayList<>();
        List<LectureBean> lectures = new ArrayList<>();
        // Only top-level entries are visited here: son questions get their answers through the son
        // id branch below, and lectures are looked up only by top-level ids.
        for (int i = 0; i < mQuestionList.size(); i++) {
            QuestionPoolContentInfo info = mQuestionList.get(i);
            String id = info.getQuestionId();
            List<QuestionAnswer> answerFiles = DBUtil.getQuestionAnswerService().queryBuilder()
                    .where(QuestionAnswerDao.Properties.QuestionId.eq(id)).list();
            if (!Utils.isListEmpty(answerFiles)) {
                answerList.addAll(answerFiles);
            }
            int questionUserType = info.getQuestionUserType();
            // For these listed user types the son ids string is split with CommonUtil.string2List
            // and each son's stored answers are added too; other types contribute only their own
            // answers.
            if (questionUserType == 7 || questionUserType == 9 ||
                    questionUserType == 8 || questionUserType == 701) {
                if (!TextUtils.isEmpty(info.getSonQuestionIds())) {
                    List<String> strings = CommonUtil.string2List(info.getSonQuestionIds());
                    for (int k = 0; k < strings.size(); k++) {
                        String sonId = strings.get(k);
                        List<QuestionAnswer> answerSon = DBUtil.getQuestionAnswerService().queryBuilder()
                                .where(QuestionAnswerDao.Properties.QuestionId.eq(sonId)).list();
                        if (answerSon != null && answerSon.size() > 0) {
                            answerList.addAll(answerSon);
                        }
                    }
                }
            }
            List<LectureBean> cwps = LectureHelper.getLecturesByQuestion(id);
            if (!Utils.isListEmpty(cwps)) {
                lectures.addAll(cwps);
            }
        }
        workRollPackBean.setQuestionProperties(propertyList);
        workRollPackBean.setQuestionAnswers(answerList);
        workRollPackBean.setLectureInfoList(lectures);
        // The whole package is written as one JSON text file, and the WorkList row stores that
        // path in both contentUrl and workFilePath.
        Gson gson = new Gson();
        String s = gson.toJson(workRollPackBean);
        String workDeepPath = FileUtil.getDeepWorkPath();
        // Covers a null or empty id passed straight to this overload. Example: null gives a random
        // UUID file name, while "abc" gives the deep work path followed by abc.txt.
        if (TextUtils.isEmpty(workId)) {
            workId = UUID.randomUUID().toString();
        }
        String workFilePath = workDeepPath + workId + ".txt";
        FileUtil.saveFile(s, workFilePath);

        // The name joins the subject's display name from SubjectEnum with a localized string
        // resource.
        String workName = SubjectEnum.valueOf(subject).getName() + XhStuApplication.getXhApplication().getString(R.string.problem_situation);
        WorkList work = new WorkList();
        work.setStudentWorkId(workId);
        work.setWorkId(workId);
        work.setContentUrl(workFilePath);
        work.setWorkFilePath(workFilePath);
        work.setCreateTime(System.currentTimeMillis());
        work.setName(workName);
        work.setPeriod(0);
        work.setAnswerState(0);
        work.setPostscript("");
        work.setSchedule(1);
        work.setSubject(subject);
        work.setUpdateTime(System.currentTimeMillis());
        work.setUptoTime(System.currentTimeMillis());
        work.setEmendNum(0);
        work.setDoWorkType(10);
        // Counts every detail passed in, sons included, not just the top-level entries in
        // mQuestionList.
        work.setAllQuestionNum(list.size());
        work.setState(1);
        work.setOpenState(1);
        work.setHaveSeen(0);
        work.setRedo(0);
        work.setWorkFlag(workFlag);
        work.setWorkVersion(1);
        work.setExerciseId(exerciseId);
        DBUtil.getWorkListService().insertOrUpdate(work);
        // Emptied so the shared list holds nothing once this package is built.
        mQuestionList.clear();
        return work;
    }

    @Override
    public void queryQuestions(@Nullable String questionIds, @NonNull RequestCallback<List<QuestionDetailBean>> callback) {
        // Splits the id string with CommonUtil.string2List and forwards to the list overload, so
        // request and callback handling are the same for both forms.
        final List<String> mQuestionIds = CommonUtil.string2List(questionIds);
        queryQuestions(mQuestionIds, callback);
    }

    @Override
    public void queryQuestions(@Nullable List<String> questionIds, @NonNull RequestCallback<List<QuestionDetailBean>> callback) {
        // Posts the ids under questionIdList; the response's topicInfoList is handled on success,
        // and a failed request goes to onFailed.
        HTTPRequest.Companion.of("/api/v3/questions/queryQuestions", HTTPRequest.RequestMethod.POST)
                .putParams("questionIdList", questionIds)
                .sendRequest(new HTTPRequest.ICallback() {

                    @Override
                    public void onSuccess(@Nullable String data) {
                        XHLog.i(TAG, "(根据questionIds获取题目(新))(data:" + data + ")");
                        try {
                            // topicInfoList is parsed twice: once as question details and once as
                            // BookDetailTempBean, to reach the per-question answer files and
                            // lectures.
                            JSONObject jsonObject = new JSONObject(data);
                            String topicInfoList = jsonObject.getString("topicInfoList");
                            List<QuestionDetailBean> questionBeans = GlJsonUtil.getJsonToModel(topicInfoList, new TypeToken<List<QuestionDetailBean>>() {
                            });
                            List<BookDetailTempBean> answerTransferBeans = GlJsonUtil.getJsonToModel(topicInfoList, new TypeToken<List<BookDetailTempBean>>() {
                            });
                            // Runs before saving, so the adjusted layout types and the encrypt
                            // flag are what get stored and what the callback receives.
                            checkLayoutType(questionBeans, answerTransferBeans);
                            if (questionBeans != null && questionBeans.size() > 0) {
                                DBUtils.deleteQuestionDetailAnswer(questionBeans);
                                // All saved beans share one timestamp taken once before the loop.
                                long currentTimeMillis = System.currentTimeMillis();
                                for (QuestionDetailBean questionDetailBean : questionBeans) {
                                    questionDetailBean.setSaveLocalTime(currentTimeMillis);
                                }
                                DBUtil.getQuestionDetailBeanService().insertOrUpdate(questionBeans);
                            }
                            if (answerTransferBeans != null && answerTransferBeans.size() > 0) {
                                insertAnswerAndLectureData(answerTransferBeans);
                            }

                            // The callback receives whatever GlJsonUtil returned, which may be
                            // null or empty; only a JSONException turns into callbackFail.
                            callback.callbackSuccess(questionBeans);
                        } catch (JSONException e) {
                            // A JSONException, for example when the response has no topicInfoList
                            // key, is logged and reported with the exception message.
                            LogManager.Companion.getInstance().writeException("查询题目信息接口，接口返回成功，但解析异常", e);
                            callback.callbackFail("查询题目信息接口，接口返回成功，但解析异常：" + e.getMessage() + ",请将问题反馈给示例老师");
                        }
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String detailMsg) {
                        XHLog.e(TAG, "(根据questionIds获取题目(新))", code, msg);
                        // The user-facing description comes from a string resource and is passed
                        // alongside the server code and messages.
                        String describe = XhStuApplication.getXhApplication().getString(R.string.wrongtiku_get_question_fail);
                        callback.callbackFail(code, msg, detailMsg, describe);
                    }
                });
    }

    /**
     * For each fetched question, upserts its answer files and replaces its stored lectures. Old
     * lectures for that question id are deleted even when the response has none, and new ones get
     * the current time as their modify time.
     */
    private static void insertAnswerAndLectureData(@Nullable List<BookDetailTempBean> list) {
        if (Utils.isListEmpty(list)) {
            return;
        }
        for (BookDetailTempBean bean : list) {
            List<QuestionAnswer> answerFiles = bean.getAnswerFiles();
            List<LectureBean> lectures = bean.getLectures();
            if (answerFiles != null) {
                DBUtil.getQuestionAnswerService().insertOrUpdate(answerFiles);
            }
            deleteAllCwps(bean.getQuestionId());
            if (lectures != null) {
                for (LectureBean cwpInfo : lectures) {
                    cwpInfo.setModifyTime(System.currentTimeMillis());
                }
                DBUtil.getLectureService().insertOrUpdate(lectures);
            }
        }
    }

    /**
     * Loads every lecture row with this question id and deletes them as one batch.
     */
    private static void deleteAllCwps(String questionId) {
        List<LectureBean> lectures = DBUtil.getLectureService().queryBuilder().where(LectureBeanDao.Properties.QuestionId.eq(questionId)).list();
        DBUtil.getLectureService().delete(lectures);
    }

    /**
     * Marks every question as encrypted and decides one layout type per parent present in the
     * list, applying it to that parent and to each of its sons present in the list. A parent keeps
     * layout 2 only if its system type is 7, it already has layout 2, and all found sons share one
     * positive system type and one positive answer input type. Otherwise the parent and its sons
     * get 1, and questions with no sons in the list keep their layout.
     */
    public static void checkLayoutType(@Nullable List<QuestionDetailBean> questionBeans,
                                       @Nullable List<BookDetailTempBean> answerTransferBeans) {
        // questionCaches indexes questions by id, answersCaches holds one answer input type per
        // question id, and parent2sons groups son ids under each parent id accepted by
        // TopicUtils.haveParentId.
        Map<String, QuestionDetailBean> questionCaches = new HashMap<>();
        Map<String, Integer> answersCaches = new HashMap<>();
        Map<String, Set<String>> parent2sons = new HashMap<>();

        if (questionBeans != null && questionBeans.size() > 0) {
            for (QuestionDetailBean questionDetailBean : questionBeans) {
                questionDetailBean.setIsEncrypt(1);
                String questionId = questionDetailBean.getQuestionId();
                questionCaches.put(questionId, questionDetailBean);
                String parentQuestionId = questionDetailBean.getParentQuestionId();
                if (TopicUtils.haveParentId(parentQuestionId)) {
                    Set<String> sons = parent2sons.get(parentQuestionId);
                    if (sons == null) {
                        sons = new HashSet<>();
                        parent2sons.put(parentQuestionId, sons);
                    }
                    sons.add(questionId);
                }
            }
        }

        if (answerTransferBeans != null && answerTransferBeans.size() > 0) {
            for (BookDetailTempBean bookDetailTempBean : answerTransferBeans) {
                List<QuestionAnswer> answerFiles = bookDetailTempBean.getAnswerFiles();
                if (answerFiles != null) {
                    // Within one bean, the first answer records its question's input type. A later
                    // answer of a different type records 0 for its own question, and a later
                    // answer of the same type adds nothing. Example: types 3, 3 and 5 for
                    // questions A, B and C give A=3, C=0 and no entry for B.
                    int lastAnswerInputType = -1;
                    for (QuestionAnswer answer : answerFiles) {
                        String questionId = answer.getQuestionId();
                        int answerInputType = answer.getInputType();
                        if (lastAnswerInputType == -1) {
                            answersCaches.put(questionId, answerInputType);
                            lastAnswerInputType = answerInputType;
                        } else if (lastAnswerInputType != answerInputType) {
                            answersCaches.put(questionId, 0);
                        }
                    }
                }
            }
        }

        if (questionCaches.size() > 0 && parent2sons.size() > 0) {
            for (Map.Entry<String, Set<String>> parent2sonEntry : parent2sons.entrySet()) {
                // Parents whose own detail was not fetched are skipped, so their sons keep their
                // layout.
                QuestionDetailBean questionDetailBean = questionCaches.get(parent2sonEntry.getKey());
                if (questionDetailBean == null) {
                    continue;
                }
                Set<String> sonIds = parent2sonEntry.getValue();
                if (sonIds == null || sonIds.size() <= 0) {
                    continue;
                }

                // Default used when the parent does not qualify or any son check fails.
                int layoutType = 1;
                if (questionDetailBean.getQuestionSystemType() == 7) {
                    // 如果大题是母子表达，则检查子题是否同类型布局等 可否合并为TOTAL
                    if (questionDetailBean.getLayoutType() == 2) {
                        layoutType = 2;
                        int lastSonSystemType = 0;
                        int lastAnswerInputType = 0;
                        // Example: sons with system types 3 and 3 and input types 5 and 5 keep
                        // layout 2, while a son with system type 4, input 0 or no input entry
                        // drops it to 1. Sons missing from questionCaches are ignored, and order
                        // does not matter since all must match.
                        for (String sonId : sonIds) {
                            QuestionDetailBean sonQuestion = questionCaches.get(sonId);
                            if (sonQuestion != null) {
                                int sonSystemType = sonQuestion.getQuestionSystemType();
                                if (sonSystemType <= 0) {
                                    layoutType = 1;
                                    break;
                                }
                                if (lastSonSystemType <= 0) {
                                    lastSonSystemType = sonSystemType;
                                } else if (lastSonSystemType != sonSystemType) {
                                    layoutType = 1;
                                    break;
                                }

                                Integer answerInputType = answersCaches.get(sonId);
                                // A missing or non-positive entry, such as the 0 recorded for
                                // mixed input types, rules out the merged layout.
                                if (answerInputType == null || answerInputType <= 0) {
                                    layoutType = 1;
                                    break;
                                }
                                if (lastAnswerInputType <= 0) {
                                    lastAnswerInputType = answerInputType;
                                } else if (lastAnswerInputType != answerInputType) {
                                    layoutType = 1;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Sons receive the same value as the parent, overwriting whatever layout they
                // arrived with.
                questionDetailBean.setLayoutType(layoutType);
                for (String sonId : sonIds) {
                    QuestionDetailBean sonQuestion = questionCaches.get(sonId);
                    if (sonQuestion != null) {
                        sonQuestion.setLayoutType(layoutType);
                    }
                }
            }
        }
    }
}
