/*
 * Shows one showcased answer in a list row by handing a QTExcellentQuestion to a QuestionView, and
 * hides the row when there is none. The exhibition callback must be set before setData, because
 * setData copies it onto the view.
 */
package com.xh.acldstu.module.work.v4.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.view.qtstem.QuestionView;
import com.pribelio.widget.question.view.qtstem.YzyExhibitionLayout;

public class CorrectShowBoardsListViewHolderV4 extends BaseQuestionRecyclerViewHolder {

    private final QuestionView qtTopic;
    private YzyExhibitionLayout.OnExhibitionViewCallback mOnExhibitionViewCallback = null;

    public void setOnExhibitionViewCallback(YzyExhibitionLayout.OnExhibitionViewCallback onExhibitionViewCallback) {
        mOnExhibitionViewCallback = onExhibitionViewCallback;
    }

    public CorrectShowBoardsListViewHolderV4(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_correct_show_answer, parent, false));
        qtTopic = itemView.findViewById(R.id.qt_topic);
    }

    public void setData(QTExcellentQuestion exhibitionBean) {
        if (exhibitionBean == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // Attached before setQuestion so the view already holds the callback while it builds.
            // A callback that was never set is passed on as null.
            qtTopic.setOnExhibitionViewCallback(mOnExhibitionViewCallback);
            try {
                // Any exception thrown while the question is set is caught here, so one bad item
                // does not escape the bind. It is printed, shown to the user as a long toast and
                // written to the log.
                qtTopic.setQuestion(exhibitionBean);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showLong("题目有误，请联系老师");
                LogManager.Companion.getInstance().writeException("V4 题目信息有误",e);
            }
        }
    }

}
