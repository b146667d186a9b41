/*
 * Shows a confirmation dialog whose prompt and buttons depend on a type passed through the
 * fragment arguments. newInstance packs the type and message into a Bundle, and onCreate reads
 * them back into mType and msg. convertView then looks up the four text views, routes their clicks
 * to this class and calls bindData, which relies on those two fields. A button press that is not
 * rejected as a fast double click goes to the optional SubmitClickListener, and the dialog then
 * closes.
 */
package com.xh.acldstu.widget.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;

/**
 * 提交作业Dialog
 */

public class SubmitDialog extends BaseDialog implements View.OnClickListener {

    // 参数 提交类型
    public static final String KEY_PARAMS1 = "params1";
    // 参数 提交的提示语
    public static final String KEY_PARAMS2 = "params2";

    // 提交类型 校对
    public static final int PROOFREAD = 3;
    // 提交类型
    public static final int DONE = 4;

    private TextView tvMsg;//提示语
    private TextView tvSubmit;//提交
    private TextView tvHelp;//帮助
    private TextView tvBack;//取消

    private SubmitClickListener submitClickListener;
    private int mType;//提交的类型
    private String msg = "";//提示语

    /**
     * 创建Dialog，type为提交类型，msg为提示语
     */
    public static SubmitDialog newInstance(int type, String msg) {
        // The Bundle is the only way the type and message reach the dialog, so building it with
        // new SubmitDialog() and no arguments leaves mType at 0 and msg empty.
        AppMethodBeat.i(6617);
        Bundle args = new Bundle();
        args.putInt(KEY_PARAMS1, type);
        args.putString(KEY_PARAMS2, msg);
        SubmitDialog dialog = new SubmitDialog();
        dialog.setArguments(args);
        AppMethodBeat.o(6617);
        return dialog;
    }

    /**
     * Returns this, so newInstance(...).setSubmitClickListener(...) can be chained. The listener
     * is a plain field and is not kept in the arguments Bundle.
     */
    public SubmitDialog setSubmitClickListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(6622);
        super.onCreate(savedInstanceState);
        // The arguments are kept by the fragment, so a restore from saved state reads them again.
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_PARAMS1);
            msg = getArguments().getString(KEY_PARAMS2);
        }
        AppMethodBeat.o(6622);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_for_submit;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        AppMethodBeat.i(6624);
        tvMsg = holder.getView(R.id.tv_msg);
        tvSubmit = holder.getView(R.id.tv_submit);
        tvHelp = holder.getView(R.id.tv_help);
        tvBack = holder.getView(R.id.tv_back);
        tvSubmit.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        bindData();
        AppMethodBeat.o(6624);
    }


    /**
     * 填充内容
     */
    private void bindData() {
        AppMethodBeat.i(6627);
        // The help button appears only for type 1; PROOFREAD and DONE both end with it hidden.
        tvHelp.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        // For PROOFREAD, the back button is relabelled as continuing proofreading and submit is
        // hidden. The only way out is then the back button, which calls onBack.
        if (mType == PROOFREAD) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setText("继续校对");
            tvSubmit.setVisibility(View.GONE);
        }

        // DONE replaces the msg passed to newInstance with a fixed warning that answers cannot be
        // changed after submitting, so the caller's message is ignored for this type.
        if (mType == DONE) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setText("取消");
            tvHelp.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("提交");
            msg = "提交后作业回答不可再修改";
        }

        tvMsg.setText(msg);
        AppMethodBeat.o(6627);
    }

    @Override
    public void onClick(View v) { // 点击后关闭 Dialog
        AppMethodBeat.i(6630);
        // A rejected fast double click returns before dismiss, so the dialog stays open.
        if (OnClickHelper.isFastDoubleClick()) {
            AppMethodBeat.o(6630);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_submit: //提交
                if (null != submitClickListener) {
                    submitClickListener.onSubmit(v);
                }
                break;
            case R.id.tv_help: //帮助
                if (null != submitClickListener) {
                    submitClickListener.onHelp(v);
                }
                break;
            case R.id.tv_back: //返回
                if (null != submitClickListener) {
                    submitClickListener.onBack(v);
                }
                break;

        }
        // Runs after every button, including when no listener is set, so each accepted click
        // closes the dialog.
        dismiss();
        AppMethodBeat.o(6630);
    }

    /**
     * 点击事件
     */
    public interface SubmitClickListener {

        void onSubmit(View view);

        void onHelp(View view);

        void onBack(View view);

    }

    /**
     * No-op implementation, so a caller can override only the callbacks it needs.
     */
    public static class SimpleSubmitClickListener implements SubmitClickListener {

        @Override
        public void onSubmit(View view) {

        }

        @Override
        public void onHelp(View view) {

        }

        @Override
        public void onBack(View view) {

        }
    }
}
