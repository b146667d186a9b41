/*
 * Shows one numbered grid cell for each entry of a SparseArray of YzyResultEntity, and a tap on a
 * cell toggles that entry's repeat-revise flag. onBindViewHolder turns a position into the key at
 * that index and passes the entity, the student info and the change listener to the holder. The
 * holder's click handler changes the entity in place, reports it to both listeners and rebinds
 * every row. Because the adapter holds the caller's array, the caller's own entities carry the
 * toggled flags.
 */
package com.pribelio.widget.question.scene.dialog;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.view.ToastUtil;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.worker.IRestReviseStateRefresh;

public class ResetReviseAdapter extends RecyclerView.Adapter<ResetReviseAdapter.ResetReviseHolder> {
    /**
     * The field keeps the caller's array and rows follow its key order, so for keys 2, 5 and 9,
     * position 1 shows the entity stored under 5.
     */
    private SparseArray<YzyResultEntity> datas;
    private QTQuestionView.IQtQuestionChangeListener listener;
    private QTStuInfo stuInfo;
    /**
     * Called after each accepted toggle, alongside the per-row question listener.
     */
    private IRestReviseStateRefresh refreshListener;

    public ResetReviseAdapter(QTStuInfo stuInfo, SparseArray<YzyResultEntity> datas, QTQuestionView.IQtQuestionChangeListener listener, IRestReviseStateRefresh refreshListener) {
        this.datas = datas;
        this.listener = listener;
        this.stuInfo = stuInfo;
        this.refreshListener = refreshListener;
    }

    @NonNull
    @Override
    public ResetReviseAdapter.ResetReviseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(94364);
        ResetReviseAdapter.ResetReviseHolder holder = new ResetReviseAdapter.ResetReviseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yzy_qt_item_reset_revise_index, parent, false));
        AppMethodBeat.o(94364);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ResetReviseAdapter.ResetReviseHolder holder, int position) {
        AppMethodBeat.i(94366);
        // keyAt walks the keys in ascending order, so positions 0 to size-1 reach every entry once
        // even when the keys have gaps.
        int key = datas.keyAt(position);
        YzyResultEntity qtEntity = datas.get(key);
        holder.setValue(stuInfo, qtEntity, listener);
        AppMethodBeat.o(94366);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(94367);
        int size = datas.size();
        AppMethodBeat.o(94367);
        return size;
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's refreshListener and
     * call the adapter's notifyDataSetChanged.
     */
    class ResetReviseHolder extends RecyclerView.ViewHolder {
        private QTStuInfo stuInfo;
        private TextView tvIndex;
        /**
         * Null until the first setValue, and the click handler ignores taps while it is null.
         */
        private YzyResultEntity entity;
        private QTQuestionView.IQtQuestionChangeListener listener;

        public ResetReviseHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(86507);
            tvIndex = itemView.findViewById(R.id.yzy_qt_tv_index);
            tvIndex.setOnClickListener(v -> {
                AppMethodBeat.i(86513);
                if (entity == null) {
                    AppMethodBeat.o(86513);
                    return;
                }
                // A tap is refused with a toast when emendState is 1 or when the teacher-side
                // repeat-revise flag is already set; in either case the entity is left unchanged.
                if (entity.getEmendState() == 1) {
                    ToastUtil.showShort(v.getContext(), "该空学生尚未订正");
                    AppMethodBeat.o(86513);
                    return;
                }
                if(entity.isTchRepeatRevise()){
                    ToastUtil.showShort(v.getContext(), "该空已经在重订了");
                    AppMethodBeat.o(86513);
                    return;
                }
                // Flips the student-side flag, so a second tap on the same cell undoes the first.
                entity.setRepeatRevise(!entity.isRepeatRevise());
                if (listener != null) {
                    listener.onChange(QTHelper.getQtQuestion(v), 49152, entity, stuInfo);
                }
                if (refreshListener != null) {
                    refreshListener.onChangeResetRevise(stuInfo, entity);
                }
                // Rebinds every row so that setSelected in setValue picks up the flipped flag,
                // even though only this one cell changed.
                notifyDataSetChanged();
                AppMethodBeat.o(86513);
            });
            AppMethodBeat.o(86507);
        }

        public void setValue(QTStuInfo stuInfo, YzyResultEntity entity, QTQuestionView.IQtQuestionChangeListener listener) {
            AppMethodBeat.i(86511);
            this.entity = entity;
            this.listener = listener;
            this.stuInfo = stuInfo;
            // The index is zero-based, so index 0 shows "1" and index 4 shows "5".
            tvIndex.setText(String.valueOf(entity.getIndex() + 1));
            // A cell is selected when either flag is set, so a teacher-side repeat revise stays
            // highlighted even though taps on it are refused.
            tvIndex.setSelected(entity.isRepeatRevise() || entity.isTchRepeatRevise());
            AppMethodBeat.o(86511);
        }

    }


}
