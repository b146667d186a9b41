/*
 * Callback pair keyed by question id, where each call carries the same two boolean flags.
 */
package com.xh.acldstu.module.work.listener;

public interface OnBadQuestionAmendListener {

    void onBadQuestionAmend(String questionId, boolean noLearn, boolean noAccredit);

    void onReviewOldQuestion(String questionId, boolean noLearn, boolean noAccredit);
}
