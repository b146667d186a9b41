/*
 * Drives the look-work screen for one WorkList passed as a Serializable extra. onLoadData sets the
 * title and fetches a LookWorkResponse, whose note, totals, score, item entities and lectures go
 * to the view. refreshNum then recomputes local counts on a background thread and posts them back
 * through the main Handler. upload sends the student work id and topic ids through the model and
 * closes the activity on success. The isRequesting flag, shared by getProblemList and refreshNum,
 * drops duplicate fetches and holds off recounting while a fetch is in flight.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.LookWorkResponse;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.model.ILookWorkOldModel;
import com.xh.acldstu.module.homework.model.impl.LookWorkOldModel;
import com.xh.acldstu.module.homework.presenter.ILookWorkOldPresenter;
import com.xh.acldstu.module.homework.ui.ILookWorkOldView;
import com.xh.acldstu.module.homework.ui.impl.LookWorkOldActivity;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.DataPacketUtils;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

/**
 * 查看作业
 **/
public class LookWorkOldPresenter extends XhBasePresenter<ILookWorkOldView> implements ILookWorkOldPresenter {

    private WorkList work;
    private ILookWorkOldModel model;

    /**
     * 判断是否正在向服务器请求新的数据
     */
    private boolean isRequesting = false;

    /**
     * Only a missing Intent or missing extras throws. A missing KEY_STUDENT_WORK leaves work null,
     * which skips the log entry and makes every later method do nothing.
     */
    public LookWorkOldPresenter(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            throw new NullPointerException("看作业界面 --> 传递的数据为空!!!");
        } else {
            work = (WorkList) intent.getExtras().getSerializable("KEY_STUDENT_WORK");
            model = new LookWorkOldModel();
            if (work != null) {
                LogManager.Companion.getInstance().write(work.getStudentWorkId(), "进入看作业界面");
            }
        }
    }

    public WorkList getWork() {
        return work;
    }

    /**
     * 请求服务器加载数据
     */
    private void getProblemList() {
        if (mView == null || work == null) return;
        // A second call while a fetch is pending is ignored, not queued.
        if (isRequesting) return;
        isRequesting = true;
        mView.showProgress("加载中");
        model.getList(work, new RequestCallback<LookWorkResponse>() {
            @Override
            protected void onSuccess(LookWorkResponse response) {
                // The flag is cleared before the view check so it cannot stay true when the view
                // is gone. The refreshNum call below also needs it false, or it would return at
                // once.
                isRequesting = false;
                if (mView != null) {
                    mView.hideProgress();
                    // A null response resets the header to empty values and clears the list, and
                    // skips the count refresh.
                    if (response == null) {
                        mView.updateMp("", 0, 0, 0F);
                        mView.setDataList(null, null);
                    } else {
                        mView.updateMp(response.getNote(), response.getPlayTotalNum(), response.getCorrectTotalNum(), response.getScore());
                        mView.setDataList(response.getItemEntities(), response.getLectures());
                        refreshNum();
                    }
                }
            }

            @Override
            protected void onFail(String[] str) {
                // The flag is cleared on failure too, so a later onLoadData can retry.
                isRequesting = false;
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(str);
                }
            }
        });
    }

    @Override
    public void onLoadData() {
        if (mView != null && work != null)
            mView.setTitle(work.getName());
        getProblemList();
    }

    @Override
    public void upload() {
        if (mView == null || work == null) return;
        mView.showProgress("上传中");
        model.submit(work.getStudentWorkId(), work.getWorkTopicIds(), new RequestCallback<String>() {
            @Override
            protected void onSuccess(String msg) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast("上传成功");
                    // Only an activity view can be closed here; any other view type just shows the
                    // toast and stays open.
                    if (mView instanceof LookWorkOldActivity)
                        ((LookWorkOldActivity) mView).finish();
                }
            }

            @Override
            protected void onProgress(int progress, String msg) {
                if (mView != null)
                    mView.showProgress(msg, progress, 11);
            }

            @Override
            protected void onFail(String[] str) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(str);
                }
            }
        });
    }

    /**
     * 刷新播放次数和已订正题数
     */
    @Override
    public void refreshNum() {
        // This is skipped while a fetch is in flight; getProblemList calls it again once the fetch
        // succeeds.
        if (mView == null || work == null || isRequesting) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query and the packet read run on this worker thread rather than the
                // main thread.
                List<Topic> topicList = DBLocalUtils.queryTopicDetails(work.getStudentWorkId());
                int revisedCount = 0;
                if (topicList != null && topicList.size() > 0) {
                    // The first pass keeps only topics that are updated, in state 1 and have a
                    // revise result. Walking from the end keeps the remaining indices valid while
                    // items are removed.
                    for (int i = topicList.size() - 1; i >= 0; i--) {
                        Topic topic = topicList.get(i);
                        if (topic.isUpdate() && topic.getTopicState() == 1 && topic.getReviseResult() != null) {
                            continue;
                        }
                        topicList.remove(i);
                    }
                    // oldSize is taken before readReviseDataPacket runs, and the second pass
                    // examines only the first oldSize entries.
                    int oldSize = topicList.size();
                    DataPacketUtils.readReviseDataPacket(work.getStudentWorkId(), topicList);
                    for (int i = oldSize - 1; i >= 0; i--) {
                        // The first pass kept only topics with a non-null revise result. A topic
                        // is counted as revised only if its stuRevise is non-empty after the
                        // packet read.
                        String stuRevise = topicList.get(i).getReviseResult().getStuRevise();
                        if (!TextUtils.isEmpty(stuRevise)) continue;
                        topicList.remove(i);
                    }
                    // For example, with 5 topics, 3 pass the first filter and 2 of those have a
                    // non-empty stuRevise, so revisedCount is 2. An empty or null topic list
                    // leaves it at 0.
                    revisedCount = topicList.size();
                }

                // This count is keyed by work id, not student work id, and the long result is
                // narrowed to int.
                int playCount = (int) DBLocalUtils.queryCountByMustSeenLecture(work.getWorkId());

                // The value is copied into an effectively final local so the posted Runnable can
                // capture it.
                int finalRevisedCount = revisedCount;
                // The view updates are posted to the main Handler so they run on the UI thread.
                // mView is checked again because it may have been cleared while the worker thread
                // ran.
                XhStuApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null) return;
                        mView.updatePlayNum(playCount);
                        mView.updateRevisedNum(finalRevisedCount);
                    }
                });
            }
        }).start();
    }

    public float getPlayMultiple() {
        // Falls back to a multiple of 1 when no work was passed in.
        float v = work == null ? 1f : work.getMultiple();
        return v;
    }


}
