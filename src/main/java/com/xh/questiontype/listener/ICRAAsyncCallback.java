package com.xh.questiontype.listener;

import com.xh.questiontype.correct.QTStuInfo;

import java.util.List;

/**
 * Result of the correct-revise-all work: the students who have not revised yet.
 */
public interface ICRAAsyncCallback {
    void onLoadedNoReviseStuInfoList(List<QTStuInfo> stuInfoList);
}
