package com.xh.acldlib.sheet;

import com.xh.acldlib.sheet.bean.SheetQuestionBean;

/**
 * Notified when the score of a handwritten question is changed.
 */
public interface ISheetWriteCorrectCallback {
    /**
     * 手写题目评分改变
     *
     * @param showText        修改后的字符串
     * @param sheetQuestionBean 修改后的对象
     */
    void onWriteScoreChange(String showText, SheetQuestionBean sheetQuestionBean);

}
