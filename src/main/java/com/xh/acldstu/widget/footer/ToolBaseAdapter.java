/*
 * Binds each drawing-tool entry to a list row. Row size comes from the mode set by setModeType.
 * The icon, background, text colour and text size come from matching the item's image string
 * against the names of ToolTypeBean values, and that string is also shown as the label. The mode
 * is only read during binding, so it must be set before the rows are bound or the list is
 * refreshed.
 */
package com.xh.acldstu.widget.footer;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.module.XhStuApplication;

import java.util.List;

/**
 * 绘图工具数据适配器
 */

public class ToolBaseAdapter extends BaseQuickAdapter<ToolBean, BaseViewHolder> {
    /**
     * Defaults to 0. Values 1, 2 and 3 pick a row size, and any other value leaves the row at
     * whatever size its layout params already hold.
     */
    private int modeType;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;

    public ToolBaseAdapter(int layoutResId, List<ToolBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolBean item) {
        TextView tvStr=helper.getView(R.id.tv_toolbaseStr);
        LinearLayout viewId= (LinearLayout) helper.getView(R.id.ll_toolView);
        // Sizes are given in dp and converted by DensityHelper.dp2px before they are written into
        // the existing LinearLayout params. The params must be LinearLayout.LayoutParams or the
        // cast throws.
        if(modeType==ONE){
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewId.getLayoutParams();
            layoutParams.height= DensityHelper.dp2px(66);
            viewId.setLayoutParams(layoutParams);
        }else if(modeType==TWO){
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewId.getLayoutParams();
            layoutParams.height= DensityHelper.dp2px(104);
            layoutParams.width= DensityHelper.dp2px(116);
            // Mode TWO fixes both sides at 116 by 104 dp and sets margins of 8 dp left, top and
            // right and 10 dp bottom. Modes ONE and THREE change only the height.
            layoutParams.setMargins(DensityHelper.dp2px(8),DensityHelper.dp2px(8),DensityHelper.dp2px(8),DensityHelper.dp2px(10));
            viewId.setLayoutParams(layoutParams);
        }else if(modeType==THREE){
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewId.getLayoutParams();
            layoutParams.height= DensityHelper.dp2px(46);//46
            viewId.setLayoutParams(layoutParams);
        }
        // A recycled row may still show another tool's background, gray text or icon, so the
        // layout's look comes back first (the mode block above already set the height again).
        viewId.setBackground(null);
        tvStr.setTextColor(XhStuApplication.getXhApplication().getResources().getColor(R.color.color_333333));
        // Sets the writing icon before any matching, so an item whose string matches no name still
        // gets a known icon instead of one left over from a recycled row.
        helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_shuxie);
        // Matching uses exact String.equals and the first match wins. A null image string throws
        // NullPointerException here.
        if(item.getImageStr().equals(ToolTypeBean.WRITE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_shuxie);
            viewId.setBackground(XhStuApplication.getXhApplication().getResources().getDrawable(R.drawable.tool_bi3));
        }else if(item.getImageStr().equals(ToolTypeBean.LINE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_zhixian);
        }else if(item.getImageStr().equals(ToolTypeBean.HIDDEN_LINE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_xuxian);
        }else if(item.getImageStr().equals(ToolTypeBean.PHANTOM_LINE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_xuzhixian);
        }else if(item.getImageStr().equals(ToolTypeBean.LONG_STRING.getName())){
            // This height is set after the mode block, so 28 dp replaces the mode height for this
            // item. The item keeps the default icon set above and gets the gray text colour.
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewId.getLayoutParams();
            layoutParams.height= DensityHelper.dp2px(28);
            viewId.setLayoutParams(layoutParams);
            viewId.setBackground(XhStuApplication.getXhApplication().getResources().getDrawable(R.drawable.tool_b4));
            tvStr.setTextColor(XhStuApplication.getXhApplication().getResources().getColor(R.color.othergray));
        }else if(item.getImageStr().equals(ToolTypeBean.ARROW.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_jiantou);
        }else if(item.getImageStr().equals(ToolTypeBean.NUMBER_AXIS.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_shuzhou);
        }else if(item.getImageStr().equals(ToolTypeBean.COORDINATE_AXIS.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_zuobiaozhou);
        }else if(item.getImageStr().equals(ToolTypeBean.RECTANGLE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_juxing);
        }else if(item.getImageStr().equals(ToolTypeBean.TRIANGLE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_sanjiao);
        }else if(item.getImageStr().equals(ToolTypeBean.CIRCLE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_tuoyuan);
        }else if(item.getImageStr().equals(ToolTypeBean.TRAPEZOID.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_tixing);
        }else if(item.getImageStr().equals(ToolTypeBean.RIGHT_CIRCLE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_zhenyuan);
        }else if(item.getImageStr().equals(ToolTypeBean.DOT_CIRCLE.getName())){
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.mipmap.ic_zhengyanxin);
        }else if(item.getImageStr().equals(ToolTypeBean.ARC.getName())){
            // Unlike the other tools, this icon comes from a drawable resource, not a mipmap.
            helper.setBackgroundResource(R.id.ime_toolbaseIme, R.drawable.ic_yuanhu);
        }
        // This second chain runs whether or not the first chain matched, and it sets only text
        // size and background. Only these three items change the text size.
        if(item.getImageStr().equals(ToolTypeBean.LARGE1.getName())){
            // The size is passed in pixels because dp2px has already converted it. For example, 18
            // dp becomes a pixel count that COMPLEX_UNIT_PX uses as is.
            tvStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityHelper.dp2px(18));
            viewId.setBackground(XhStuApplication.getXhApplication().getResources().getDrawable(R.drawable.tool_b4));
        }else if(item.getImageStr().equals(ToolTypeBean.LARGE2.getName())){
            tvStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityHelper.dp2px(22));
        }else if(item.getImageStr().equals(ToolTypeBean.LARGE3.getName())){
            tvStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityHelper.dp2px(26));
            viewId.setBackground(XhStuApplication.getXhApplication().getResources().getDrawable(R.drawable.tool_bi3));
        }
        // The label is the same string that chose the icon.
        tvStr.setText(item.getImageStr());
    }

    /**
     * Only stores the value and does not refresh the list. Rows already on screen keep their old
     * size until they are bound again.
     */
    public void setModeType(int type) {
        modeType = type;
    }
}
