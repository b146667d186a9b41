package com.xh.questiontype.listener;

import com.xh.questiontype.correct.QTCorrectStuResultEntity;

/**
 * Told when the teacher changes the result (and score) of a student's answer while correcting.
 */
public interface ICorrectProofreadChangedListener {
    void onProofreadChanged(byte proofreadResult, QTCorrectStuResultEntity resultEntity);

    void onCorrectScoreAndProofreadChanged(String correctScore, double score, byte proofreadResult, QTCorrectStuResultEntity resultEntity);
}
