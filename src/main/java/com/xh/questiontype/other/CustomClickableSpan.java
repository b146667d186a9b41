package com.xh.questiontype.other;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;

/**
 * A clickable student name (or student list) in correcting text: a tap hands its text and id
 * to the name click listener of the question view.
 */
public class CustomClickableSpan extends ClickableSpan {

    private final String mData;
    private final long mId;

    public CustomClickableSpan(String data, long id) {
        mData = data;
        mId = id;
    }

    @Override
    public void onClick(View widget) {
        QTQuestionView.IQTNameClickListener listener = QTHelper.getQtNameClickListener(widget);
        if (listener != null) {
            listener.onClick(mData, mId);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
