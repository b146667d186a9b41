/*
 * Fills each tip row with its message, its count followed by 份, the label of its new-work type and
 * an icon chosen by that type.
 */
package com.xh.acldstu.module.work.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.NewWorkTipsBean;
import com.xh.acldstu.module.work.holder.NewWorkTipHolder;

import java.util.List;

/**
 * Description: the covert tips adapter
 */
public class NewWorkTipsAdapter extends BaseQuickAdapter<NewWorkTipsBean, NewWorkTipHolder> {
    public NewWorkTipsAdapter(int layoutResId, List<NewWorkTipsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(NewWorkTipHolder helper, NewWorkTipsBean item) {
        AppMethodBeat.i(2481);
        helper.setText(R.id.workTips, item.getTipMsg());
        // The count is shown with 份 appended; for example, a count of 3 becomes "3份".
        helper.setText(R.id.workCount, item.getCount() + "份");
        NewWorkTipsBean.NewWorkType type = item.getNewWorkType();
        helper.setText(R.id.workTypeName, type.getValue());
        TextView tv = helper.getView(R.id.workTypeName);
        // The image is set only for NEW_WORK, NEW_CORREECT_WORK and OVERTIME_WORK. For any other
        // type it is left untouched, so a reused row keeps the icon of the item it showed before.
        switch (type) {
            case NEW_WORK:
                helper.setImageResource(R.id.workTypeImg, R.mipmap.ic_new);
                break;
            case NEW_CORREECT_WORK:
                helper.setImageResource(R.id.workTypeImg, R.mipmap.ic_pi);
                break;
            case OVERTIME_WORK:
                helper.setImageResource(R.id.workTypeImg, R.mipmap.ic_yuqi);
                break;
        }
        AppMethodBeat.o(2481);
    }

}
