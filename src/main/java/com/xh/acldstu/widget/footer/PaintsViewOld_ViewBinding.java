/*
 * Connects PaintsViewOld's view fields and tap handlers to the views of its toolbar layout. The
 * constructor finds each required view under a source view, casts it into the target's
 * package-private fields and attaches listeners that forward to onToolClick, plus a long-click
 * listener on the line button for onToolLongClick. Views that carry listeners are kept in fields
 * so unbind can detach them and clear the target's references; unbind may run only once.
 */
package com.xh.acldstu.widget.footer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;

public class PaintsViewOld_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private PaintsViewOld target;

    private View rubberClickView;

    private View linesClickView;

    private View geometryClickView;

    private View fontSizeClickView;

    private View lineChildClickView;

    /**
     * Uses the target itself as the search root; the two-argument form lets a caller search
     * another tree, as init in PaintsViewOld does with its inflated layout.
     */
    public PaintsViewOld_ViewBinding(PaintsViewOld target) {
        this(target, target);
    }

    public PaintsViewOld_ViewBinding(PaintsViewOld target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source and castView throws if the view
        // is not an ImageView, so a layout lacking any bound id fails here at construction.
        view = Utils.findRequiredView(source, R.id.iv_paint_eraser, "field 'rubber' and method 'onToolClick'");
        target.rubber = Utils.castView(view, R.id.iv_paint_eraser, "field 'rubber'", ImageView.class);
        rubberClickView = view;
        // The debouncing listener drops taps repeated in quick succession, so a double tap reaches
        // onToolClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolClick(clicked);
            }
        });
        // Bound only as a field with no listener, so it needs no click-view field to clear.
        target.llToolSumView = Utils.findRequiredViewAsType(source, R.id.ll_toolSumView, "field 'llToolSumView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_paint_line, "field 'lines', method 'onToolClick', and method 'onToolLongClick'");
        target.lines = Utils.castView(view, R.id.iv_paint_line, "field 'lines'", ImageView.class);
        linesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolClick(clicked);
            }
        });
        // The long press is not debounced and returns the result of onToolLongClick, which decides
        // whether the press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onToolLongClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_geometry, "field 'ivGeometry' and method 'onToolClick'");
        target.ivGeometry = Utils.castView(view, R.id.iv_geometry, "field 'ivGeometry'", ImageView.class);
        geometryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fontSize, "field 'ivFontSize' and method 'onToolClick'");
        target.ivFontSize = Utils.castView(view, R.id.iv_fontSize, "field 'ivFontSize'", ImageView.class);
        fontSizeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolClick(clicked);
            }
        });
        // The line-variant button has no target field; it is kept here only so that unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_paint_linechild, "method 'onToolClick'");
        lineChildClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToolClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PaintsViewOld target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rubber = null;
        target.llToolSumView = null;
        target.lines = null;
        target.ivGeometry = null;
        target.ivFontSize = null;

        // Removing the listeners drops the anonymous listeners' references to target, so the views
        // no longer reach the released PaintsViewOld.
        rubberClickView.setOnClickListener(null);
        rubberClickView = null;
        linesClickView.setOnClickListener(null);
        linesClickView.setOnLongClickListener(null);
        linesClickView = null;
        geometryClickView.setOnClickListener(null);
        geometryClickView = null;
        fontSizeClickView.setOnClickListener(null);
        fontSizeClickView = null;
        lineChildClickView.setOnClickListener(null);
        lineChildClickView = null;
    }
}
