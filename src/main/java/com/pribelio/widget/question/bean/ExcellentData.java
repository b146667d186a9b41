package com.pribelio.widget.question.bean;

import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;

/**
 * An excellent answer shown on a board: the answer's data with the question type and the name of
 * the board it is shown on.
 */
public class ExcellentData extends QTExcellentQuestion.QTExcellentData {

    private int questionType;
    private String showBoardName;

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getShowBoardName() {
        return showBoardName;
    }

    public void setShowBoardName(String showBoardName) {
        this.showBoardName = showBoardName;
    }
}
