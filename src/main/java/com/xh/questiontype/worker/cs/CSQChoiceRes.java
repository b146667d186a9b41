package com.xh.questiontype.worker.cs;

import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICSQAsyncCallback;

import java.util.List;
import java.util.Map;

/**
 * Choice question correcting: the students grouped by wrong answer and by half-right answer,
 * the students who are right and those who left it blank.
 */
public class CSQChoiceRes {

    public final ICSQAsyncCallback callback;
    public final Map<String, List<QTStuInfo>> wrongMap;
    public final Map<String, List<QTStuInfo>> halfRightMap;
    public final List<QTStuInfo> rightList;
    public final List<QTStuInfo> blankList;

    public CSQChoiceRes(CSQReq req, Map<String, List<QTStuInfo>> wrongMap, Map<String, List<QTStuInfo>> halfRightMap,
                        List<QTStuInfo> rightList, List<QTStuInfo> blankList) {
        this.callback = req.callback;
        this.wrongMap = wrongMap;
        this.halfRightMap = halfRightMap;
        this.rightList = rightList;
        this.blankList = blankList;
    }
}
