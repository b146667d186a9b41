package com.xh.questiontype.correct.csq;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.correct.QTCorrectStuSectionResultEntity;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * A student's section (sentence-break) answer while correcting one question: name, the text with
 * the student's breaks marked, and the result mark.
 */
public class QTCorrectStuSubSectionBinder extends QTItemViewBinder<QTCorrectStuSectionResultEntity, QTCorrectStuSubSectionBinder.SectionHolder> {

    @Override
    protected SectionHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(8);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull SectionHolder holder, @NonNull QTCorrectStuSectionResultEntity item) {
        QTCorrectHelper.onBindStuName(item.getQTStuInfo(), holder.nameTv);
        holder.sectionTv.setText(item.getSectionBuilder());
        QTProofreadFactor.initShowProofreadResult(holder.proofreadIv, item.getResultEntity());
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView sectionTv;
        final ImageView proofreadIv;

        SectionHolder(LinearLayout row) {
            super(row);
            LinearLayout head = new LinearLayout(row.getContext());
            nameTv = new TextView(row.getContext());
            proofreadIv = new ImageView(row.getContext());
            head.addView(nameTv);
            head.addView(proofreadIv);
            row.addView(head);
            sectionTv = new TextView(row.getContext());
            row.addView(sectionTv);
        }
    }
}
