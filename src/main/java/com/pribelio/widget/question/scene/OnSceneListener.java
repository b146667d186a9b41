package com.pribelio.widget.question.scene;

import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean;

import java.util.List;

/**
 * Told what the student does in a question scene: opening an answer image, expanding or
 * collapsing a question, and the revise state label being built.
 */
public interface OnSceneListener {

    void onClickReviewImage(int position, List<String> answerUrls);

    void onExpandOrCollapseStateChanged(String topicId, boolean expand);

    void onReviseStateStyleView(String topicId, YzyReviseStateViewBean stateViewBean);
}
