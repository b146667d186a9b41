/*
 * Each constructor calls the abstract init, and setData stores the question and then calls
 * refreshView. Subclasses must therefore create their child views in init before refreshView reads
 * them. init runs inside this class's constructor, before a subclass's own field initializers, so
 * a subclass field with an initializer is reset after init assigns it.
 */
package com.xh.questiontype.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;

/**
 * One answer on the exhibition board: subclasses build the views (init) and fill them
 * (refreshView) from the question.
 */
public abstract class ExhibitionLayout extends LinearLayout {

    /**
     * This class never assigns these fields; subclasses fill them in init.
     */
    protected QTExcellentQuestion qtExcellentQuestion;
    protected TextView tvStuName;
    protected ImageView ivProofreadResult;
    protected ImageView ivDrawingImg;
    protected ImageView ivExcellent;
    protected HandWritingView mStuReplyHwBg;
    protected HandWritingView mCorrectStrokesHwBg;

    public ExhibitionLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ExhibitionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExhibitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor loads data at once. The other constructors leave qtExcellentQuestion
     * null until setData is called.
     */
    public ExhibitionLayout(Context context, QTExcellentQuestion question) {
        super(context);
        init();
        setData(question);
    }

    public void setData(QTExcellentQuestion question) {
        qtExcellentQuestion = question;
        refreshView();
    }

    protected abstract void init();

    protected abstract void refreshView();
}
