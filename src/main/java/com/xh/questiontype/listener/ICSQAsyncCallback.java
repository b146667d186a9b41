/*
 * Callback methods receive the loaded results of correct-single-question work: the choice and
 * judge summaries, the first, refreshed and further pages of student results, and student lists.
 * Each of the list results carries an int index along with it.
 */
package com.xh.questiontype.listener;

import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.worker.cs.CSQChoiceRes;
import com.xh.questiontype.worker.cs.CSQJudgeRes;

import java.util.List;

/**
 * Results of the correct-single-question work done by QTWorker, delivered on the main thread.
 */
public interface ICSQAsyncCallback {
    void onInitChoiceData(CSQChoiceRes res);

    void onInitJudgeData(CSQJudgeRes res);

    void onInitData(int index, List<? extends QTCorrectStuResultEntity> dataList);

    void onRefreshData(int index, List<? extends QTCorrectStuResultEntity> dataList);

    void onLoadMoreData(int index, List<? extends QTCorrectStuResultEntity> dataList);

    void onLoadStuInfoList(int index, List<QTStuInfo> stuInfoList);
}
