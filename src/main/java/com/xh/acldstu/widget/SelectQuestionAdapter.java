/*
 * Binds each SelectQuestionBean to a numbered item whose background colour shows its state.
 */
package com.xh.acldstu.widget;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.SelectQuestionBean;

import java.util.List;

/**
 * 查错题adapter
 */
public class SelectQuestionAdapter extends BaseQuickAdapter {

    public SelectQuestionAdapter(List<SelectQuestionBean> mList) {
        super(R.layout.item_select_question, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TextView textView = (TextView) helper.getView(R.id.position);
        SelectQuestionBean t = (SelectQuestionBean) item;
        // mutate() gives this item its own drawable state, so setting the colour does not tint
        // other items that share the same background resource.
        GradientDrawable mGroupDrawable = (GradientDrawable) textView.getBackground().mutate();
        // Current wins over finish state: a current question with state 2 still gets the current
        // colour. States 2 and 0 each have their own colour, and any other state falls to the last
        // one.
        if (t.isCurrent()) {
            mGroupDrawable.setColor(textView.getContext().getResources().getColor(R.color.color_2fb389));
        } else if (t.getFinishState() == 2) {
            mGroupDrawable.setColor(textView.getContext().getResources().getColor(R.color.color_73CEAF));
        } else if (t.getFinishState() == 0) {
            mGroupDrawable.setColor(textView.getContext().getResources().getColor(R.color.qt_color_c6c6c6));
        } else {
            mGroupDrawable.setColor(textView.getContext().getResources().getColor(R.color.brown_fabd4f));
        }
        helper.setText(R.id.position, String.valueOf(t.getPosition()));
    }
}
