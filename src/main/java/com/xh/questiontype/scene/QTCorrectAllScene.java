/*
 * Correction view of a whole question whose layout is filled in asynchronously. Requests are
 * posted as Messages to QTWorker's handler, with this scene as the callback. Choice and judge
 * results come back to onInitChoiceData and onInitJudgeData, which build the correction layout
 * inside the scene root. The list callbacks are empty here.
 */
package com.xh.questiontype.scene;

import android.os.Message;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.R;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTCorrectFactor;
import com.xh.questiontype.listener.ICSQAsyncCallback;
import com.xh.questiontype.worker.QTWorker;
import com.xh.questiontype.worker.cs.CSQChoiceRes;
import com.xh.questiontype.worker.cs.CSQJudgeRes;
import com.xh.questiontype.worker.cs.CSQReq;

import java.util.List;

public class QTCorrectAllScene extends QTBaseScene implements ICSQAsyncCallback {

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_base_scene;
    }

    @Override
    protected void initView() {
        // Read again and checked because base init accepts a null content; a question without
        // content cannot be shown here.
        mQuestionContent = mCurrentQuestionEntity.getQuestionContent_2();
        if (mQuestionContent == null) {
            throw new IllegalArgumentException("题干信息有误!请检查题目类型!");
        }
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
                // 查看答案时异步加载批改占比
                if (mQTQuestion.isShowAnswer()) {
                    loadAsyncInitData(91);
                }
                break;
            case 9:
                // 语音类型公用布局
                listeningOperation(mSceneRoot);
                break;
        }
    }

    /**
     * Builds a pooled Message with what 90, arg1 -1 and the given worker code in arg2. Its obj is
     * a CSQReq holding the question, this callback and a load listener looked up from the parent
     * view.
     */
    private void loadAsyncInitData(int worker_code) {
        Message message = Message.obtain();
        message.what = 90;
        message.arg1 = -1;
        message.arg2 = worker_code;
        CSQReq req = new CSQReq(mQTQuestion, this);
        req.listener = QTHelper.getCorrectAsyncLoadListener(mSceneRootParent);
        message.obj = req;
        QTWorker.getHandler().sendMessage(message);
    }

    @Override
    public void change(int oldIndex, int newIndex) {
        // Super runs first, so the entity already holds newIndex when the reload request is built;
        // only type 2 reloads.
        super.change(oldIndex, newIndex);
        if (mQuestionContent != null && mQuestionContent.getQuestionSystemType() == 2) {
            // 切换后重新异步加载批改占比
            loadAsyncInitData(92);
        }
    }

    @Override
    public void onInitChoiceData(CSQChoiceRes res) {
        // Skips the layout work when no scene root exists.
        if (mSceneRoot != null) {
            QTCorrectFactor.initChoiceCorrectLayout(mSceneRoot, mCurrentQuestionEntity, res.wrongMap, res.halfRightMap, res.rightList, res.blankList);
        }
    }

    @Override
    public void onInitJudgeData(CSQJudgeRes res) {
        if (mSceneRoot != null) {
            QTCorrectFactor.initJudgeCorrectLayout(mSceneRoot, mCurrentQuestionEntity, res.rightList, res.wrongList, res.blankList);
        }
    }

    @Override
    public void onRefreshData(int index, List<? extends QTCorrectStuResultEntity> dataList) {

    }

    @Override
    public void onLoadMoreData(int index, List<? extends QTCorrectStuResultEntity> dataList) {

    }

    @Override
    public void onInitData(int index, List<? extends QTCorrectStuResultEntity> dataList) {

    }

    @Override
    public void onLoadStuInfoList(int index, List<QTStuInfo> stuInfoList) {

    }
}
