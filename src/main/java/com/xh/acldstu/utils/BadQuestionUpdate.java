/*
 * Reacts to a question whose data failed to load or render. It logs the error and tracks each
 * question id in a map through NOT_UPDATE, UPDATING and UPDATED. On first sight it records the id
 * against its work's content URL, refetches the question and tells the caller through
 * AbstractCallback whether the UI should reload. If the question fails again after a successful
 * refetch, it shows a dialog, flags the stored QuestionBean bad and reports the error once. The
 * static helpers copy a stored, non-bad question's stem and answers into the two display models.
 */
package com.xh.acldstu.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 更新错误题目
 */
public class BadQuestionUpdate {

    private static final String TAG = "BadQuestionUpdate";

    /**
     * An id that is not in the map behaves like NOT_UPDATE, because both fall through to a new
     * fetch.
     */
    private enum State {
        NOT_UPDATE,//还未更新
        UPDATING,//更新中
        UPDATED//已经更新了
    }

    /**
     * Keyed by question id and kept only for the life of this instance, so duplicate detection
     * does not span instances.
     */
    @NonNull
    private Map<String, State> updateQuestionIdMap = new HashMap<>();
    @Nullable
    private Activity activity;

    /**
     * The activity may be null; then the error dialog is skipped but flagging and reporting still
     * run.
     */
    public BadQuestionUpdate(@Nullable Activity activity) {
        this.activity = activity;
    }

    /**
     * 更新错误题目
     *
     * @param studentWorkId 错误题目的workId
     * @param questionId    错误题目的id
     * @param exception     错误题目数据异常时的异常
     */
    public synchronized void updateBadQuestion(
            @Nullable final String studentWorkId,
            @Nullable final String questionId,
            @Nullable Exception exception,
            @NonNull final AbstractCallback callback) {

        String message = "题目ID：" + questionId + "\n" + "错误信息：" + (exception == null ? "" : exception.getMessage());
        XHLog.e(TAG, message);

        // An empty id can be neither fetched nor tracked, so the caller only gets onOther.
        if (TextUtils.isEmpty(questionId)) {
            callback.onOther();
            return;
        }
        // Example: the first failure for q1 starts a fetch and sets q1=UPDATING. A repeat while
        // that request runs returns onOther. After success q1=UPDATED, so the next failure shows
        // the dialog and flags q1 bad instead of fetching again. NOT_UPDATE, set after a failed
        // fetch, falls through and fetches again.
        if (updateQuestionIdMap.containsKey(questionId)) {
            State state = updateQuestionIdMap.get(questionId);
            if (state == State.UPDATING) {
                callback.onOther();
                return;
            } else if (state == State.UPDATED) {
                callback.onOther();
                showDialog(activity, message);
                updateQuestionState(questionId, message);
                return;
            }
        }

        // Recording the id under its work's content URL happens before the fetch, so it is stored
        // even if the request fails.
        saveBadQuestionInfo(studentWorkId, questionId);

        // The id is marked UPDATING before the asynchronous request starts, so a second failure
        // arriving meanwhile does not start another fetch.
        updateQuestionIdMap.put(questionId, State.UPDATING);
        CommonModel.getQuestionById(XhStuApplication.getXhApplication().getUserId_2(), questionId,
                new RequestCallback<String>() {
                    @Override
                    protected void onSuccess(@Nullable String result) {
                        // The response body is not read here; success only advances the state and
                        // asks the caller to reload its UI.
                        updateQuestionIdMap.put(questionId, State.UPDATED);
                        callback.onUpdateData();
                    }

                    @Override
                    protected void onFail(@NotNull String[] errors) {
                        XHLog.e(TAG, Arrays.toString(errors));
                        // Resetting to NOT_UPDATE lets the next failure for this id try the fetch
                        // again.
                        updateQuestionIdMap.put(questionId, State.NOT_UPDATE);
                        callback.onOther();
                    }
                });
    }

    /**
     * Uses the first WorkList row that matches studentWorkId. Nothing is saved when either id is
     * empty or no row matches.
     */
    private void saveBadQuestionInfo(@Nullable String studentWorkId, @Nullable String questionId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId))
            return;
        List<WorkList> list = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (list != null && list.size() > 0) {
            WorkList workList = list.get(0);
            String contentUrl = workList.getContentUrl();
            DBUtils.saveBadQuestion(contentUrl, questionId);
        }
    }

    /**
     * The button has no listener, so tapping it only dismisses the dialog.
     */
    private void showDialog(@Nullable Activity activity, @Nullable String message) {
        if (null == activity) return;
        if (null == message) message = "";
        new AlertDialog.Builder(activity)
                .setTitle("题目出现异常")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * The prefix plus the question id forms one XHSPUtil flag per question, which marks a
     * successful report.
     */
    private static final String KEY_REPORT_ERROR_QUESTION_ID = "KEY_REPORT_ERROR_QUESTION_ID_";

    /**
     * Limits updateQuestionState to once per id for this instance. A failed report removes the id,
     * so a later failure can flag and report again.
     */
    @NonNull
    private Set<String> set = new HashSet<>();

    /**
     * Setting the bad flag on the stored question also makes updateResourceBean and
     * updateQTQuestion skip it from then on.
     */
    private void updateQuestionState(@NonNull String questionId, @Nullable String message) {
        if (set.contains(questionId)) return;
        set.add(questionId);
        QuestionBean questionBean = DBUtils.queryQuestion(questionId);
        if (questionBean != null) {
            questionBean.setBad(true);
            DBUtils.saveQuestion(questionBean);
        }
        reportError(questionId, message);
    }

    private void reportError(@NonNull final String questionId, @Nullable String message) {
        // A stored true means the report already succeeded, so no request is sent.
        if (XHSPUtil.getBoolean(KEY_REPORT_ERROR_QUESTION_ID + questionId)) return;
        if (message == null) message = "";
        CommonModel.questionReportError(questionId, message, new RequestCallback<String>() {
            @Override
            protected void onSuccess(@Nullable String result) {
                XHSPUtil.put(KEY_REPORT_ERROR_QUESTION_ID + questionId, true);
            }

            @Override
            protected void onFail(@NotNull String[] errors) {
                // The flag is stored as false and the id leaves the set, so the next failure of an
                // UPDATED question retries the report.
                XHSPUtil.put(KEY_REPORT_ERROR_QUESTION_ID + questionId, false);
                set.remove(questionId);
            }
        });
    }

    /**
     * 替换 ResourceBean 中的数据
     */
    public static void updateResourceBean(@Nullable ResourceBean resourceBean, @Nullable QuestionBean questionBean) {
        if (resourceBean == null || questionBean == null) return;
        if (questionBean.isBad()) return;
        QuestionPoolContentInfo questionPoolContentInfo = resourceBean.getmQuestionInfo();
        if (questionPoolContentInfo == null) return;
        // Data is copied only when the display model shows the same question id as the stored
        // bean.
        if (!TextUtils.equals(questionPoolContentInfo.getQuestionId(), questionBean.getQuestionId()))
            return;

        questionPoolContentInfo.setStemContent(questionBean.getStemContent());//设置题干
        // Stem content type 1 marks a stem that is an image URL; 2 is used otherwise.
        questionPoolContentInfo.setStemContentType(questionBean.isImageUrlByStem() ? 1 : 2);//设置内容类型
        List<QuestionAnswerBean> answers = questionBean.getAnswers();
        if (answers != null && answers.size() > 0) {
            ArrayList<QuestionAnswer> list = new ArrayList<>();
            for (QuestionAnswerBean answer : answers) {
                QuestionAnswer questionAnswer = new QuestionAnswer();
                questionAnswer.convertData(answer);
                list.add(questionAnswer);
            }
            resourceBean.setmQuestionAnswers(list);//设置答案
        } else {
            // An empty or missing answer list clears the answers to null.
            resourceBean.setmQuestionAnswers(null);//设置答案
        }
    }

    /**
     * 替换 QTQuestion 中的数据
     */
    public static void updateQTQuestion(@Nullable QTQuestion qtQuestion, @Nullable QuestionBean questionBean) {
        if (qtQuestion == null || questionBean == null) return;
        if (questionBean.isBad()) return;
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity();
        if (qtQuestionEntity == null) return;
        QTQuestionContent questionContent = qtQuestionEntity.getQuestionContent();
        if (questionContent == null) return;
        if (!TextUtils.equals(questionContent.getQuestionId(), questionBean.getQuestionId()))
            return;

        questionContent.setStemContent(questionBean.getStemContent());//设置题干
        questionContent.setStemContentType(questionBean.isImageUrlByStem() ? 1 : 2);//设置内容类型
        List<QuestionAnswerBean> answers = questionBean.getAnswers();
        if (answers != null && answers.size() > 0) {
            ArrayList<QTQuestionAnswer> list = new ArrayList<>();
            for (QuestionAnswerBean answer : answers) {
                QuestionAnswer questionAnswer = new QuestionAnswer();
                questionAnswer.convertData(answer);
                // Each stored answer goes through QuestionAnswer.convertData first and is then
                // turned into the QTQuestionAnswer form.
                QTQuestionAnswer qtQuestionAnswer = questionAnswer.toQTQuestionAnswer();
                list.add(qtQuestionAnswer);
            }
            questionContent.setAnswerFileList(list);//设置答案
        } else {
            // Unlike updateResourceBean, this sets an empty list rather than null when there are
            // no answers.
            questionContent.setAnswerFileList(new ArrayList<>());//设置答案
        }
    }


    /**
     * onOther is a no-op by default, so a caller only has to implement onUpdateData, which is
     * called after a successful refetch.
     */
    public static abstract class AbstractCallback {
        /**
         * 更新了数据，要求更新UI
         */
        protected abstract void onUpdateData();

        /**
         * 其他情况不需要更新UI
         */
        protected void onOther() {
        }
    }


}
