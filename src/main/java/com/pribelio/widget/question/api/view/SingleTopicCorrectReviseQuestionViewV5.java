/*
 * Specializes the single-topic correct-and-revise question view for the V5 work version. It
 * reports WORK_V5, attaches the async load listener to the inner question view before binding, and
 * supplies V5 read and write data handlers. All three constructors simply pass their arguments to
 * the parent.
 */
package com.pribelio.widget.question.api.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTQuestionView;
import com.pribelio.component.base.consts.WorkVersionEnum;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.listener.IExceptionCallback;
import com.pribelio.widget.question.data.read.IReadData;
import com.pribelio.widget.question.data.read.impl.ReadAllCorrectV5;
import com.pribelio.widget.question.data.write.IWriteData;
import com.pribelio.widget.question.data.write.impl.WriteSingleTopicCorrectReviseV5;

public class SingleTopicCorrectReviseQuestionViewV5 extends SingleTopicCorrectReviseQuestionView {

    public SingleTopicCorrectReviseQuestionViewV5(Context context) {
        super(context);
    }

    public SingleTopicCorrectReviseQuestionViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleTopicCorrectReviseQuestionViewV5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WorkVersionEnum getWorkVersion() {
        return WorkVersionEnum.WORK_V5;
    }

    @Override
    public void bindData(String workKey, IQuestionInfo questionInfo, IQuestionData questionData, QTQuestionView.ICorrectReviseAsyncLoadListener correctReviseAsyncLoadListener, IExceptionCallback exceptionCallback) {
        AppMethodBeat.i(89573);
        // The listener is attached before any binding step, so it is already in place when the
        // parent bind runs.
        questionView.setCorrectReviseAsyncLoadListener(correctReviseAsyncLoadListener);
        // The work key is registered on the view before the data bind that follows.
        bindWorkId(workKey);
        // Calls the parent's onSuperBindData rather than bindData, and passes this view's scene
        // factory.
        super.onSuperBindData(workKey, questionInfo, questionData, getSceneFactory(), exceptionCallback);
        AppMethodBeat.o(89573);
    }

    @Override
    public IReadData getReadData() {
        AppMethodBeat.i(89574);
        // Each call returns a new ReadAllCorrectV5, so no reader instance is shared between calls.
        IReadData readData = new ReadAllCorrectV5();
        AppMethodBeat.o(89574);
        return readData;
    }

    @Override
    public IWriteData getWriteData() {
        AppMethodBeat.i(89575);
        // Also returns a fresh instance on every call, here the V5 single-topic revise writer.
        IWriteData writeData = new WriteSingleTopicCorrectReviseV5();
        AppMethodBeat.o(89575);
        return writeData;
    }
}
