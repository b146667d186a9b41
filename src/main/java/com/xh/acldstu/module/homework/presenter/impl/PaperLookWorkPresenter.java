/*
 * Drives the paper-homework screen for viewing answers. The constructor hands the context to
 * BaseWorkPresenter, reads the ids from the intent extras, builds the model and looks up the
 * locally stored WorkList row for this workId. initData loads the answer list by studentWorkId. On
 * success it first runs the inherited bad-question and amend steps, then fills the title, the
 * count and the list. getPlayMultiple reads the playback multiple from the stored row.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.homework.bean.PaperLookWorkResponse;
import com.xh.acldstu.module.homework.model.IPaperLookWorkModel;
import com.xh.acldstu.module.homework.model.impl.PaperLookWorkModel;
import com.xh.acldstu.module.homework.presenter.IPaperLookWorkPresenter;
import com.xh.acldstu.module.homework.ui.IPaperLookWorkView;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;

/**
 * 纸质作业查看答案
 */
public class PaperLookWorkPresenter extends BaseWorkPresenter<IPaperLookWorkView> implements IPaperLookWorkPresenter {
    /**
     * Holds the local row matched by workId; it is null when no row matches or the extras were
     * missing, and getPlayMultiple then falls back to 1.
     */
    private WorkList mWorkList;

    private String workId;
    private String studentWorkId;
    private String topicId;
    private IPaperLookWorkModel model;

    public PaperLookWorkPresenter(Context context, Intent intent) {
        // The base class is set up before the extras check, so it is initialised even when the
        // constructor returns early.
        super(context);

        if (intent == null || intent.getExtras() == null) {
            LogUtils.INSTANCE.e("PaperLookWorkPresenter", "纸质做题公布答案后界面 --> 传递的数据为空!!!");
            return;
        }

        workId = intent.getExtras().getString("KEY_WORK_ID");
        studentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
        topicId = intent.getExtras().getString("TOPIC_ID");

        LogManager.Companion.getInstance().write(studentWorkId, "进入纸质做题公布答案后的界面");
        model = new PaperLookWorkModel();
        // The query expects at most one stored row with this workId.
        mWorkList = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.WorkId.eq(workId))
                .unique();
    }


    @Override
    public List<String> getOldQuestionIds() {
        // Returns null when the model was never built, so callers must handle a null list.
        if (model != null) {
            return model.getQuestionIds();
        }
        return null;
    }

    @Override
    public void initData() {
        // Loading is keyed by studentWorkId, while the pre-answer presenter loads by workId.
        getData(studentWorkId);
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    private void getData(String studentWorkId) {
        if (model == null) {
            return;
        }

        if (mView != null) {
            mView.showProgress("加载中");
        }

        model.getData(studentWorkId, new RequestCallback<PaperLookWorkResponse>() {

            @Override
            protected void onSuccess(PaperLookWorkResponse data) {
                // These two inherited steps run before the view null check, so they run even if
                // the view has detached.
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                if (mView != null) {
                    mView.hideProgress();

                    if (data == null) {
                        mView.setTitle("");
                        mView.setNum("");
                        // A null list is still passed so the view can clear its content for this
                        // studentWorkId.
                        mView.setData(studentWorkId, null);
                    } else {
                        mView.setTitle(data.getTitle());
                        mView.setNum(data.getNum() > 0 ? data.getNum() + "题" : "");
                        mView.setData(studentWorkId, data.getList());
                    }
                }
            }

            @Override
            protected void onFail(String[] failMsg) {
                if (mView != null) {
                    // A failure leaves the title, the count and the list as they were.
                    mView.requestFailed(failMsg);
                    mView.hideProgress();
                }
            }
        });
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Returns 1 as the default multiple when no local row was found.
     */
    public float getPlayMultiple() {
        if (mWorkList == null) {
            return 1f;
        }
        return mWorkList.getMultiple();
    }
}
