/*
 * A RecyclerView that works together with a PaintsView used for handwriting and geometry tools. It
 * registers itself as the PaintsView's draw-type listener. When a change arrives, it first runs
 * the save hook if the change is flagged as saved, then passes the change to setPaints. When the
 * user starts dragging the list while a geometry tool is active, the current shape is reset before
 * the scroll state reaches subclasses. Handwriting is also saved whenever the view is detached.
 * All hooks are empty here and are meant for subclasses.
 */
package com.xh.acldlib.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.questiontype.widget.RecyclerViewExt;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

public class RecyclerViewHandWriting extends RecyclerViewExt
        implements PaintsView.OnDrawTypeChangeListener {
    protected PaintsView paintsView;

    public RecyclerViewHandWriting(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(101755);
        init();
        AppMethodBeat.o(101755);
    }

    public RecyclerViewHandWriting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(101756);
        init();
        AppMethodBeat.o(101756);
    }

    public RecyclerViewHandWriting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101757);
        init();
        AppMethodBeat.o(101757);
    }

    /**
     * The scroll listener field is already set here, because field initializers run right after
     * super() returns and before each constructor body calls init.
     */
    protected void init() {
        AppMethodBeat.i(101758);
        this.addOnScrollListener(onScrollListener);
        AppMethodBeat.o(101758);
    }

    public PaintsView getPaintsView() {
        return paintsView;
    }

    /**
     * The PaintsView itself is passed as the geometry listener, so subclasses that override
     * setPaintsListener receive the same object.
     */
    public final void setPaintsView(@NonNull PaintsView paintsView) {
        AppMethodBeat.i(101759);
        paintsView.addOnDrawTypeChangeListener(this);
        this.paintsView = paintsView;

        setPaintsListener(this.paintsView);
        AppMethodBeat.o(101759);
    }

    /**
     * This hook is empty. Subclasses override it to attach geometry callbacks to the PaintsView.
     */
    protected void setPaintsListener(HandWritingView.IGeometryViewListener iGeometryViewListener) {
    }

    /**
     * This hook is empty. It receives every draw-type change, including ones that were just saved.
     */
    protected void setPaints(int index, DrawType drawType, float... value) {
    }

    /**
     * The method is final, so subclasses react through onSaveHandWriting and setPaints instead. A
     * save value of null or false skips the save step, and saving always happens before setPaints.
     */
    @Override
    public final void onDrawTypeChange(int index, DrawType drawType, @Nullable Boolean save, float... values) {
        AppMethodBeat.i(101760);
        if (save != null && save) {
            LogUtils.INSTANCE.d(getClass(), "几何图形已保存，触发更新内存数据的操作");
            //几何图形保存后，触发更新内存数据的操作
            onSaveHandWriting();
        }
        setPaints(index, drawType, values);
        AppMethodBeat.o(101760);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(101761);
        // The parent's detach runs first, then the visible strokes are saved, so leaving the
        // screen does not lose unsaved handwriting.
        super.onDetachedFromWindow();
        LogUtils.INSTANCE.i(getClass(), "onDetachedFromWindow：保存当前【可见区的手写笔迹】");
        //保存当前【可见区的手写笔迹】
        onSaveHandWriting();
        AppMethodBeat.o(101761);
    }

    protected void onSaveHandWriting() {

    }

    /**
     * This is an empty lifecycle hook for subclasses.
     */
    public void onPause() {

    }

    //当滚动时完结当前的几何
    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            AppMethodBeat.i(102304);
            // The null check only guards the tool reset. The state is still forwarded below even
            // when the view is null.
            if (recyclerView != null) {
                //开始滚动
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The reset happens only on the transition to dragging and only while a
                    // geometry tool is active. Settling and idle states leave the shape alone.
                    if (paintsView != null && paintsView.currentIsTools()) {
                        //当前为几何状态下的操作时：开始滚动
                        LogUtils.INSTANCE.d(this.getClass(), "几何工具编辑状态下，用户拖动列表");
                        //完结当前编辑的几何图形
                        paintsView.onReset(true);
                    }
                }
            }

            RecyclerViewHandWriting.this.onScrollStateChanged(recyclerView, newState);
            AppMethodBeat.o(102304);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            AppMethodBeat.i(102303);
            // The default listener method does nothing. Subclasses receive every scroll delta
            // through onScrolled.
            super.onScrolled(recyclerView, dx, dy);
            RecyclerViewHandWriting.this.onScrolled(recyclerView, dx, dy);
            AppMethodBeat.o(102303);
        }
    };

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
