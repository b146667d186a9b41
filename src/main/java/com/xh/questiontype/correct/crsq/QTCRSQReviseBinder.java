/*
 * Builds one correction row for a student's revision: it draws the student's revision strokes into
 * a background view that cannot be written on, shows an answer image when one applies, and
 * prepares a teacher handwriting view for red-pen correction strokes. Binding stores the student
 * info and result entity as tags on the teacher view, and attaching reads those tags back to
 * reset, size and fill that view and register its change listener, so bind must run before attach.
 * A rewrite button flips the entity's repeat-revise flags and reports the change to listeners
 * looked up through the view. Detaching only logs, and only in debug builds.
 */
package com.xh.questiontype.correct.crsq;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTCRSQReviseEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

/**
 * 客观题批订布局.
 */
public class QTCRSQReviseBinder extends QTItemViewBinder {

  private static final String TAG = QTCRSQReviseBinder.class.getSimpleName();

  @Override
  protected ReviseHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    return new ReviseHolder(inflater.inflate(R.layout.qt_item_resive_data, parent, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
    onBindViewHolder((ReviseHolder) holder, (QTCRSQReviseEntity) item);
  }

  protected void onBindViewHolder(ReviseHolder holder, QTCRSQReviseEntity correctEntity) {

    QTResultEntity reviseData = correctEntity.getReviseData();
    String stuReviseData = reviseData.getStuReviseData();
    // Holders are recycled, so the background strokes are redrawn from this row's data on every
    // bind.
    HandWritingViewHelper.getHandWriteViewByStroke(holder.strokesHwBg, stuReviseData, -1, true);

    // The click listener is created once per holder, so it reads the row's current entity from
    // this tag rather than capturing it.
    holder.rewriteBtn.setTag(correctEntity);
    boolean selected = reviseData.isTchRepeatRevise();
    // Restoring the selection from the data stops a recycled button from keeping the previous
    // row's state.
    holder.rewriteBtn.setSelected(selected);

    QTQuestionContent questionContent = getQuestionContent();
    String fileDrawingUrl = questionContent.getFileDrawingUrl();
    int answerImgWidth = questionContent.getAnswerImgWidth();
    int answerImgHeight = questionContent.getAnswerImgHeight();

    // The image is hidden when there is no URL or when the entity says not to show it; GONE also
    // frees its space.
    if(TextUtils.isEmpty(fileDrawingUrl) || !reviseData.isShowAnswerImg()) {
      holder.drawingIv.setVisibility(View.GONE);
    } else {
      holder.drawingIv.setVisibility(View.VISIBLE);
      QTDoingFactor.loadAnswerImg(holder.drawingIv, fileDrawingUrl, answerImgWidth, answerImgHeight,
          reviseData);
    }

    // 更多批订相关
    holder.teacherCorrectHWV.setTag(R.id.qt_tag_stu_info, correctEntity.getStuInfo());
    // Attach and detach cast these tags straight back and call methods on them, so a row attached
    // without this bind would throw a NullPointerException there.
    holder.teacherCorrectHWV.setTag(R.id.qt_tag_result_entity, correctEntity.getReviseData());
    holder.teacherCorrectHWV.setMinimumHeight(QTHandWriteViewFactor.sDefScienceHeight);
  }

  @Override
  protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    onViewAttachedToWindow((ReviseHolder) holder);
  }

  protected void onViewAttachedToWindow(ReviseHolder holder) {
    super.onViewAttachedToWindow(holder);
    HandWritingView teacherCorrectHWV = holder.teacherCorrectHWV;
    QTResultEntity resultEntity =
        (QTResultEntity) teacherCorrectHWV.getTag(R.id.qt_tag_result_entity);
    QTStuInfo stuInfo = (QTStuInfo) teacherCorrectHWV.getTag(R.id.qt_tag_stu_info);

    // The recycled view is reset with red for both pen colour arguments before this row's strokes
    // are loaded.
    QTHWHelper.resetHW(teacherCorrectHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);

    String stuReviseData = resultEntity.getStuReviseData();
    String tchCorrectReviseData = resultEntity.getTchCorrectReviseData();
    int[] strokesMaxHeights =
        HandWritingViewHelper.getStrokesMaxHeights(stuReviseData, tchCorrectReviseData);
    // The height is the larger of the default height and the second value computed from both
    // stroke strings; with a default of 300 and a value of 450 it is 450, and with 120 it stays
    // 300.
    int initHeight = Math.max(QTHandWriteViewFactor.sDefScienceHeight, strokesMaxHeights[1]);

    // After the saved teacher strokes are drawn at that height, the following call registers
    // listeners with this row's entity and student info, so later edits stay tied to this row.
    HandWritingViewHelper.getHandWriteViewByStroke(teacherCorrectHWV, tchCorrectReviseData,
        initHeight, true);
    // 处理批订相关
    QTHandWriteViewFactor.addHWChangedAndGeometryListener(teacherCorrectHWV, resultEntity,
        2064, stuInfo);
  }

  @Override
  protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    onViewDetachedFromWindow((ReviseHolder) holder);
  }

  protected void onViewDetachedFromWindow(ReviseHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // The tags read here are the ones set in bind.
    if(QTUtils.IS_DEBUG) {
      HandWritingView teacherCorrectHWV = holder.teacherCorrectHWV;
      QTStuInfo stuInfo = (QTStuInfo) teacherCorrectHWV.getTag(R.id.qt_tag_stu_info);
      QTResultEntity resultEntity =
          (QTResultEntity) teacherCorrectHWV.getTag(R.id.qt_tag_result_entity);
      QTLogUtils.i(TAG, "name : [" + stuInfo.getStuName() + "]; 批订笔迹 : ["
          + resultEntity.getTchCorrectReviseData() + "]; position : [" + holder.getAdapterPosition()
          + "].");
    }
  }

  /**
   * Looks up the views once and wires the rewrite button; all per-row data arrives later through
   * view tags.
   */
  static class ReviseHolder extends RecyclerView.ViewHolder {

    // 笔迹
    HandWritingView teacherCorrectHWV;
    // 重写
    Button rewriteBtn;
    // 学生笔迹背景
    HandWritingView strokesHwBg;
    // 解答图
    ImageView drawingIv;

    ReviseHolder(View viewItem) {
      super(viewItem);
      teacherCorrectHWV = viewItem.findViewById(R.id.qt_correct_revise_hwv);
      rewriteBtn = viewItem.findViewById(R.id.qt_item_rewrite_btn);
      strokesHwBg = viewItem.findViewById(R.id.qt_strokes_bg_hw);
      // 学生答案背景笔迹一定不可写
      strokesHwBg.closeHandWrite();
      drawingIv = viewItem.findViewById(R.id.qt_drawing_img);
      // Caps the image at twice the default height and at the screen width; with adjustViewBounds
      // it keeps its aspect ratio within those caps, so a default of 300 allows at most 600 pixels
      // of height.
      drawingIv.setMaxHeight(QTHandWriteViewFactor.sDefScienceHeight * 2);
      drawingIv.setMaxWidth(XHScreenUtil.getScreenWidth());
      drawingIv.setAdjustViewBounds(true);
      rewriteBtn.setOnClickListener(v -> {
        QTCRSQReviseEntity correctEntity = (QTCRSQReviseEntity) v.getTag();
        // A button that has not been bound yet has no tag, and the click is then ignored.
        if (correctEntity == null) {
          return;
        }

        // Both the teacher and the general repeat-revise flags take the inverse of the button's
        // current state: an unselected button sets both to true and then becomes selected.
        QTStuInfo stuInfo = correctEntity.getStuInfo();
        QTResultEntity reviseData = correctEntity.getReviseData();

        // 切换重批重订状态
        reviseData.setTchRepeatRevise(!v.isSelected());
        reviseData.setRepeatRevise(!v.isSelected());
        // setSelect()一定要在以上数据重置以后调，不然逻辑不对
        v.setSelected(reviseData.isTchRepeatRevise());

        // Both listeners are found through the clicked view, and each is skipped when it is null;
        // the revise listener gets the student id and the new selection, and the change listener
        // gets the question, the constant 49152, the entity and the student info.
        QTQuestionView.IQTOnReviseClickListener qtOnReviseClickListener = QTHelper.getQTOnReviseClickListener(v);
        if(qtOnReviseClickListener!=null) {
          qtOnReviseClickListener.onClick(stuInfo.getStuId(), v.isSelected());
        }
        QTQuestionView.IQtQuestionChangeListener qtQuestionChangeListener = QTHelper.getQtQuestionChangeListener(v);
        if(qtQuestionChangeListener!=null) {
          qtQuestionChangeListener.onChange(QTHelper.getQtQuestion(v),
              49152, reviseData, stuInfo);
        }
      });
    }
  }


}
