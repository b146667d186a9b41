/*
 * Dialog that lists new-work tips in a vertical RecyclerView and reports taps back through a
 * caller-supplied listener. The caller supplies the tip list and listener through the constructor.
 * convertView then builds the adapter over that same list and wires the close button and item
 * clicks. addWorkData replaces the list contents in place and refreshes the adapter only if
 * convertView has already created it. The close button always dismisses the dialog. An item tap
 * dismisses it only when a listener is set.
 */
package com.xh.acldstu.module.work.dialogs;

import android.view.View;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.NewWorkTipsBean;
import com.xh.acldstu.module.work.adapter.NewWorkTipsAdapter;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class NewWorkTipsDialog extends BaseDialog {

    /**
     * Starts as an empty list so addWorkData can clear and refill it after the no-arg constructor.
     * The two-arg constructor swaps in the caller's list instance, so later clear/addAll calls
     * edit that caller-owned list.
     */
    private List<NewWorkTipsBean> newWorkTipsDialogList = new ArrayList<>();
    private OnCloseWorkTipsDialogListener mCloseWorkTipsDialogListener = null;

    /**
     * Null until convertView runs. This is why addWorkData and getNewWorkTipsDialogList check it
     * before use.
     */
    private NewWorkTipsAdapter newWorkTipsAdapter;

    public NewWorkTipsDialog() {

    }

    public boolean isShowing() {
        return isVisible();
    }

    /**
     * Dialog点击事件接口
     */
    public interface OnCloseWorkTipsDialogListener {
        /**
         * Item点击事件
         */
        void onItemClickListener(int resId);

        /**
         * Dialog关闭按钮
         */
        void onCloseWorkTipsDialog();
    }

    public NewWorkTipsDialog(List<NewWorkTipsBean> newWorkTipsDialogList,
                             OnCloseWorkTipsDialogListener closeWorkTipsDialogListener) {
        this.newWorkTipsDialogList = newWorkTipsDialogList;
        this.mCloseWorkTipsDialogListener = closeWorkTipsDialogListener;
    }

    public void addWorkData(List<NewWorkTipsBean> newWorkTipsDialogList) {
        this.newWorkTipsDialogList.clear();
        this.newWorkTipsDialogList.addAll(newWorkTipsDialogList);
        if (newWorkTipsAdapter != null) {
            newWorkTipsAdapter.setNewData(this.newWorkTipsDialogList);
            newWorkTipsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Once the view is bound, this prefers the adapter's data because that is what is displayed.
     * Before binding, it falls back to the stored list.
     */
    public List<NewWorkTipsBean> getNewWorkTipsDialogList() {
        if (newWorkTipsAdapter != null) {
            return newWorkTipsAdapter.getData();
        }
        return newWorkTipsDialogList;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_newwork_tips;
    }

    @Override
    public void convertView(final ViewHolder holder, final BaseDialog dialog) {
        // Called with false so that the close button or an item tap closes the dialog, not a touch
        // outside it.
        setOutCancel(false);
        Space space = (Space) holder.getView(R.id.space);
        // The spacer shows only for exactly two tips. With 1 or 3 tips, or a null list, it is
        // hidden.
        if (newWorkTipsDialogList != null && newWorkTipsDialogList.size() == 2) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
        RecyclerView rvNewTips = (RecyclerView) holder.getView(R.id.newWorkRecycler);
        RecyclerViewUtils.linear(rvNewTips, null);
        // A fresh adapter is created on every bind over the same list instance. addWorkData later
        // updates this adapter.
        rvNewTips.setAdapter(newWorkTipsAdapter = new NewWorkTipsAdapter(R.layout.item_newwork_tips, newWorkTipsDialogList));
        holder.getView(R.id.closeTips).setOnClickListener((view) -> {
            dismiss();
            if (mCloseWorkTipsDialogListener != null) {
                mCloseWorkTipsDialogListener.onCloseWorkTipsDialog();
            }
        });
        // The click position indexes newWorkTipsDialogList directly because the adapter was built
        // over that list. With no listener set, a tap does nothing at all, not even a dismiss.
        newWorkTipsAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mCloseWorkTipsDialogListener != null) {
                if (!Utils.isListEmpty(newWorkTipsDialogList)) {
                    NewWorkTipsBean tips = newWorkTipsDialogList.get(position);
                    if (tips != null) {
                        // Each tip type is forwarded as a fixed int code. For example, an
                        // OVERTIME_WORK tip reports 1003. Other types report nothing, but the
                        // dialog is still dismissed below.
                        switch (tips.getNewWorkType()) {
                            case NEW_WORK:
                                mCloseWorkTipsDialogListener.onItemClickListener(10001);
                                break;
                            case NEW_CORREECT_WORK:
                                mCloseWorkTipsDialogListener.onItemClickListener(1002);
                                break;
                            case OVERTIME_WORK:
                                mCloseWorkTipsDialogListener.onItemClickListener(1003);
                                break;
                            default:
                                break;
                        }
                    }
                }
                dismiss();
            }
        });

    }
}
