/*
 * Builds the header row for one student in the correction list and lets the teacher expand or
 * collapse that student's wrong answers inline. Binding reads the adapter item right after the
 * header: a revise entity there means the row is collapsed, and anything else means wrong-answer
 * rows are already shown. Tapping the label's parent either inserts wrong-answer rows directly
 * after the header or removes rows until the next revise entity, then rebinds the header. The
 * badge's visibility serves as the expand-or-collapse state, and the badge's tag guards against a
 * repeated tap before that rebind.
 */
package com.xh.questiontype.correct.crsq;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCRSQReviseEntity;
import com.xh.questiontype.correct.QTCRSQStuInfoEntity;
import com.xh.questiontype.correct.QTCRSQStuResultEntity;
import com.xh.questiontype.correct.QTCRSQStuSectionResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.multitype.QTMultiTypeAdapter;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

/**
 * 客观题学生页面头部信息布局.
 */
public class QTCRSQStuInfoBinder extends QTItemViewBinder {

  @Override
  protected StuInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    // The holder keeps the binder so its click handler can reach the adapter, the question content
    // and the text size.
    return new StuInfoHolder(this, inflater.inflate(R.layout.qt_item_resive_stuinfo, parent, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
    onBindViewHolder((StuInfoHolder) holder, (QTCRSQStuInfoEntity) item);
  }

  protected void onBindViewHolder(StuInfoHolder holder, QTCRSQStuInfoEntity stuInfoEntity) {
    QTStuInfo stuInfo = stuInfoEntity.getStuInfo();
    holder.nameTv.setTag(stuInfo);
    holder.nameTv.setText(QTCorrectUtils.formatStuInfoBuilder(stuInfo));
    holder.clickView.setTag(stuInfoEntity);

    int position = getPosition(holder);
    QTMultiTypeAdapter qtAdapter = getQTAdapter();
    Object nextItem = qtAdapter.getItem(position + 1);
    // 下一项不是批订项，说明错回答已展开
    boolean replaceAnswer = !(nextItem instanceof QTCRSQReviseEntity);
    Context context = holder.showAnswerTv.getContext();
    Resources resources = context.getResources();
    // Expanded shows "收起" with no badge; collapsed shows "错回答" and shows the badge only when some
    // answer is wrong, greying the label otherwise.
    if (replaceAnswer){
      holder.badgeTv.setVisibility(View.GONE);
      holder.showAnswerTv.setText("收起");
      holder.showAnswerTv.setTextColor(resources.getColor(R.color.qt_color_333333));
    }else {
      if (stuInfoEntity.isAllRight()){
        holder.badgeTv.setVisibility(View.GONE);
        holder.showAnswerTv.setTextColor(resources.getColor(R.color.qt_color_999999));
      }else {
        holder.badgeTv.setVisibility(View.VISIBLE);
        holder.showAnswerTv.setTextColor(resources.getColor(R.color.qt_color_333333));
      }
      holder.showAnswerTv.setText("错回答");
    }
    // A tap sets this tag and the notifyItemChanged at the end of that tap rebinds here and clears
    // it, so the tap guard only blocks taps that land before the rebind.
    holder.badgeTv.setTag(null);
  }

  static class StuInfoHolder extends RecyclerView.ViewHolder {
    QTCRSQStuInfoBinder mBinder;
    TextView nameTv;
    ViewGroup clickView;
    TextView showAnswerTv;
    View badgeTv;

    StuInfoHolder(QTCRSQStuInfoBinder binder, View viewItem) {
      super(viewItem);
      this.mBinder = binder;
      nameTv = viewItem.findViewById(R.id.qt_item_student_name_tv);
      showAnswerTv = viewItem.findViewById(R.id.qt_item_show_answer_tv);
      // The clickable area is the label's parent, cast to ViewGroup, so taps anywhere in that
      // container toggle the list.
      clickView = (ViewGroup) showAnswerTv.getParent();
      badgeTv = viewItem.findViewById(R.id.qt_badge);
      nameTv.setOnClickListener(v -> {
        QTStuInfo stuInfo = (QTStuInfo) v.getTag();
        if (stuInfo == null) {
          return;
        }
        QTQuestionView.IQTNameClickListener qtNameClickListener = QTHelper.getQtNameClickListener(v);
        if(qtNameClickListener!=null) {
          qtNameClickListener.onClick(stuInfo.getStuName(),stuInfo.getStuId());
        }
      });
      clickView.setOnClickListener(v -> {
        QTCRSQStuInfoEntity stuInfoEntity = (QTCRSQStuInfoEntity) v.getTag();
        if (stuInfoEntity == null) {
          return;
        }
        boolean astRight = stuInfoEntity.isAllRight();
        // A student with every answer right only gets a toast, and the list is left unchanged.
        if (astRight) {
          //  无错题
          Toast.makeText(XhBaseApplication.getXhBaseApplication(),"没有错误回答",Toast.LENGTH_SHORT).show();
          return;
        } else {
          // The tag holds the label the earlier tap acted on; while the label still reads the
          // same, that tap has not been rebound yet, so this one is dropped.
          if (badgeTv.getTag()!=null && showAnswerTv.getText().equals(badgeTv.getTag())){
            QTLogUtils.i("StuInfoHolder",showAnswerTv.getText()+"---"+badgeTv.getTag());
            return;
          }
        }

        int headPosition = getAdapterPosition();
        int answerPosition = headPosition + 1;
        QTMultiTypeAdapter adapter = mBinder.getQTAdapter();
        QTQuestionContent content = mBinder.getQuestionContent();
        // A question system type of 10 inserts one combined section row; any other value inserts
        // one row per wrong result.
        boolean isMultiSubSection = content.getQuestionSystemType() == 10;
        SparseArray<QTResultEntity> resultDataArray = stuInfoEntity.getStuResultDataSparse();

        if (badgeTv.getVisibility() == View.VISIBLE){
          badgeTv.setTag("错回答");
          QTLogUtils.i("StuInfoHolder","错回答");
          if (!isMultiSubSection){
            // Each result whose proofread value is not 1 is inserted at head plus the running
            // count, keeping order: values [1, 0, 2] give rows at head+1 and head+2, then one
            // range notification from answerPosition with count 2.
            int error = 0;
            for (int i = 0; i < resultDataArray.size(); i++) {
              int keyAt = resultDataArray.keyAt(i);
              QTResultEntity resultEntity = resultDataArray.get(keyAt);
              int proofreadResult = resultEntity.getProofreadResult();
              if (proofreadResult == 1){
                continue;
              }
              ++error;
              adapter.insertItem(headPosition + error,new QTCRSQStuResultEntity(stuInfoEntity.getStuInfo(),resultEntity));
            }
            adapter.notifyItemRangeInserted(answerPosition,error);
          }else {
            // The section result is read under key 0, with a new entity as the fallback when that
            // key is absent.
            QTResultEntity resultEntity = resultDataArray.get(0,new QTResultEntity());
            byte sectionProofreadResult = resultEntity.getSectionProofreadResult();
            // 未批改时自动判分
            if ((sectionProofreadResult == -1
                ? QTDoingFactor.autoProofreadMultiSubSectionType(content, resultDataArray)
                : sectionProofreadResult) == 1) {
              //  无错题
              return;
            }
            // The section text is formatted once here, at the binder's text size, with the
            // student's results, and stored in the inserted entity.
            float textSizePx = mBinder.getTextSizePx();
            SpannableStringBuilder sectionBuilder =
                QTQuestionUtils.getFormatSectionBuilder(content.getSectionOriginContent(),textSizePx, resultDataArray);
            adapter.insertItem(answerPosition, new QTCRSQStuSectionResultEntity(stuInfoEntity.getStuInfo(),resultEntity,sectionBuilder));
            adapter.notifyItemInserted(answerPosition);
          }
        }else {
          badgeTv.setTag("收起");
          QTLogUtils.i("StuInfoHolder","收起");
          List<Object> dataList = adapter.getDataList();
          // On an empty list the tap returns without the header refresh.
          if(QTUtils.isListEmpty(dataList)) return;
          // Rows are removed at the same index until a revise entity or the end of the list: with
          // the header at 3, wrong rows at 4 and 5 and a revise row at 6, index 4 is removed
          // twice.
          while (answerPosition < dataList.size()) {
            Object targetEntity = dataList.get(answerPosition);
            if (!(targetEntity instanceof QTCRSQReviseEntity)) {
              dataList.remove(answerPosition);
              adapter.notifyItemRemoved(answerPosition);
            } else {
              break;
            }
          }
        }

        // Rebinding the header re-reads the next item, so the label and badge match the new state
        // and the guard tag is cleared.
        adapter.notifyItemChanged(headPosition);
      });
    }
  }


}
