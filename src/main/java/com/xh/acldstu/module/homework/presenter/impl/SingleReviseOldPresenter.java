/*
 * Loads one question of an old-version student work for revising, and saves the student's revised
 * answer. The constructor reads the student work id and topic id from the launching intent.
 * onLoadData then reads the work packages on a background thread, picks the resource whose
 * question id matches the topic id, builds a revise-scene question and posts the title and
 * question to the view through the main handler. That thread stores workResource, and onSave needs
 * it, so onSave does nothing until a load has found the question. onSave writes the changed topics
 * to the data packet and the local database, then announces the change over EventBus.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.presenter.ISingleReviseOldPresenter;
import com.xh.acldstu.module.homework.solve.ParseUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.ISingleReviseOldView;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.DataPacketUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleReviseOldPresenter extends XhBasePresenter<ISingleReviseOldView> implements ISingleReviseOldPresenter {
    /**
     * Both ids stay null when the intent or its extras are missing, which makes onLoadData return
     * at once.
     */
    private String studentWorkId;
    private String topicId;
    /**
     * Set only by the loading thread once a matching question id is found; onSave treats null as
     * not loaded.
     */
    private ResourceBean workResource;

    public SingleReviseOldPresenter(Intent intent) {
        AppMethodBeat.i(747);
        if (intent == null) {
            // Each exit path calls AppMethodBeat.o with the same id as the opening i call, so the
            // trace's enter and exit records stay paired.
            AppMethodBeat.o(747);
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            AppMethodBeat.o(747);
            return;
        }
        this.studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
        this.topicId = bundle.getString("KEY_TOPIC_ID");
        AppMethodBeat.o(747);
    }

    public String getStudentWorkId() {
        return this.studentWorkId;
    }

    /**
     * Each failed load path of the worker thread calls this, because the view must be touched on
     * the main thread; the null check covers a view detached while loading.
     */
    private void postHideProgress() {
        XhStuApplication.mMainHandler.post(new Runnable() {
            public void run() {
                if (SingleReviseOldPresenter.this.mView != null) {
                    SingleReviseOldPresenter.this.mView.hideProgress();
                }
            }
        });
    }

    public void onLoadData() {
        AppMethodBeat.i(750);
        // Without a view or either id there is nothing to show or match, so no progress is shown
        // and no thread is started.
        if (this.mView == null || TextUtils.isEmpty(this.studentWorkId) || TextUtils.isEmpty(this.topicId)) {
            AppMethodBeat.o(750);
            return;
        }
        this.mView.showProgress("加载中");
        // Package parsing runs off the main thread, and the view is only updated through posts to
        // the main handler.
        new Thread(new Runnable() {
            public void run() {
                AppMethodBeat.i(763);
                List<ResourceBean> list = ParseUtil.readWorkPackagesById(SingleReviseOldPresenter.this.studentWorkId, false);
                if (list == null) {
                    SingleReviseOldPresenter.this.postHideProgress();
                    AppMethodBeat.o(763);
                    return;
                }
                // Linear scan that keeps the first resource whose question id equals topicId and
                // ignores later duplicates; if none matches, workResource keeps its earlier value,
                // which is null on a first load.
                for (ResourceBean bean : list) {
                    if (TextUtils.equals(SingleReviseOldPresenter.this.topicId, bean.getmQuestionInfo().getQuestionId())) {
                        SingleReviseOldPresenter.this.workResource = bean;
                        break;
                    }
                }
                if (SingleReviseOldPresenter.this.workResource == null) {
                    SingleReviseOldPresenter.this.postHideProgress();
                    AppMethodBeat.o(763);
                    return;
                }
                QuestionPoolContentInfo questionInfo = SingleReviseOldPresenter.this.workResource.getmQuestionInfo();
                if (questionInfo == null) {
                    SingleReviseOldPresenter.this.postHideProgress();
                    AppMethodBeat.o(763);
                    return;
                }
                // Name and question are computed here on the worker thread and captured as finals,
                // so the main-thread runnable only hands them to the view.
                final String name = questionInfo.getUserTypeName();
                final QTQuestion question = QuestionUtils.getQuestionByResource(SingleReviseOldPresenter.this.workResource, SingleReviseOldPresenter.this.studentWorkId, AbsSceneFactory.SCENE_REVISE, WorkVersion.WORK_OLD);
                XhStuApplication.mMainHandler.post(new Runnable() {
                    public void run() {
                        AppMethodBeat.i(739);
                        if (SingleReviseOldPresenter.this.mView != null) {
                            SingleReviseOldPresenter.this.mView.setTitle(name);
                            SingleReviseOldPresenter.this.mView.setQuestion(question);
                            // Progress is hidden only after the title and question are set.
                            SingleReviseOldPresenter.this.mView.hideProgress();
                        }
                        AppMethodBeat.o(739);
                    }
                });
                AppMethodBeat.o(763);
            }
        }).start();
        AppMethodBeat.o(750);
    }

    public void onSave(QTQuestionView questionView) {
        AppMethodBeat.i(759);
        // A save before onLoadData has found the question is silently ignored.
        if (this.workResource == null || TextUtils.isEmpty(this.studentWorkId)) {
            AppMethodBeat.o(759);
        } else if (questionView == null) {
            AppMethodBeat.o(759);
        } else {
            QTQuestion question = questionView.getQuestion();
            if (question == null) {
                AppMethodBeat.o(759);
                return;
            }
            int reviseState;
            boolean haveReviseContent = QuestionUtils.haveReviseContent(question);
            // Topics are built from the question's current answers together with the loaded
            // resource and the student work id.
            List<Topic> list = QuestionUtils.getTopicByQuestion(question, this.workResource, this.studentWorkId);
            // Keep only changed topics; their state is 2 when revise content exists, otherwise 0
            for (int i = list.size() - 1; i >= 0; i--) {
                // Iterating from the end lets remove(i) run without shifting indexes still to be
                // visited; with three topics where index 1 is unchanged, removing it leaves index
                // 0 in place for the next step.
                Topic topic = list.get(i);
                if (topic.isUpdate()) {
                    reviseState = haveReviseContent ? 2 : 0;
                    topic.setTopicState(reviseState);
                } else {
                    list.remove(i);
                }
            }
            // Only the changed topics reach both the data packet and the local topic store; when
            // nothing changed, an empty list is passed to both.
            DataPacketUtils.saveDataPacketByTopics(this.studentWorkId, list, 3);
            DBLocalUtils.saveTopicDetail(list);
            Object[] objArr = new Object[2];
            objArr[0] = this.workResource.getmQuestionInfo().getQuestionId();
            objArr[1] = Boolean.valueOf(QuestionUtils.haveReviseContent(question));
            // Listeners receive a two-element array: the question id first, then whether revise
            // content exists.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SINGLE_REVISE_DATA_CHANGE, objArr));
            AppMethodBeat.o(759);
        }
    }
}
