/*
 * Builds the playback-and-correction question list for one student work. The constructor requires
 * non-empty work and student-work ids and throws otherwise. It then takes the work version,
 * teacher id and work mode from the local WorkList row for studentWorkId, keeping the defaults
 * when no row exists. onLoadData shows progress, requests the micro-lesson speed state, and loads
 * the list whatever that request returns. The list is built on a background task from the stored
 * topic packages, cut down to questions that have a must-watch entry, and posted back to the main
 * thread together with the must-watch map.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.lecture.LectureNewUtils;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.presenter.IPlayAndCorrectPresenter;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IPlayAndCorrectView;
import com.xh.acldstu.module.work.bean.MustWatchBean;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.utils.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回放与纠错
 */
public class PlayAndCorrectPresenter extends XhBasePresenter<IPlayAndCorrectView> implements IPlayAndCorrectPresenter {

    private String workId;
    private String studentWorkId;
    /**
     * The old version, a null teacher id and mode 1 remain in place when no local row is found.
     */
    private int mWorkVersion = WorkVersion.WORK_OLD;

    private Long teacherId = null;//老师id
    private int workMode = 1;//作业模式，默认1

    public PlayAndCorrectPresenter(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            // Unlike the paper presenters, this one throws, so the screen cannot be built without
            // both ids.
            throw new NullPointerException("看作业界面 --> 传递的数据为空!!!");
        }

        workId = intent.getExtras().getString("KEY_WORK_ID");
        studentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(studentWorkId)) {
            throw new NullPointerException("看作业界面 --> 传递的数据为空!!!");
        }

        // This lookup is keyed by studentWorkId, not workId.
        WorkList workList = DBUtil.getWorkListService().query(studentWorkId);
        if (workList != null) {
            mWorkVersion = workList.getWorkVersion();
            teacherId = workList.getTeacherId();
            workMode = workList.getWorkMode();
        }
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public int getWorkMode() {
        return workMode;
    }

    @Override
    public int getWorkVersion() {
        return mWorkVersion;
    }

    public String getWorkId() {
        return workId;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public void onLoadData() {
        if (mView == null) {
            return;
        }

        mView.showProgress("加载中");
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(studentWorkId)) {
            asyncLoadData();
        } else {
            // The Integer result is ignored; success and failure both go on to load the list, so a
            // failed request only delays it.
            LectureNewUtils.getInstance()
                    .getMicroLessonSpeedState(workId, studentWorkId, workMode, new RequestCallback<Integer>() {
                        @Override
                        protected void onSuccess(Integer data) {
                            asyncLoadData();
                        }

                        @Override
                        protected void onFail(String[] failMsg) {
                            asyncLoadData();
                        }
                    });
        }
    }

//region *----- 异步加载数据 -----

    /**
     * 异步加载数据
     */
    private void asyncLoadData() {
        // The database reads and topic processing run off the main thread.
        Task.getInstance().executor(() -> {
            List<MustWatchBean> mustWatchBeans = DBLocalUtils.queryLectureByMust(workId);
            Map<String, Boolean> mustWatchMap = new HashMap<>();
            if (mustWatchBeans != null) {
                for (MustWatchBean mustWatchBean : mustWatchBeans) {
                    // Maps each question id to true when its state is 1; if a question id repeats,
                    // the later entry overwrites the earlier one.
                    mustWatchMap.put(mustWatchBean.getQuestionId(), mustWatchBean.getState() == 1);
                }
            }
            List<ResourceBean> topicList = TopicUtils.getResourceBeenByPackages(studentWorkId, true);
            List<ResourceBean> resultTopics = TopicUtils.rankTopics(topicList, 0, studentWorkId, true, false);
            // Numbers are assigned on the full ranked list, before child questions are merged and
            // the list is filtered.
            TopicUtils.setTopicNumber(resultTopics);
            List<ResourceBean> mergeTopics = TopicUtils.mergeChildQuestion(resultTopics, 0);
            // Only topics whose question id is among the map's keys are kept, so a non-null but
            // empty key list removes every topic.
            topicFilterByList(mergeTopics, CommonUtil.covertKey(mustWatchMap));
            TopicUtils.topicTitleFilter(mergeTopics);
            // The view is updated on the main thread, and mView is checked there because the view
            // may detach while the task runs.
            XhStuApplication.mMainHandler.post(() -> {
                if (mView != null) {
                    mView.updateList(mergeTopics, mustWatchMap);
                    mView.hideProgress();
                }
            });
        });
    }
//endregion

    /**
     * 筛选题目列表以满足需要显示的数量
     *
     * @param list 题目列表
     * @param keys 需要显示的key值
     */
    private void topicFilterByList(List<ResourceBean> list, List<String> keys) {
        // A null or empty list, or null keys, leave the list unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (keys == null) {
            return;
        }

        // The loop runs backward so each remove(i) shifts only indices already visited; for
        // example, with three items, removing index 2 and then index 1 skips nothing.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!keys.contains(list.get(i).getmQuestionInfo().getQuestionId())) {
                list.remove(i);
            }
        }
    }
}
