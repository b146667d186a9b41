package com.pribelio.widget.question.scene.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribelio.widget.question.scene.ReviseItemStateEnum;
import com.pribelio.widget.question.view.ExpandOrCollapseClickAreView;

/**
 * The revise state label of a question and the views that show it, so that the label can be
 * restyled when the state changes.
 */
public class YzyReviseStateViewBean {
    public ReviseItemStateEnum reviseItemStateEnum;
    public ExpandOrCollapseClickAreView llReviseStateClickAre;
    public LinearLayout llReviseStateBg;
    public ImageView ivReviseStateIcon;
    public TextView tvReviseStateText;
    public ImageView ivExpandState;
    public TextView tvResetRevise;
}
