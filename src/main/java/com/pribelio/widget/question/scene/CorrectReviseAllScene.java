/*
 * Shows class-wide revision statistics for the current question: how many students got it wrong,
 * how many have not revised, and how many are not yet checked. Question system type 9 goes to
 * listeningOperation, type 7 shows nothing, and every other type inflates the statistics group and
 * then posts a CRAReq to the QTWorker handler. The request carries this scene as its
 * ICRAAsyncCallback, so the loaded student list comes back through onLoadedNoReviseStuInfoList.
 * The view must be built before the request is sent, because the callback writes into mNoReviseTv.
 */
package com.pribelio.widget.question.scene;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTStatisticsEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICRAAsyncCallback;
import com.xh.questiontype.scene.QTBaseScene;
import com.xh.questiontype.worker.QTWorker;
import com.xh.questiontype.worker.cr.CRAReq;

import java.util.List;

public class CorrectReviseAllScene extends QTBaseScene implements ICRAAsyncCallback {

    /**
     * Stays null when the statistics are missing; the async callback checks for this.
     */
    private TextView mNoReviseTv;
    /**
     * May be null; both click handlers check it before forwarding the question id.
     */
    private OnViewClickListener onViewClickListener;

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_base_scene;
    }

    public CorrectReviseAllScene(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    protected void initView() {
        int questionSystemType = mCurrentQuestionEntity.getQuestionContent_2().getQuestionSystemType();
        if (questionSystemType == 9) {
            listeningOperation(mSceneRoot);
        } else if (questionSystemType != 7) {
            addReviseAllView();
            // Runs after addReviseAllView so that mNoReviseTv exists by the time the result
            // arrives.
            loadAsyncNoReviseData();
        }
    }

    private void loadAsyncNoReviseData() {
        QTWorker.getHandler().sendMessage(wrapCRA());
    }

    /**
     * The request object travels in msg.obj, and its listener is looked up from mSceneRootParent.
     */
    private Message wrapCRA() {
        Message msg = Message.obtain();
        msg.what = 110;
        msg.arg2 = 111;

        CRAReq req = new CRAReq(mQTQuestion, this);
        req.listener = QTHelper.getCorrectReviseAllAsyncLoadListener(mSceneRootParent);

        msg.obj = req;
        return msg;
    }

    private void addReviseAllView() {
        QTStatisticsEntity entityQTStatistics = mQTQuestion.getQTQuestionEntity_2().getReviseStatisticsData();
        // Without statistics nothing is inflated and the click handlers are never set.
        if (entityQTStatistics == null) {
            return;
        }

        View reviseAllParentView = View.inflate(mContext, com.pribelio.widget.question.R.layout.qt_item_correct_revise_all_group2, mSceneRoot);
        TextView wrongTv = reviseAllParentView.findViewById(com.pribelio.widget.question.R.id.qt_wrong_num_tv);
        mNoReviseTv = reviseAllParentView.findViewById(com.pribelio.widget.question.R.id.qt_no_revise_num_tv);
        TextView noCorrectReviseTv = reviseAllParentView.findViewById(com.pribelio.widget.question.R.id.qt_no_correct_revise_num_tv);
        TextView noReviseStuNameTv = reviseAllParentView.findViewById(com.pribelio.widget.question.R.id.qt_no_revise_stu_name_tv);

        ImageView arrowIv = reviseAllParentView.findViewById(com.pribelio.widget.question.R.id.qt_option_arrow_iv);
        arrowIv.setVisibility(View.GONE);
        noReviseStuNameTv.setVisibility(View.GONE);

        wrongTv.setText("错" + entityQTStatistics.getWrongAnswerCount() + "人");
        mNoReviseTv.setText("未订" + entityQTStatistics.getNoReviseCount() + "人");
        // the count packs "corrected but not uploaded" in the part above 10000
        int noCorrectReviseNum = entityQTStatistics.getNoCorrectReviseCount() % 10000;
        int correctedNotSentCount = entityQTStatistics.getNoCorrectReviseCount() / 10000;
        noCorrectReviseTv.setText("未批订" + (noCorrectReviseNum - correctedNotSentCount) + "人，已批未传" + correctedNotSentCount + "人");

        //改错错误人数
        wrongTv.setOnClickListener(v -> {
            if (onViewClickListener != null) {
                onViewClickListener.click(v, mCurrentQuestionEntity.getQuestionContent_2().getQuestionId());
            }
        });

        //未订
        mNoReviseTv.setOnClickListener(v -> {
            if (onViewClickListener != null) {
                onViewClickListener.click(v, mCurrentQuestionEntity.getQuestionContent_2().getQuestionId());
            }
        });

        //未批订
        noCorrectReviseTv.setOnClickListener(v -> {
            // The listener is fetched from the clicked view, and (-1, -1) is passed as the
            // position pair.
            QTQuestionView.IQTonClickListener l = QTHelper.getQtOnClickListener(v);
            if (l != null) {
                l.onClick(-1, -1);
            }
        });
    }

    @Override
    public void onLoadedNoReviseStuInfoList(List<QTStuInfo> stuInfoList) {
        if (mNoReviseTv != null) {
            // The list is kept as the view's tag so that a later click on this view can read it.
            mNoReviseTv.setTag(stuInfoList);
        }
    }
}
