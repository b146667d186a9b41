package com.pribelio.widget.question.view;

import android.view.ViewGroup;

/**
 * Asked to add the reflection label view of a question into the given root.
 */
public interface IReflectLabelListener {
    void addReflectLabelView(ViewGroup root);
}
