/*
 * A horizontal toolbar for a handwriting screen with eraser, line, line-variant, geometry and
 * font-size buttons, marking the active tool through each view's selected state. Taps reach
 * onToolClick and onToolLongClick through the binding class, which update that selection, post
 * MessageEventUse events on the default EventBus and notify an optional OnToolViewLsstener. The
 * line and geometry tools open one shared SelectLineTypeDialog, whose callbacks write back into
 * shuXieMode and the selection. As a HandWritingView geometry listener, ending a geometry edit
 * restores the pen selection and re-posts the stored draw type.
 */
package com.xh.acldstu.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.xh.acldstu.R;
import com.xh.acldstu.eventbus.MessageEventUse;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import org.greenrobot.eventbus.EventBus;

public class PaintsViewOld extends LinearLayout implements HandWritingView.IGeometryViewListener {

    private static final String TAG = "PaintsView";

    @BindView(R.id.iv_paint_eraser)
    ImageView rubber;

    @BindView(R.id.ll_toolSumView)
    LinearLayout llToolSumView;

    @BindView(R.id.iv_paint_line)
    ImageView lines;

    @BindView(R.id.iv_geometry)
    ImageView ivGeometry;

    @BindView(R.id.iv_fontSize)
    ImageView ivFontSize;

    private SelectLineTypeDialog dialog;

    /**
     * Current draw type: it starts as CURVE, is replaced by the dialog's itemClickTwo or by
     * setShuXieMode, and reset puts it back to CURVE.
     */
    public DrawType shuXieMode = DrawType.CURVE;

    private OnToolViewLsstener onToolViewLIstener;

    /**
     * Passed unchanged to SelectLineTypeDialog.showPop each time the popup opens, so a change
     * takes effect at the next show.
     */
    public int isLandscapeMode;

    /**
     * Set through setIsActivity and handed to the dialog together with the show mode before each
     * show.
     */
    private Object activityMode;

    /**
     * itemToolClick gets the tapped view id with null data for toolbar taps, or the dialog's id
     * and data for popup items; itemToolClickTwo gets shuXieMode when a geometry edit is saved or
     * cancelled.
     */
    public interface OnToolViewLsstener {
        void itemToolClick(int viewId, Object data);

        //第二种使用
        void itemToolClickTwo(DrawType mShuXieMode);
    }

    public PaintsViewOld(Context context) {
        this(context, null);
    }

    public PaintsViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintsViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated with no parent and bound before it is attached, so the bindings search the
        // inflated tree; removeAllViews then leaves it as the sole child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_paints_view2, null);
        ButterKnife.bind(this, view);
        // The line tool starts selected, matching the CURVE default of shuXieMode.
        lines.setSelected(true);
        removeAllViews();
        addView(view);
        this.setOrientation(HORIZONTAL);
    }

    @OnClick({R.id.iv_paint_eraser, R.id.iv_paint_line, R.id.iv_paint_linechild, R.id.iv_geometry, R.id.iv_fontSize})
    public void onToolClick(View view) {
        int viewId = view.getId();
        // iv_fontSize has no case, so tapping it changes no selection and posts no event; it only
        // reaches the listener callback and the log below.
        switch (viewId) {
            case R.id.iv_paint_eraser:
                //橡皮
                ivGeometry.setSelected(false);
                rubber.setSelected(true);
                lines.setSelected(false);
                ivFontSize.setSelected(false);
                EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_ERASER, null));
                LogUtils.INSTANCE.i(TAG, "橡皮");
                break;
            case R.id.iv_paint_line:
                //线条
                setPaintState(view, false);
                break;
            // The line variant always asks for the popup, while the main line button opens it only
            // once the line tool is already selected.
            case R.id.iv_paint_linechild:
                //线条
                setPaintState(view, true);
                break;
            case R.id.iv_geometry:
                ivGeometry.setSelected(true);
                rubber.setSelected(false);
                lines.setSelected(false);
                ivFontSize.setSelected(false);
                // Geometry posts CURVE first and then opens the shared popup in mode 2.
                EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.CURVE));
                showLineTypePop(view, 2);
                LogUtils.INSTANCE.i(TAG, "几何图形");
                break;
        }

//      Callback
        if (onToolViewLIstener != null) {
            // Runs for every bound id after the switch, with null data; tool-specific data arrives
            // only through the dialog callback.
            onToolViewLIstener.itemToolClick(view.getId(), null);
        }

        LogUtils.INSTANCE.i(TAG, "发送 = ");
    }

    @OnLongClick(R.id.iv_paint_line)
    public boolean onToolLongClick(View view) {
        if (view.getId() == R.id.iv_paint_line) {
            setPaintState(view, true);
        }
//      Callback
        if (onToolViewLIstener != null) {
            onToolViewLIstener.itemToolClick(view.getId(), null);
        }
        // Returning true consumes the long press, so Android does not also deliver a click to
        // this view on release.
        return true;
    }

    private void setPaintState(View view, boolean isPop) {
        // Forcing isPop makes a repeat tap open the popup: with the eraser selected, tapping line
        // selects the pen with no popup; tapping line again finds it selected and opens the popup,
        // or closes it if it is showing.
        if (lines.isSelected()) isPop = true;
        setPenStata();

        // A null view comes from the dialog's item callback: the pen is reselected, but no popup
        // opens and no event is posted.
        if (view != null) {
            if (isPop) showLineTypePop(view, 1);
            EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.CURVE));
        }
        LogUtils.INSTANCE.i(TAG, "选择线型");
    }

    private void setPenStata() {
        ivGeometry.setSelected(false);
        rubber.setSelected(false);
        lines.setSelected(true);
        ivFontSize.setSelected(false);
    }

    public void showLineTypePop(View view, int showMode) {
        // The dialog and its callbacks are created once on first use and then reused; showMode 1
        // comes from the line tools and 2 from geometry.
        if (dialog == null) {
            dialog = new SelectLineTypeDialog(view.getContext());
            dialog.setActivityMode(showMode, activityMode);

            dialog.setOnToolViewLIstener(new SelectLineTypeDialog.OnToolViewLsstener() {
                @Override
                public void itemClick(int viewId, Object data) {
                    // Reselects the pen without touching the popup, because the view passed is
                    // null.
                    setPaintState(null, false);
                    if (onToolViewLIstener != null)
                        onToolViewLIstener.itemToolClick(viewId, data);
                }

                @Override
                public void itemClickTwo(DrawType mShuXieMode) {
                    shuXieMode = mShuXieMode;
                }
            });
            dialog.showPop(view, isLandscapeMode);
        } else {
            // On reuse the call acts as a toggle: a visible popup is dismissed instead of shown
            // again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.setActivityMode(showMode, activityMode);
                dialog.showPop(view, isLandscapeMode);
            }
        }
    }

    public void reset() {
        // Only the eraser and line states are reset, so geometry and font-size selection stay as
        // they were; any exception is printed and swallowed.
        try {
            shuXieMode = DrawType.CURVE;
            rubber.setSelected(false);
            lines.setSelected(true);
            EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, shuXieMode));
            LogUtils.INSTANCE.i(TAG, "重置");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsActivity(Object activity) {
        activityMode = activity;
    }

    public void setOnToolViewLIstener(OnToolViewLsstener onToolViewLIstener) {
        this.onToolViewLIstener = onToolViewLIstener;
    }

    @Override
    public void onCancelGeometry(HandWritingView v) {
        // Save and cancel behave the same: the listener gets the stored shuXieMode, the pen is
        // reselected and that mode is posted again.
        if (onToolViewLIstener != null)
            onToolViewLIstener.itemToolClickTwo(shuXieMode);
        setPenStata();
        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, shuXieMode));
    }

    @Override
    public void onSaveGeometry(HandWritingView v) {
        if (onToolViewLIstener != null)
            onToolViewLIstener.itemToolClickTwo(shuXieMode);
        setPenStata();
        EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, shuXieMode));
    }

    public void setShuXieMode(DrawType shuXieMode) {
        // Stores the type without posting an event or changing selection; it is posted at the next
        // geometry save or cancel, while reset overwrites it with CURVE.
        this.shuXieMode = shuXieMode;
    }
}
