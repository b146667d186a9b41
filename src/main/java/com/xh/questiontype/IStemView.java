package com.xh.questiontype;

import android.view.View;

import com.question.format.IQTQuestion;

/**
 * What shows a question's stem content.
 */
public interface IStemView<T extends IQTQuestion> {

    /**
     * The view to add to the layout.
     */
    View getStemView();

    /**
     * The view that draws the content (the stem view itself or a view inside it).
     */
    View getStemImplView();

    void addStemBridge(ISceneBridgeListener bridge);

    void setQuestion(T question);

    /**
     * Takes a JSON command, e.g. {"index": 2} to select the third blank.
     */
    void load(String json);
}
