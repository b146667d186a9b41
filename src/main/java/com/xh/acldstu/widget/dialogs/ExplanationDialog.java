/*
 * Shows a question's explanation, passed as a string argument, by rendering it with
 * JsoupBuilderUtils into a scrollable text view; with no explanation it shows an empty-state text
 * instead. newInstance stores the string in the fragment arguments and onCreate copies it into
 * mExplainContent. convertView needs that field filled, and it renders the text and toggles the
 * two views.
 */
package com.xh.acldstu.widget.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.acldstu.R;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;
import com.xh.questiontype.utils.JsoupBuilderUtils;
import com.pribelio.component.base.log.LogManager;

/**
 * 类名：ExplanationDialog
 * 功能：题目详解弹窗
 */
public class ExplanationDialog extends BaseDialog {
    private static final String KEY_PARAMS = "key_explain";
    /**
     * Starts empty, so a dialog created without arguments shows the empty state.
     */
    private String mExplainContent = "";

    public static ExplanationDialog newInstance(String answer) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PARAMS, answer);
        ExplanationDialog fragment = new ExplanationDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key yields null here, which TextUtils.isEmpty below also treats
            // as empty.
            mExplainContent = getArguments().getString(KEY_PARAMS);
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        holder.getView(R.id.tvLectureClose).setOnClickListener(view -> {
            dismiss();
        });
        TextView mTvEmpty = holder.getView(R.id.tv_empty);
        TextView mTvExplain = holder.getView(R.id.explaintTextView);
        // Lets the text scroll within its bounds when it is longer than the view.
        mTvExplain.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (!TextUtils.isEmpty(mExplainContent)) {
            // A rendering failure is printed and logged with the raw content, and the explanation
            // view is still shown below instead of the empty text.
            try {
                JsoupBuilderUtils.fromBuilder(mTvExplain, mExplainContent,
                        ContextCompat.getColor(getContext(), R.color.red),
                        ContextCompat.getColor(getContext(), R.color.explainTextColor),
                        18, 384);
            } catch (Exception e) {
                e.printStackTrace();
                LogManager.Companion.getInstance().writeException("显示详解异常，详解内容：" + mExplainContent + "，异常：" + e.getMessage());
            }

            mTvEmpty.setVisibility(View.GONE);
            mTvExplain.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvExplain.setVisibility(View.GONE);
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.explain_dialog;
    }

}
