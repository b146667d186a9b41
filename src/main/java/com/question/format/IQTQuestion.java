package com.question.format;

/**
 * A question the question views can show; the scene type selects the scene that renders it.
 */
public interface IQTQuestion {

    int getSceneType();
}
