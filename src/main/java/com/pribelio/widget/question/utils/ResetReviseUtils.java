/*
 * Handles a tap on a question's re-revision toggle view. judgeDisplayModel keeps only results
 * whose emend state is at least 1. With a single candidate, or frameWidth 10 or 1, it toggles the
 * repeat-revise flag on the first candidate, notifies the refresh callback and the question change
 * listener, and mirrors the flag into the view's selected state. Otherwise it opens a
 * ResetReviseEmptyDialog to the right of the view with all candidates, and on dismiss it
 * recomputes the selected state from their flags.
 */
package com.pribelio.widget.question.utils;

import android.util.SparseArray;
import android.view.View;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.view.ToastUtil;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.dialog.ResetReviseEmptyDialog;
import com.pribelio.widget.question.scene.worker.IRestReviseStateRefresh;

/**
 * 重改工具类
 */
public class ResetReviseUtils {
    public static void judgeDisplayModel(
            int frameWidth,
            QTStuInfo qtStuInfo,
            SparseArray<YzyResultEntity> yzyResultEntitys,
            IRestReviseStateRefresh reviseStateRefresh,
            View view) {
        // A null or empty result map does nothing.
        if (yzyResultEntitys == null || yzyResultEntitys.size() <= 0) return;
        final SparseArray<YzyResultEntity> reviseResults = new SparseArray<>();
        for (int i = 0; i < yzyResultEntitys.size(); i++) {
            int key = yzyResultEntitys.keyAt(i);
            // Looks the value up by the key read at index i; the filtered map keeps the original
            // keys.
            final YzyResultEntity value = yzyResultEntitys.get(key);
            // 重改状态必须大于已批改
            if (value.getEmendState() >= 1) {
                reviseResults.put(key, value);
            }
        }
        if (reviseResults.size() <= 0) return;
        QTQuestionView.IQtQuestionChangeListener changeListener = QTHelper.getQtQuestionChangeListener(view);
        // Those frameWidth values, or exactly one candidate, take the direct toggle path using
        // index 0, which is the smallest key since SparseArray keeps keys sorted.
        if (frameWidth == 10 || frameWidth == 1 || reviseResults.size() == 1) {
            final YzyResultEntity yzyResultEntity = reviseResults.get(reviseResults.keyAt(0));
            // The checks run in order: a teacher-side repeat revision in progress blocks the
            // toggle first, then state exactly 1 blocks it with the "not yet corrected" message,
            // so only states above 1 reach the toggle.
            if (yzyResultEntity.isTchRepeatRevise()) {
                ToastUtil.showShort(view.getContext(), "该题学生正在重订中");
                return;
            }
            if (yzyResultEntity.getEmendState() == 1) {
                ToastUtil.showShort(view.getContext(), "该题学生尚未订正");
                return;
            }
            // The flag is flipped on the shared result object, so the callback, the listener and
            // the selected state below all see the new value.
            yzyResultEntity.setRepeatRevise(!yzyResultEntity.isRepeatRevise());
            if (reviseStateRefresh != null) {
                reviseStateRefresh.onChangeResetRevise(qtStuInfo, yzyResultEntity);
            }
            if (changeListener != null) {
                changeListener.onChange(QTHelper.getQtQuestion(view), 49152, yzyResultEntity, qtStuInfo);
            }
            view.setSelected(yzyResultEntity.isRepeatRevise());
        } else {
            ResetReviseEmptyDialog resetReviseDialog = new ResetReviseEmptyDialog(view.getContext(), qtStuInfo, reviseResults, changeListener, reviseStateRefresh);
            resetReviseDialog.showRight(
                    view,
                    view.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20),
                    view.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_16)
            );
            // The dialog receives the same result objects, so on dismiss the view is selected if
            // any candidate has either the repeat flag or the teacher repeat flag set.
            resetReviseDialog.setOnDismissListener(() -> {
                boolean repeat = false;
                if (reviseResults != null) {
                    for (int i = 0; i < reviseResults.size(); i++) {
                        QTResultEntity value = reviseResults.get(reviseResults.keyAt(i));
                        if (value.isRepeatRevise() || value.isTchRepeatRevise()) {
                            repeat = true;
                        }
                    }
                }
                view.setSelected(repeat);
            });
        }
    }
}
