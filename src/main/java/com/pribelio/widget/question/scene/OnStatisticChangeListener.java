package com.pribelio.widget.question.scene;

import com.pribelio.widget.question.scene.bean.ReviseStatistic;

/**
 * Asked for the current revise counts when the teacher switches the revise tabs.
 */
public interface OnStatisticChangeListener {
    ReviseStatistic getStatistic();
}
