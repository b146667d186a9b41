/*
 * Shows a popup list of drawing tools for one of three modes (pen styles, geometry shapes, sizes)
 * and reports the user's choice. setActivityMode must run first: it stores the mode, builds the
 * layout manager and adapter in initView, fills the rows in initData, then measures the content so
 * showPop can place the popup from the cached size. A row click posts a MessageEventUse on the
 * EventBus for pen and shape items, calls the OnToolViewLsstener, and dismisses. In geometry and
 * size modes, dismiss itself sends a further callback with a null value.
 */
package com.xh.acldstu.widget.footer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.eventbus.MessageEventUse;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.ui.impl.SingleReviseOldActivity;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

/**
 * 选择工具条的 弹框
 */
public class SelectLineTypeDialog extends PopupWindow {

    /**
     * Mode codes stored in moedeType; showPop also compares its showType argument with ONE.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;

    private View contentView;
    private OnToolViewLsstener onToolViewLIstener;
    /**
     * Measured size of the content, refreshed by setActivityMode and read by showPop to center the
     * popup; both stay 0 until setActivityMode runs.
     */
    private int popupHeight, popupWidth;

    private static final String TAG = "SelectLineTypeDialog";

    /**
     * Filled by ButterKnife.bind in the constructor through the matching _ViewBinding class.
     */
    @BindView(R.id.recyclerList)
    SwipRecyclerView recyclerViewList;
    /**
     * Created anew on every initView call; initData relies on initView having created it first.
     */
    private ToolBaseAdapter toolBaseAdapter;
    @BindView(R.id.ll_backgroundView)
    LinearLayout llBackgroundView;
    private int moedeType;//1:书写 ;2:几何 ;3:大小
    /**
     * Used only in showPop, where an instanceof SingleReviseOldActivity check picks the background
     * drawable.
     */
    private Object activityMode;
    /**
     * Last pen style chosen from the writing list; starts as CURVE and keeps its value across
     * clicks on rows that match no pen branch, such as the hint row.
     */
    private DrawType shuXieMode = DrawType.CURVE;

    /**
     * Makes the popup focusable and touchable outside, so a tap outside closes it, and gives it a
     * fully transparent background; the list stays empty until setActivityMode.
     */
    public SelectLineTypeDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_line_type2, null);
        this.setContentView(contentView);
        ButterKnife.bind(this, contentView);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }


    @Override
    public void dismiss() {
        // Runs on every close, including the one at the end of a row click. In geometry and size
        // modes the listener therefore receives itemClick(-1, text) and then itemClick(-1, null),
        // and it must be set before the popup can close in those modes.
        super.dismiss();
        LogUtils.INSTANCE.i(TAG, "消失了");
        if (moedeType == TWO || moedeType == THREE) {
            onToolViewLIstener.itemClick(-1, null);
        }
    }

    /**
     * Builds the rows for the current mode: six for writing, the last being a hint text rather
     * than a pen style; six shapes for geometry; three sizes for size mode. Any other mode yields
     * an empty list. Each row carries only its display text, which the click handler matches
     * against ToolTypeBean names.
     */
    private void initData() {

        List<ToolBean> itemBeans = new ArrayList();
        if (moedeType == ONE) {//书写
            ToolBean toolBean = new ToolBean();
            toolBean.setImageStr("书写");
            itemBeans.add(toolBean);
            ToolBean toolBean2 = new ToolBean();
            toolBean2.setImageStr("直线");
            itemBeans.add(toolBean2);
            ToolBean toolBean3 = new ToolBean();
            toolBean3.setImageStr("虚线");
            itemBeans.add(toolBean3);
            ToolBean toolBean4 = new ToolBean();
            toolBean4.setImageStr("虚直线");
            itemBeans.add(toolBean4);
            ToolBean toolBean5 = new ToolBean();
            toolBean5.setImageStr("箭头");
            itemBeans.add(toolBean5);
            ToolBean toolBean6 = new ToolBean();
            toolBean6.setImageStr("长按亦可展开");
            itemBeans.add(toolBean6);
        } else if (moedeType == TWO) {//几何
            ToolBean toolBean = new ToolBean();
            toolBean.setImageStr("数轴");
            itemBeans.add(toolBean);
            ToolBean toolBean2 = new ToolBean();
            toolBean2.setImageStr("坐标轴");
            itemBeans.add(toolBean2);
            ToolBean toolBean3 = new ToolBean();
            toolBean3.setImageStr("矩形");
            itemBeans.add(toolBean3);
            ToolBean toolBean4 = new ToolBean();
            toolBean4.setImageStr("三角形");
            itemBeans.add(toolBean4);
            ToolBean toolBean5 = new ToolBean();
            toolBean5.setImageStr("圆/椭圆");
            itemBeans.add(toolBean5);
            ToolBean toolBean6 = new ToolBean();
            toolBean6.setImageStr("梯形");
            itemBeans.add(toolBean6);
        } else if (moedeType == THREE) {//大小
            ToolBean toolBean2 = new ToolBean();
            toolBean2.setImageStr("超级大");
            itemBeans.add(toolBean2);
            ToolBean toolBean3 = new ToolBean();
            toolBean3.setImageStr("很大");
            itemBeans.add(toolBean3);
            ToolBean toolBean4 = new ToolBean();
            toolBean4.setImageStr("大");
            itemBeans.add(toolBean4);
        }
        // Replaces whatever rows the adapter held, so calling setActivityMode again swaps the
        // list.
        toolBaseAdapter.setNewData(itemBeans);
    }

    /**
     * Sizes the window and attaches a fresh layout manager and adapter: a three-column grid for
     * geometry, a vertical list otherwise.
     */
    private void initView() {
        // Geometry wraps its grid; the other modes get a fixed width of 120 dp.
        if (moedeType == TWO) {
            this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            this.setWidth(DensityHelper.dp2px(120));
        }
        // A spec of 0 is UNSPECIFIED, so the content reports its own size. This first measure is
        // taken before this call attaches its layout manager and adapter; setActivityMode measures
        // again once the list is filled.
        contentView.measure(0, 0);
        // 获取popWindow的高度
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
        // update applies the new width and height if the popup is already showing.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.update();
        LogUtils.INSTANCE.i(TAG, "moedeType = " + moedeType);
        if (moedeType == TWO) {
            recyclerViewList.setLayoutManager(new GridLayoutManager(AjLatexMath.getContext(), 3));
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(XhBaseApplication.mContext, LinearLayoutManager.VERTICAL, false);
            recyclerViewList.setLayoutManager(linearLayoutManager);
        }
        toolBaseAdapter = new ToolBaseAdapter(R.layout.toolbase_view, null);
        toolBaseAdapter.setModeType(moedeType);
        toolBaseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's text selects the action: writing items also set shuXieMode, while
                // geometry items only post an event. A text that matches no name still reaches the
                // listener and closes the popup.
                Object object = adapter.getData().get(position);
                if (object instanceof ToolBean) {
                    ToolBean toolBean = (ToolBean) object;
                    onToolViewLIstener.itemClick(-1, toolBean.getImageStr());
                    // Pen styles post CLICK_DRAW_TYPE. ARROW is the exception: it is posted as
                    // GEOMETRY, yet it is still stored in shuXieMode.
                    if (toolBean.getImageStr().equals(ToolTypeBean.WRITE.getName())) {
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.CURVE));
                        shuXieMode = DrawType.CURVE;
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.LINE.getName())) {
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.LINE));
                        shuXieMode = DrawType.LINE;
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.HIDDEN_LINE.getName())) {
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.DASH));
                        shuXieMode = DrawType.DASH;
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.PHANTOM_LINE.getName())) {
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.DASHLINE));
                        shuXieMode = DrawType.DASHLINE;
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.ARROW.getName())) {
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY, DrawType.ARROW));
                        shuXieMode = DrawType.ARROW;
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.NUMBER_AXIS.getName())) {
                        //几何
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY, DrawType.NUMBER_AXIS));
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.COORDINATE_AXIS.getName())) {
                        //几何 坐标轴
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY,DrawType.COORDINATE));
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.RECTANGLE.getName())) {
                        //几何 矩形
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY,DrawType.RECTANGLE));
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.TRIANGLE.getName())) {
                        //几何 三角形
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY,DrawType.TRIANGLE));
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.CIRCLE.getName())) {
                        //几何 椭圆
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY,DrawType.OVAL));
                    } else if (toolBean.getImageStr().equals(ToolTypeBean.TRAPEZOID.getName())) {
                        //几何 梯形
                        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.GEOMETRY,DrawType.TRAPEZIUM));
                    }
                }
                // In writing mode the listener also gets the current pen style after every click,
                // even when the clicked row left shuXieMode unchanged.
                if (moedeType == ONE) {
                    onToolViewLIstener.itemClickTwo(shuXieMode);
                }
                // Calls the overridden dismiss, which adds the null callback for modes TWO and
                // THREE.
                dismiss();
            }
        });
        recyclerViewList.setAdapter(toolBaseAdapter);
    }

    public void setOnToolViewLIstener(OnToolViewLsstener onToolViewLIstener) {
        this.onToolViewLIstener = onToolViewLIstener;
    }

    /**
     * showType ONE positions the popup from the anchor's screen coordinates. Any other value drops
     * it below the anchor, with a background picked by activity and anchor id.
     */
    public void showPop(View view, int showType) {
        if (showType == ONE) {
            llBackgroundView.setBackground(XhStuApplication.getXhApplication().getApplicationContext().getResources().getDrawable(R.drawable.bg_1_9one));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int xoff = 0, yoff = 0;
            if (moedeType == ONE) {//书写
                // Example: anchor left at 400 px, width 80, popupWidth 120 gives xoff 400 + 40 -
                // 60 = 380. With the anchor top at 1000 and popupHeight 300, yoff is -(1000 - 300
                // - 60) = -640.
                xoff = location[0] + view.getWidth() / 2 - popupWidth / 2;
                yoff = -(location[1] - popupHeight - 60);
                this.showAsDropDown(view, xoff, yoff);
            } else if (moedeType == TWO) {//几何
                xoff = location[0] + view.getWidth() / 2 - popupWidth / 2;
                // Same horizontal formula without the 60 px margin; with the same numbers yoff is
                // -700.
                yoff = -(location[1] - popupHeight);
                this.showAsDropDown(view, xoff, yoff);
            } else if (moedeType == THREE) {//大小
                xoff = location[0] + view.getWidth() / 2 - popupWidth / 2;
                // Size mode offsets by the anchor's screen top alone, ignoring popupHeight.
                yoff = -location[1];
                this.showAsDropDown(view, xoff, yoff);
            } else {
                // Any other mode gets a plain drop-down with zero offsets.
                this.showAsDropDown(view, xoff, yoff);
            }
        } else {
            // Geometry anchors (iv_geometry) get a different drawable depending on whether the
            // activity is a SingleReviseOldActivity; every other anchor uses bg_2_9two.
            if (activityMode instanceof SingleReviseOldActivity) {
                if (view.getId() == R.id.iv_geometry) {
                    llBackgroundView.setBackground(XhStuApplication.getXhApplication().getApplicationContext().getResources().getDrawable(R.drawable.bg_4_9two));
                } else {
                    llBackgroundView.setBackground(XhStuApplication.getXhApplication().getApplicationContext().getResources().getDrawable(R.drawable.bg_2_9two));
                }
            } else {
                if (view.getId() == R.id.iv_geometry) {
                    llBackgroundView.setBackground(XhStuApplication.getXhApplication().getApplicationContext().getResources().getDrawable(R.drawable.bg_3_9two));
                } else {
                    llBackgroundView.setBackground(XhStuApplication.getXhApplication().getApplicationContext().getResources().getDrawable(R.drawable.bg_2_9two));
                }
            }
            // Shifts left by 56 dp and right by half the anchor width. At a density where 56 dp is
            // 168 px, an anchor 80 px wide gives xoff -168 + 40 = -128.
            this.showAsDropDown(view, -DensityHelper.dp2px(56) + view.getWidth() / 2, 0);
        }
    }

    /**
     * @param type         1:书写；2:几何；3：大小
     */
    public void setActivityMode(int type, Object activityMode) {
        // Order matters here. initView creates the adapter that initData fills, and the final
        // measure runs after the rows are set, so the cached size comes from the filled list.
        this.moedeType = type;
        this.activityMode = activityMode;
        initView();
        initData();
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    /**
     * Callbacks to the host. Every call in this class passes -1 as id, and value is either the
     * clicked row's text or null from dismiss.
     */
    public interface OnToolViewLsstener {
        /**
         * @param id    ，没有可传-1;
         * @param value 使用的内容
         */
        void itemClick(int id, Object value);

        /**
         * 主要是 书写画笔的状态
         */
        void itemClickTwo(DrawType drawType);
    }

}
