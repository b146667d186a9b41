/*
 * Renders a paged list that mixes month header rows and work rows, told apart per item by
 * isMonthTag. Both forms live in the same row layout, so every bind shows one block and hides the
 * other. Exam work rows can be checked only when examSelectConfig is 1. The load-more module comes
 * from addLoadMoreModule and is reached through the two helpers that set its listener and end
 * paging.
 */
package com.xh.acldstu.module.homework.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.utils.CommonUtil;

import java.util.List;

/**
 * 左边列表的adapter
 */
public class LeftMainContentAdapter extends BaseQuickAdapter<LeftWorkBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Only 1 makes exam rows selectable; the default 2, or any other value, disables their
     * checkbox and shows the exam hint.
     */
    private int examSelectConfig = 2;

    /**
     * Stores the value only; rows already bound keep their look until they are bound again, for
     * example after a notify call.
     */
    public void setExamSelectConfig(int examSelectConfig) {
        this.examSelectConfig = examSelectConfig;
    }

    public LeftMainContentAdapter(int layoutResId, List<LeftWorkBean> mDatas) {
        super(layoutResId, mDatas);
        // Taps on the month's select-all text, the checkbox and the whole work row go to the
        // adapter's child click listener.
        addChildClickViewIds(R.id.tv_month_isAllChoice, R.id.cb_leftWork, R.id.ll_leftWorkitem);
    }

    /**
     * 设置加载更多的监听
     *
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        AppMethodBeat.i(513);
        getLoadMoreModule().setOnLoadMoreListener(listener);
        AppMethodBeat.o(513);
    }

    /**
     * 加载完毕，没有更多数据了
     */
    public void loadMoreEnd() {
        AppMethodBeat.i(517);
        getLoadMoreModule().loadMoreEnd();
        AppMethodBeat.o(517);
    }


    @Override
    protected void convert(BaseViewHolder helper, LeftWorkBean item) {
        AppMethodBeat.i(527);
        // Month header row: the header block is shown, the work block is hidden, and the month
        // label and its all-choice text come from the bean.
        if (item.getIsMonthTag() == 1) {
            helper.setGone(R.id.rl_mohtTag, false);
            helper.setGone(R.id.ll_leftWorkitem, true);
            helper.setText(R.id.tv_month_value, item.getMonthTagString());
            helper.setText(R.id.tv_month_isAllChoice, item.getTagMonthState());
        } else {
            TextView textView = helper.getView(R.id.tv_workName);
            CheckBox checkBox = helper.getView(R.id.cb_leftWork);
            helper.setGone(R.id.ll_leftWorkitem, false);
            helper.setGone(R.id.rl_mohtTag, true);
            helper.setText(R.id.tv_workName, item.getName());
            // A count of 0 shows in the normal color, any other count in red.
            if (item.getTopicNum() == 0) {
                helper.setTextColor(R.id.workCount, textView.getContext().getResources().getColor(R.color.normal));
            } else {
                helper.setTextColor(R.id.workCount, textView.getContext().getResources().getColor(R.color.red));
            }
            helper.setText(R.id.workCount, String.valueOf(item.getTopicNum()));
            // The creation time as MM-dd, followed directly by convertDayDate's result with no
            // separator.
            helper.setText(R.id.tv_workTime, DateTimeUtil.format(item.getCreateTime(), "MM-dd") + CommonUtil.convertDayDate(item.getCreateTime()));
            // Set in both cases because a recycled view keeps the previous row's check state.
            if (item.getIsChecked() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Each branch sets enabled state, background, name color and hint visibility, so a
            // recycled row never keeps another row's settings.
            if (item.isExam()) {
                helper.setText(R.id.checkTips, R.string.examCheckTips);
                if (examSelectConfig == 1) {
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_666666));
                    checkBox.setBackgroundResource(R.drawable.my_checkbox_wrong);
                    checkBox.setEnabled(true);
                    helper.setGone(R.id.checkTips, true);
                } else {
                    //将checkbox设置成不可选状态
                    checkBox.setEnabled(false);
                    checkBox.setBackgroundResource(R.mipmap.ic_xuanze_no);
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_c6c6c6));
                    // The hint shows only here, on an exam row that cannot be selected.
                    helper.setGone(R.id.checkTips, false);
                }
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_666666));
                checkBox.setBackgroundResource(R.drawable.my_checkbox_wrong);
                checkBox.setEnabled(true);
                helper.setGone(R.id.checkTips, true);
            }
        }


        // This runs for month headers too, so the exam icon follows isExam on every row type.
        if (item.isExam()) {
            helper.setGone(R.id.type_card, false);
            helper.setImageResource(R.id.type_card, R.mipmap.exam_icon);
        } else {
            helper.setGone(R.id.type_card, true);
        }
        AppMethodBeat.o(527);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Ignores the adapter passed in and binds the new module to this adapter.
        AppMethodBeat.i(529);
        BaseLoadMoreModule baseLoadMoreModule = new BaseLoadMoreModule(this);
        AppMethodBeat.o(529);
        return baseLoadMoreModule;
    }

}
