/*
 * Revision overview scene. For types other than 9 and 7, it shows the wrong, not-revised and
 * not-correction-revised counts from the question's revise statistics. It then asks the worker for
 * the list of students who have not revised. That list arrives in onLoadedNoReviseStuInfoList and
 * is stored as the tag of the not-revised text, and tapping that text shows the names.
 */
package com.xh.questiontype.scene;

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
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.questiontype.worker.QTWorker;
import com.xh.questiontype.worker.cr.CRAReq;

import java.util.List;

public class QTCorrectReviseAllScene extends QTBaseScene implements ICRAAsyncCallback {

    private TextView mNoReviseTv;

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_base_scene;
    }

    @Override
    protected void initView() {
        int systemType = mCurrentQuestionEntity.getQuestionContent_2().getQuestionSystemType();
        switch (systemType) {
            case 9:
                // 语音类型公用布局
                listeningOperation(mSceneRoot);
                break;
            case 7:
                break;
            default:
                // The view is added before the request is posted. When statistics are missing,
                // mNoReviseTv stays null and the returned list is ignored.
                addReviseAllView();
                loadAsyncNoReviseData();
                break;
        }
    }

    private void loadAsyncNoReviseData() {
        QTWorker.getHandler().sendMessage(wrapCRA());
    }

    /**
     * The values what 110 and arg2 111 select the worker job, and obj carries the question, this
     * callback and a listener looked up from the parent view.
     */
    private Message wrapCRA() {
        Message message = Message.obtain();
        message.what = 110;
        message.arg2 = 111;
        CRAReq req = new CRAReq(mQTQuestion, this);
        req.listener = QTHelper.getCorrectReviseAllAsyncLoadListener(mSceneRootParent);
        message.obj = req;
        return message;
    }

    private void addReviseAllView() {
        QTStatisticsEntity statisticsEntity = mQTQuestion.getQTQuestionEntity_2().getReviseStatisticsData();
        if (statisticsEntity == null) {
            return;
        }
        // Inflating into mSceneRoot returns mSceneRoot, so the lookups search the whole root.
        // Counts show as, for example, 错3人 for three wrong answers.
        View reviseAllGroup = View.inflate(mContext, R.layout.qt_item_correct_revise_all_group, mSceneRoot);
        TextView wrongNumTv = reviseAllGroup.findViewById(R.id.qt_wrong_num_tv);
        mNoReviseTv = reviseAllGroup.findViewById(R.id.qt_no_revise_num_tv);
        TextView noCorrectReviseTv = reviseAllGroup.findViewById(R.id.qt_no_correct_revise_num_tv);
        TextView noReviseStuNameTv = reviseAllGroup.findViewById(R.id.qt_no_revise_stu_name_tv);
        ImageView optionArrowIv = reviseAllGroup.findViewById(R.id.qt_option_arrow_iv);
        // The names and arrow stay hidden until a tap finds a non-empty list.
        optionArrowIv.setVisibility(View.GONE);
        noReviseStuNameTv.setVisibility(View.GONE);
        wrongNumTv.setText("错" + statisticsEntity.getWrongAnswerCount() + "人");
        mNoReviseTv.setText("未订" + statisticsEntity.getNoReviseCount() + "人");
        noCorrectReviseTv.setText("未批订" + statisticsEntity.getNoCorrectReviseCount() + "人");

        mNoReviseTv.setOnClickListener(v -> {
            // The tag is null until the list has loaded, so early taps do nothing.
            @SuppressWarnings("unchecked")
            List<QTStuInfo> noReviseStuInfoList = (List<QTStuInfo>) v.getTag();
            if (QTUtils.isListEmpty(noReviseStuInfoList)) {
                return;
            }
            noReviseStuNameTv.setText(QTCorrectUtils.formatStuInfoListBuilder(noReviseStuInfoList, false));
            noReviseStuNameTv.setVisibility(View.VISIBLE);
            optionArrowIv.setVisibility(View.VISIBLE);
        });
        noCorrectReviseTv.setOnClickListener(v -> {
            QTQuestionView.IQTonClickListener onClickListener = QTHelper.getQtOnClickListener(v);
            if (onClickListener != null) {
                // -1, -1 is passed as is to the click listener found up the view tree.
                onClickListener.onClick(-1, -1);
            }
        });
    }

    @Override
    public void onLoadedNoReviseStuInfoList(List<QTStuInfo> stuInfoList) {
        if (mNoReviseTv != null) {
            mNoReviseTv.setTag(stuInfoList);
        }
    }
}
