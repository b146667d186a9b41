package com.xh.questiontype.correct.csq;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.utils.QTLatexUtils;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * A student's typed answer while correcting one question: name, answer, and the wrong/right
 * marks the teacher taps (the change goes to the adapter's proofread listener).
 */
public class QTCorrectStuTextBinder extends QTItemViewBinder<QTCorrectStuResultEntity, QTCorrectStuTextBinder.TextHolder> {

    @Override
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.dp2px(8);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull QTCorrectStuResultEntity item) {
        QTCorrectHelper.onBindStuName(item.getQTStuInfo(), holder.nameTv);
        QTResultEntity result = item.getResultEntity();
        SpannableStringBuilder reply = new SpannableStringBuilder();
        if (result == null || TextUtils.isEmpty(result.getStuReply())) {
            reply.append("未答");
        } else {
            QTLatexUtils.appendLatexStuReplySpan(reply, result.getStuReply(), holder.replyTv.getTextSize());
        }
        holder.replyTv.setText(reply);
        QTProofreadFactor.initTeacherProofreadLayout(holder.wrongIv, null, holder.rightIv, result);
        QTProofreadFactor.initProofreadListener(result, (proofreadResult, entity) -> {
            QTProofreadFactor.initTeacherProofreadLayout(holder.wrongIv, null, holder.rightIv, entity);
            ICorrectProofreadChangedListener listener = getProofreadChangedListener();
            if (listener != null) {
                listener.onProofreadChanged(proofreadResult, item);
            }
        }, holder.wrongIv, holder.rightIv);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView replyTv;
        final ImageView wrongIv;
        final ImageView rightIv;

        TextHolder(LinearLayout row) {
            super(row);
            nameTv = new TextView(row.getContext());
            replyTv = new TextView(row.getContext());
            replyTv.setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
            wrongIv = new ImageView(row.getContext());
            rightIv = new ImageView(row.getContext());
            int size = DensityUtil.dp2px(40);
            row.addView(nameTv, new LinearLayout.LayoutParams(DensityUtil.dp2px(96), ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(replyTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(wrongIv, new LinearLayout.LayoutParams(size, size));
            row.addView(rightIv, new LinearLayout.LayoutParams(size, size));
        }
    }
}
