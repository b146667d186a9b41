/*
 * Popup window that lays out an entity map as a grid of ResetReviseAdapter cells. getLayoutResId
 * names the popup layout, and initPopupView looks up the RecyclerView inside it. The constructor
 * attaches the grid and the adapter only if rvResetRevise has already been filled by the time it
 * runs.
 */
package com.pribelio.widget.question.scene.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.correct.QTStuInfo;
import com.pribelio.component.base.baseview.BasePopupWindow;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.worker.IRestReviseStateRefresh;

public class ResetReviseEmptyDialog extends BasePopupWindow {
    private QTQuestionView.IQtQuestionChangeListener listener;
    private RecyclerView rvResetRevise;

    public ResetReviseEmptyDialog(@NonNull Context context, QTStuInfo stuInfo, SparseArray<YzyResultEntity> datas, QTQuestionView.IQtQuestionChangeListener listener, IRestReviseStateRefresh refreshListener) {
        super(context);
        AppMethodBeat.i(97054);
        this.listener = listener;
        // If rvResetRevise is still null at this point, the popup shows no grid and no adapter is
        // created.
        if(rvResetRevise!=null){
            GridLayoutManager gridLayoutManager;
            // Columns equal the entry count capped at 5, with at least 1. For example, 3 entries give one row of 3,
            // and 12 entries give rows of 5, 5 and 2.
            if(datas.size()>=5){
                gridLayoutManager = new GridLayoutManager(getContext(),5);
            }else{
                gridLayoutManager = new GridLayoutManager(getContext(),Math.max(1,datas.size()));
            }
            rvResetRevise.setLayoutManager(gridLayoutManager);
            // The adapter shares datas and both listeners, so taps in the popup change the
            // caller's entities directly.
            ResetReviseAdapter resetReviseAdapter = new ResetReviseAdapter(stuInfo,datas,listener,refreshListener);
            rvResetRevise.setAdapter(resetReviseAdapter);
        }
        AppMethodBeat.o(97054);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yzy_qt_layout_reset_revise_dialog;
    }

    @Override
    public void initPopupView(View view) {
        AppMethodBeat.i(97055);
        // findViewById returns null when the id is absent from the layout, and the constructor
        // then skips the grid setup.
        rvResetRevise = view.findViewById(R.id.yzy_qt_rv_reset_empty);
        AppMethodBeat.o(97055);
    }
}
