/*
 * Binds the per-student header row of a revision list: the name, a response button, a reset-revise
 * control and a label shown when any revision has emend state 1. The same holder class serves list
 * rows and the sticky header; only the sticky header's holder gets a StickyHeaderManager, so only
 * its reset tap also refreshes the matching header in the list. Click listeners are created once
 * in the holder's constructor and read their data from view tags that setValue refreshes. This
 * keeps them correct after recycling.
 */
package com.pribelio.widget.question.scene.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.bean.YzyReviseHeaderEntity;
import com.pribelio.widget.question.scene.manager.StickyHeaderManager;
import com.pribelio.widget.question.scene.worker.IRestReviseStateRefresh;
import com.pribelio.widget.question.scene.worker.IYzyCRSQClickListener;
import com.pribelio.widget.question.scene.worker.YzyHelper;
import com.pribelio.widget.question.utils.ResetReviseUtils;

public class YzyCRSQHeaderBinder extends QTItemViewBinder<YzyReviseHeaderEntity, YzyCRSQHeaderBinder.StuInfoHolder> {

    /**
     * Passed to every holder; the reset action reports state changes through it.
     */
    private IRestReviseStateRefresh refreshListener;

    public YzyCRSQHeaderBinder(IRestReviseStateRefresh refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected StuInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        AppMethodBeat.i(95095);
        View contentView = inflater.inflate(R.layout.yzy_qt_item_correct_revise_single_question_header, parent, false);
        // List rows get a null manager, so their reset tap skips the sticky-header refresh step.
        StuInfoHolder itemHolder = new StuInfoHolder(contentView, refreshListener, null);
        AppMethodBeat.o(95095);
        return itemHolder;
    }

    @Override
    protected void onBindViewHolder(final StuInfoHolder holder, final YzyReviseHeaderEntity item) {
        AppMethodBeat.i(95096);
        holder.setValue(item);
        AppMethodBeat.o(95096);
    }

    /**
     * Must be set before createStickyHeaderViewHolder, because the holder captures the manager
     * when it is constructed.
     */
    private StickyHeaderManager stickyHeaderManager;

    public void setStickyHeaderManager(StickyHeaderManager stickyHeaderManager) {
        this.stickyHeaderManager = stickyHeaderManager;
    }

    //吸顶头部使用的ViewHolder，会持有stickyHeaderManager以便刷新列表中的头部
    public StuInfoHolder createStickyHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        AppMethodBeat.i(95097);
        View contentView = inflater.inflate(R.layout.yzy_qt_item_correct_revise_single_question_header, parent, false);
        StuInfoHolder itemHolder = new StuInfoHolder(contentView, refreshListener, stickyHeaderManager);
        AppMethodBeat.o(95097);
        return itemHolder;
    }

    /**
     * The sticky header is bound exactly like a list row.
     */
    public void bindStickyHeaderViewHolder(StuInfoHolder holder, final YzyReviseHeaderEntity item) {
        AppMethodBeat.i(95098);
        onBindViewHolder(holder, item);
        AppMethodBeat.o(95098);
    }

    public static class StuInfoHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView ivResponse;
        TextView tvResetRevise;
        TextView tvTemp;
        private YzyReviseHeaderEntity item;
        private IRestReviseStateRefresh refreshListener;
        private StickyHeaderManager stickyHeaderManager;

        StuInfoHolder(View itemView, IRestReviseStateRefresh refreshListener, StickyHeaderManager stickyHeaderManager) {
            super(itemView);
            AppMethodBeat.i(88734);
            this.refreshListener = refreshListener;
            this.stickyHeaderManager = stickyHeaderManager;
            nameTv = itemView.findViewById(R.id.yzy_qt_stu_name);
            ivResponse = itemView.findViewById(R.id.yzy_qt_response);
            tvResetRevise = itemView.findViewById(R.id.yzy_qt_reset_revise);
            tvTemp = itemView.findViewById(R.id.yzy_qt_tv_temp);

            // Each handler returns early while its view has no tag, which is the case before the
            // first setValue.
            nameTv.setOnClickListener(v -> {
                AppMethodBeat.i(88738);
                QTStuInfo stuInfo = (QTStuInfo) v.getTag();
                if (stuInfo == null) {
                    AppMethodBeat.o(88738);
                    return;
                }
                QTQuestionView.IQTNameClickListener listener = QTHelper.getQtNameClickListener(v);
                if (listener != null) {
                    // Passes the name first and the id second; the response handler below uses the
                    // reverse order.
                    listener.onClick(stuInfo.getStuName(), stuInfo.getStuId());
                }
                AppMethodBeat.o(88738);
            });

            ivResponse.setOnClickListener(v -> {
                AppMethodBeat.i(88737);
                QTStuInfo stuInfo = (QTStuInfo) v.getTag();
                if (stuInfo == null) {
                    AppMethodBeat.o(88737);
                    return;
                }
                IYzyCRSQClickListener listener = YzyHelper.getCRSQOnclickListener(v);
                if (listener != null) {
                    listener.onResponseClick(stuInfo.getStuId(), stuInfo.getStuName());
                }
                AppMethodBeat.o(88737);
            });

            tvResetRevise.setOnClickListener(v -> {
                AppMethodBeat.i(88736);
                YzyReviseHeaderEntity item = (YzyReviseHeaderEntity) v.getTag();
                if (item == null) {
                    AppMethodBeat.o(88736);
                    return;
                }
                // Reset works from the header's system type, student info and revision results,
                // and then the list copy of the header is refreshed so both headers match.
                ResetReviseUtils.judgeDisplayModel(item.getSystemType(), item.getStuInfo(), item.getReviseResults(), refreshListener, v);
                if (stickyHeaderManager != null) {
                    stickyHeaderManager.refreshListHeader(item);
                }
                AppMethodBeat.o(88736);
            });
            AppMethodBeat.o(88734);
        }

        public void setValue(final YzyReviseHeaderEntity item) {
            AppMethodBeat.i(88735);
            // A null item leaves the views showing the previous binding.
            if (item != null) {
                this.item = item;
                nameTv.setTag(item.getStuInfo());
                nameTv.setText(QTCorrectUtils.formatStuInfoBuilder(item.getStuInfo()));
                ivResponse.setTag(item.getStuInfo());
                int size;
                boolean emend2 = false;
                boolean repeat = false;
                // Iterates the SparseArray by position via keyAt. If any result is a student or
                // teacher repeat, the control is selected. If any result has emend state 1, the
                // label is shown. For example, two results with one at emend state 1 show the
                // label. Null or empty results leave both flags false.
                SparseArray<YzyResultEntity> results = item.getReviseResults();
                if (results != null) {
                    size = results.size();
                    for (int i = 0; i < size; ++i) {
                        YzyResultEntity resultEntity = results.get(results.keyAt(i));
                        if (resultEntity.isRepeatRevise() || resultEntity.isTchRepeatRevise()) {
                            repeat = true;
                        }
                        if (resultEntity.getEmendState() == 1) {
                            emend2 = true;
                        }
                    }
                }
                tvTemp.setVisibility(emend2 ? View.VISIBLE : View.GONE);
                tvResetRevise.setSelected(repeat);
                // The tag carries the whole header entity to the reset click handler.
                tvResetRevise.setTag(item);
            }
            AppMethodBeat.o(88735);
        }
    }

}
