/*
 * Asks whether to revise before submitting, listing the given items in a lift recycler view with a
 * green positive button labelled to continue submitting. Every constructor applies that button
 * styling. The item list comes from the two-argument constructor or from setLiftBeans, and it must
 * be present before initBodyData sizes and fills the list.
 */
package com.xh.acldstu.widget.dialogs;

import android.content.Context;
import android.view.View;

import com.xh.acldlib.liftview.TakeLiftRecyclerView;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldstu.R;
import com.pribelio.component.base.dialogs.BaseCustomDialog;

import java.util.List;

/**
 * @packageName：com.xh.acldstu.widget.dialogs
 * @describe：是否修正的弹窗
 */
public class AskReviseDialog extends BaseCustomDialog {

    TakeLiftRecyclerView recyclerView;
    private List<BaseLiftBean> liftBeans;

    public AskReviseDialog setLiftBeans(List<BaseLiftBean> liftBeans) {
        this.liftBeans = liftBeans;
        return this;
    }

    public AskReviseDialog(Context context, List<BaseLiftBean> liftBeans) {
        super(context);
        this.liftBeans = liftBeans;
        initDialogInfo();
    }

    public AskReviseDialog(Context context) {
        super(context);
        initDialogInfo();
    }

    public AskReviseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialogInfo();
    }

    private void initDialogInfo() {
        setPositiveButtonTextColor(R.color.color_14c49b);
        setPositiveText("继续上交");
    }

    @Override
    public void initBodyData(View parent) {
        float oneItemWight = getContext().getResources().getDimension(R.dimen.dp_70);
        float recyclerviewPadding = getContext().getResources().getDimension(R.dimen.dp_30);
        recyclerView = parent.findViewById(R.id.liftRecycler);
        // The width grows with the item count up to five. For 7 beans itemNum is 5, so the width
        // is 5 × 70dp + 30dp padding = 380dp in pixels; for 2 beans it is 170dp.
        int itemNum = Math.min(liftBeans.size(), 5);
        recyclerView.getLayoutParams().width = (int) (itemNum * oneItemWight + recyclerviewPadding);

        // Passes the same capped count that was used to size the width.
        recyclerView.setData(liftBeans, itemNum, 10, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ask_revise;
    }

}
