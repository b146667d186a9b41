package com.pribelio.widget.question.scene;

import android.view.View;

/**
 * Told when a button of the correct-revise-all scene is tapped, with the question's id.
 */
public interface OnViewClickListener {
    void click(View v, String questionId);
}
