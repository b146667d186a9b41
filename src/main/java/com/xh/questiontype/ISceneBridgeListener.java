package com.xh.questiontype;

import com.question.format.IQTQuestion;
import com.xh.questiontype.bean.QTResultEntity;

/**
 * Between a question's stem and its scene: the scene learns its stem, and the stem tells the
 * scene when the student picks another blank or taps a result mark in the stem.
 */
public interface ISceneBridgeListener {

    void bindStem(IStemView<? extends IQTQuestion> stemView);

    /**
     * The selected answer (blank) changed from oldIndex to newIndex.
     */
    void change(int oldIndex, int newIndex);

    void onStemProofreadImgClick(byte type, QTResultEntity resultEntity);
}
