/*
 * Binds one question item in a recycler list to a QuestionView and forwards four things to that
 * view: a handwriting draw type, an action type, an exhibition callback and a geometry listener.
 * The setters store each value in a field and also apply it to the view at once if the view
 * already exists. setValue reapplies the stored draw and action types after each question is set,
 * so a tool change made before binding still reaches the view. The geometry listener is set on the
 * view only while the view is attached to a window.
 */
package com.xh.acldstu.module.work.holder;

import android.view.View;

import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewHolderOld;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.view.qtstem.QuestionView;
import com.pribelio.widget.question.view.qtstem.YzyExhibitionLayout;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

public class CorrectShowBoardsListViewHolder extends BaseRecyclerViewHolderOld {

    private QuestionView qtTopic;
    /**
     * Drawing defaults to curve mode with action type 0 until setPaintTools is called.
     */
    private DrawType mDrawType = DrawType.CURVE;
    private int actionType = 0;
    private HandWritingView.IGeometryViewListener mGeometryViewListener = null;

    private YzyExhibitionLayout.OnExhibitionViewCallback mOnExhibitionViewCallback = null;

    public void setOnExhibitionViewCallback(YzyExhibitionLayout.OnExhibitionViewCallback onExhibitionViewCallback) {
        mOnExhibitionViewCallback = onExhibitionViewCallback;
    }

    public void setPaintTools(DrawType pDrawType, int pActionType) {
        mDrawType = pDrawType;
        actionType = pActionType;
        // qtTopic is null before bindView runs. In that case the values are only stored, and
        // setValue applies them later.
        if (qtTopic != null) {
            qtTopic.setDrawType(pDrawType);
            qtTopic.setActionType(pActionType);
        }
    }

    public void setGeometryViewListener(HandWritingView.IGeometryViewListener pGeometryViewListener) {
        // Only the first non-null listener is kept. Later calls, including calls with null, leave
        // the stored listener unchanged.
        if (mGeometryViewListener == null && pGeometryViewListener != null) {
            mGeometryViewListener = pGeometryViewListener;
            if (qtTopic != null) {
                qtTopic.setGeometryViewListener(mGeometryViewListener);
            }
        }
    }

    public CorrectShowBoardsListViewHolder(View itemView, int layoutId) {
        super(itemView, layoutId);
    }

    @Override
    protected void bindView(View itemView) {
        qtTopic = (QuestionView) CommonUtil.findView(itemView, R.id.qt_topic);
        // While the view is detached it holds no geometry listener. Each time the view returns to
        // a window, the listener is restored from the field.
        qtTopic.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (qtTopic != null && mGeometryViewListener != null) {
                    qtTopic.setGeometryViewListener(mGeometryViewListener);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (qtTopic != null) {
                    qtTopic.setGeometryViewListener(null);
                }
            }
        });
    }

    @Override
    protected void bindCustomView(View itemView, int layoutId) {

    }

    @Override
    public void setValue(int position, Object value) {
        // The untyped value is cast to QTExcellentQuestion, so any other type throws
        // ClassCastException here.
        setValue(position, (QTExcellentQuestion) value);
    }

    public void setValue(int position, QTExcellentQuestion topic) {

        // A null item hides the question view instead of binding anything.
        if (topic == null) {
            qtTopic.setVisibility(View.GONE);
            return;
        }
        qtTopic.setVisibility(View.VISIBLE);

        qtTopic.setOnExhibitionViewCallback(mOnExhibitionViewCallback);

        try {
            qtTopic.setQuestion(topic);
            // Draw and action types are applied after setQuestion, so the newly set question gets
            // the holder's current tools.
            qtTopic.setDrawType(mDrawType);
            qtTopic.setActionType(actionType);
        } catch (Exception pE) {
            pE.printStackTrace();
            ToastHelper.showLong("题目有误，请联系老师");
            LogManager.Companion.getInstance().writeException("题目信息有误", pE);
        }
    }
}
