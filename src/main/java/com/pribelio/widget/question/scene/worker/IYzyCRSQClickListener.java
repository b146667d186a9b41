package com.pribelio.widget.question.scene.worker;

/**
 * Told of the taps in the correct-revise-by-question scene: a student's reply, and copying the
 * handwriting of the current or of another tab.
 */
public interface IYzyCRSQClickListener {
    void onResponseClick(long stuId, String stuName);

    void onCopyHandWriting();

    void onCopyOtherWriting(boolean isReviseTab, String firstStroke);
}
