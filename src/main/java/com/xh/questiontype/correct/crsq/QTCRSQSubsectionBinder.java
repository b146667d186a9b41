/*
 * Shows one combined wrong-answer row for a multi-subsection question: a proofread result icon
 * taken from the student's result entity, and section text that the student header binder already
 * formatted when it inserted this row.
 */
package com.xh.questiontype.correct.crsq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCRSQStuSectionResultEntity;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.multitype.QTItemViewBinder;

/**
 * 客观题小问回答布局.
 */
public class QTCRSQSubsectionBinder extends QTItemViewBinder {

  @Override
  protected SubsectionHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    return new SubsectionHolder(inflater.inflate(R.layout.qt_item_revise_subsection, parent, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
    onBindViewHolder((SubsectionHolder) holder, (QTCRSQStuSectionResultEntity) item);
  }

  protected void onBindViewHolder(SubsectionHolder holder, QTCRSQStuSectionResultEntity wrongAnswerEntity) {
    QTResultEntity resultEntity = wrongAnswerEntity.getResultEntity();
    // The icon state comes from the result entity, while the text is reused as built rather than
    // formatted again on each bind.
    QTProofreadFactor.initShowProofreadResult(holder.proofreadIv, resultEntity);
    holder.subsectionTv.setText(wrongAnswerEntity.getSectionBuilder());
  }

  static class SubsectionHolder extends RecyclerView.ViewHolder{
    ImageView proofreadIv;
    TextView subsectionTv;

    SubsectionHolder(View viewItem) {
      super(viewItem);
      proofreadIv = viewItem.findViewById(R.id.qt_proofread_iv);
      subsectionTv = viewItem.findViewById(R.id.qt_item_stu_subsection_tv);
    }
  }

}
