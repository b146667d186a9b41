/*
 * Drives the paper-homework screen shown before answers are published. The constructor reads the
 * work, student-work and topic ids from the intent extras and builds the model; if the extras are
 * missing it returns early and leaves the model null, so every later load or submit call does
 * nothing. initData fetches the work by workId, and the returned state decides the screen: state 1
 * shows an enabled submit button, state 2 shows a disabled "已申请" button with the caller's rank,
 * and states 3 and 4 open the answer-viewing screen and finish this one. onSubmit uploads the
 * request and then reloads, so the same state switch picks the new layout.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.bean.PaperDoWorkResponse;
import com.xh.acldstu.module.homework.model.IPaperDoWorkModel;
import com.xh.acldstu.module.homework.model.impl.PaperDoWorkModel;
import com.xh.acldstu.module.homework.presenter.IPaperDoWorkPresenter;
import com.xh.acldstu.module.homework.ui.IPaperDoWorkView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.Locale;

/**
 * 纸质作业做题
 */
public class PaperDoWorkPresenter extends XhBasePresenter<IPaperDoWorkView> implements IPaperDoWorkPresenter {

    private String workId;
    private String studentWorkId;
    private String topicId;

    private IPaperDoWorkModel model;

    /**
     * When the intent or its extras are missing, all ids and the model stay null, which turns
     * initData and onSubmit into no-ops.
     */
    public PaperDoWorkPresenter(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            LogUtils.INSTANCE.e("PaperDoWorkPresenter", "纸质做题公布答案前界面 --> 传递的数据为空!!!");
            return;
        }

        workId = intent.getExtras().getString("KEY_WORK_ID");
        studentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        topicId = intent.getExtras().getString("TOPIC_ID");

        LogManager.Companion.getInstance().write(studentWorkId, "进入纸质做题公布答案前的界面");
        // The model is created only after the extras check passes, so a null model is the guard
        // for a failed start.
        model = new PaperDoWorkModel(studentWorkId);
    }

    public String getWorkId() {
        return workId;
    }

    @Override
    public void initData() {
        getData(workId);
    }

    @Override
    public void onSubmit() {
        if (model == null) {
            return;
        }

        if (mView != null) {
            mView.showProgress("上传中");
        }
        // On success the server's message string is shown as a toast, and the data is reloaded.
        model.onSubmit(workId, studentWorkId, new RequestCallback<String>() {

            @Override
            protected void onSuccess(String data) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast(data);
                }
                // Reloading re-runs the state switch, so the screen moves to the submitted layout
                // or on to answer viewing without extra handling here.
                getData(workId);
            }

            @Override
            protected void onFail(String[] failMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(failMsg);
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes that field.
     */
    private void getData(String workId) {
        if (model == null) {
            return;
        }

        if (mView != null) {
            mView.showProgress("加载中");
        }

        model.getData(workId, new RequestCallback<PaperDoWorkResponse>() {

            @Override
            protected void onSuccess(PaperDoWorkResponse data) {
                // When the view has detached, every UI update is skipped, including the state 3 or
                // 4 navigation.
                if (mView != null) {
                    mView.hideProgress();

                    if (data == null) {
                        mView.setTitle("");
                        mView.setNum("");
                    } else {
                        mView.setTitle(data.getTitle());
                        // For example, num 5 gives "5题", and 0 or a negative count gives an empty
                        // label.
                        mView.setNum(data.getNum() > 0 ? data.getNum() + "题" : "");

                        // Any state outside 1 to 4 only sets the title and the count.
                        switch (data.getState()) {
                            case 1:
                                setDataByNotSubmit(data.getHandInNum(), data.getFirstName());
                                break;

                            case 2:
                                setDataBySubmitted(data.getHandInNum(), data.getRank());
                                break;

                            case 3:
                            case 4:
                                // Navigation needs the view to be an Activity; any other view gets
                                // no change for states 3 and 4.
                                if (mView instanceof Activity) {
                                    // The current screen is finished right after the new one
                                    // opens, so going back skips this pre-answer screen.
                                    RouteManager.toPaperLookWork((Activity) mView, workId, studentWorkId);
                                    ((Activity) mView).finish();
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            protected void onFail(String[] failMsg) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(failMsg);
                }
            }
        });
    }

    private void setDataByNotSubmit(int handInNum, String firstName) {
        if (mView == null) {
            return;
        }

        mView.setTip("请在纸质作业上做题");
        mView.setSubmit(true, "我已完成作业，申请公布答案");
        // For example, handInNum 3 with firstName "A" gives "已有3人提交，A是第1名"; a count of zero or
        // less shows the encouragement text instead.
        mView.setRank(handInNum > 0 ? String.format(Locale.getDefault(), "已有%d人提交，%s是第1名", handInNum, firstName) : "还没有人上交哦~  加油！");
    }

    private void setDataBySubmitted(int handInNum, int rank) {
        if (mView == null) {
            return;
        }

        mView.setTip("答案尚未公布");
        mView.setSubmit(false, "已申请");
        // For example, handInNum 4 and rank 2 give "已有4人提交，我是第2名"; a count of zero or less falls
        // back to fixed text naming one submitter ranked first.
        mView.setRank(handInNum > 0 ? String.format(Locale.getDefault(), "已有%d人提交，我是第%d名", handInNum, rank) : "已有1人提交，我是第1名");
    }

    public String getTopicId() {
        return topicId;
    }
}
