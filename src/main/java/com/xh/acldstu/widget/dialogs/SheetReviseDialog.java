/*
 * Wraps a BaseCustomDialog whose body shows answer-sheet items in a SheetTakeLiftView, with a
 * positive button coloured and labelled "确认上交" by every constructor. The item list comes from the
 * two-argument constructor or from setLiftBeans. It is read only when the base class calls
 * initBodyData with the body view.
 */
package com.xh.acldstu.widget.dialogs;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.sheet.liftview.SheetTakeLiftView;
import com.xh.acldstu.R;
import com.pribelio.component.base.dialogs.BaseCustomDialog;

import java.util.List;

public class SheetReviseDialog extends BaseCustomDialog {

    SheetTakeLiftView recyclerView;

    private List<MultiItemEntity> liftBeans;

    /**
     * Only updates the field; once initBodyData has run, a new list does not reach the view.
     */
    public SheetReviseDialog setLiftBeans(List<MultiItemEntity> liftBeans) {
        this.liftBeans = liftBeans;
        return this;
    }

    public SheetReviseDialog(Context context, List<MultiItemEntity> beans) {
        super(context);
        AppMethodBeat.i(6611);
        this.liftBeans = beans;
        initDialogInfo();
        AppMethodBeat.o(6611);
    }

    public SheetReviseDialog(Context context) {
        super(context);
        AppMethodBeat.i(6612);
        initDialogInfo();
        AppMethodBeat.o(6612);
    }

    public SheetReviseDialog(Context context, int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(6614);
        initDialogInfo();
        AppMethodBeat.o(6614);
    }


    private void initDialogInfo() {
        AppMethodBeat.i(6618);
        setPositiveButtonTextColor(R.color.color_14c49b);
        setPositiveText("确认上交");
        AppMethodBeat.o(6618);
    }

    /**
     * 设置成单一button的样式
     */
    public void setSingleButton(String buttonText) {
        AppMethodBeat.i(6620);
        // Sets the style first, then the label, which replaces the "确认上交" text set by the
        // constructor.
        setShowType(1);
        setPositiveText(buttonText);
        AppMethodBeat.o(6620);
    }

    @Override
    public void initBodyData(View view) {
        AppMethodBeat.i(6623);
        recyclerView = view.findViewById(R.id.liftRecycler);
        // With the one-argument or theme constructor and no setLiftBeans call, the list passed
        // here is null.
        recyclerView.setData(liftBeans, null);
        AppMethodBeat.o(6623);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sheet_revise;
    }
}
