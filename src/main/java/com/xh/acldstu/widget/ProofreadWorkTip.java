/*
 * A dialog that lists questions still to proofread, with a title giving the unproofread count and
 * a button that jumps to the first unfinished question. newInstance packs the question list, the
 * count and the lift-list data into the fragment arguments. convertView binds the views and then
 * calls initData, which reads those arguments back. The lift listener is read only inside
 * initData, so one set after that point never reaches the list.
 */
package com.xh.acldstu.widget;

import android.os.Bundle;
import android.widget.TextView;

import com.xh.acldlib.liftview.CommonDecoration;
import com.xh.acldlib.liftview.TakeLiftRecyclerView;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 校对作业tip弹窗
 */
public class ProofreadWorkTip extends BaseDialog {

    private static final String DATA_LIST = "data_list";
    private static final String UN_PROOFREAD_NUM = "un_proofread_num";
    private static final String BASE_LIFT_DATA = "baseLiftDatas";
    private OnTagClickListener onTagClickListener;

    private List<SelectQuestionBean> dataBeans = new ArrayList<>();
    private TakeLiftRecyclerView dataList;
    private TextView title;
    private TakeLiftRecyclerView.IOnLiftItemClickListener onLiftItemClickListener;

    public ProofreadWorkTip setOnLiftItemClickListener(TakeLiftRecyclerView.IOnLiftItemClickListener onLiftItemClickListener) {
        this.onLiftItemClickListener = onLiftItemClickListener;
        return this;
    }

    /**
     * Both lists travel as Serializable arguments, and baseLiftBeans is cast, so the List passed
     * in must itself implement Serializable or the cast throws.
     */
    public static ProofreadWorkTip newInstance(ArrayList<SelectQuestionBean> dataBeans, int unProofreadNum, List<BaseLiftBean> baseLiftBeans) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_LIST, dataBeans);
        args.putInt(UN_PROOFREAD_NUM, unProofreadNum);
        args.putSerializable(BASE_LIFT_DATA, (Serializable) baseLiftBeans);
        ProofreadWorkTip tip = new ProofreadWorkTip();
        // The width comes from the dp_480 dimension resource, read through the application's
        // resources.
        tip.setWidth((int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_480));
        tip.setArguments(args);
        return tip;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_proofread_work_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog baseDialog) {
        dataList = (TakeLiftRecyclerView) holder.getView(R.id.data_list);
        TextView continueProofread = (TextView) holder.getView(R.id.continue_proofread);
        title = (TextView) holder.getView(R.id.tip_title);
        // Searches in list order for the first bean whose finish state is not 2 and reports its
        // question id. If every bean is 2, or no listener is set, nothing is reported, yet the
        // dialog is dismissed in every case.
        continueProofread.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                // 跳到第一道未完成的题
                for (SelectQuestionBean bean : dataBeans) {
                    if (bean.getFinishState() != 2) {
                        onTagClickListener.continueProofread(bean.getQuestionId());
                        break;
                    }
                }
            }
            dismiss();
        });
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int unProofreadNum = arguments.getInt(UN_PROOFREAD_NUM);
            // The localized format string receives the unproofread count; a missing key yields 0
            // from getInt.
            title.setText(String.format(Locale.CHINA, getResources().getString(R.string.title_proofread_work), unProofreadNum));
            List<BaseLiftBean> baseLiftBeans = (List<BaseLiftBean>) arguments.getSerializable(BASE_LIFT_DATA);
            // This local shadows the dataList field; the field, which is the recycler view, is
            // reached as this.dataList below.
            List<SelectQuestionBean> dataList = (List<SelectQuestionBean>) arguments.getSerializable(DATA_LIST);
            // Without a question list the recycler is not populated and dataBeans stays empty, so
            // the continue button only dismisses.
            if (dataList != null) {
                this.dataList.setData(baseLiftBeans, 5, 8, new CommonDecoration(null), onLiftItemClickListener);
                // The list is replaced rather than appended, so it matches the arguments even if
                // initData runs again.
                dataBeans.clear();
                dataBeans.addAll(dataList);
            }
        }
    }

    public ProofreadWorkTip setOnTagClickListener(OnTagClickListener o) {
        this.onTagClickListener = o;
        return this;
    }

    public interface OnTagClickListener {
        void continueProofread(String bankId);
    }

}
