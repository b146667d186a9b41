/*
 * Measures and places children in wrapped lines along a main axis chosen by orientation, with
 * lines stacked across it. splitLines is the one line-breaking rule, and both onMeasure and
 * onLayout use it. mainSize and crossSize hide the axis swap, so the same code serves rows and
 * columns. onMeasure must run first, because splitLines and onLayout read the measured sizes of
 * the children. LayoutConfiguration supplies gravity, direction, weight and debug settings.
 */
package com.pribelio.component.base.widget.flowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Places its children in rows (or, with android:orientation="vertical", in columns) and starts a
 * new row when the next child does not fit, or when the child's LayoutParams ask for a new line.
 * android:gravity places each row inside the layout; weightDefault shares a row's spare space
 * among its children; flowlayoutDirection RTL mirrors the rows; debugDraw outlines the children.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Read once from the XML attributes. Nothing here changes it afterwards.
     */
    private final LayoutConfiguration config;
    private final Paint debugPaint = new Paint();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = new LayoutConfiguration(context, attrs);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setColor(Color.RED);
        // A ViewGroup skips onDraw while willNotDraw is true. Drawing is enabled only when the
        // debug outlines are wanted.
        setWillNotDraw(!config.isDebugDraw());
    }

    private boolean isHorizontal() {
        return config.getOrientation() == LinearLayout.HORIZONTAL;
    }

    /** Size of a child along the flow (main) and across it (cross), margins included. */
    private int mainSize(View child) {
        // The cast holds because checkLayoutParams makes addView convert any other params through
        // generateLayoutParams.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return isHorizontal() ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int crossSize(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return isHorizontal() ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /** Splits the visible children into lines no longer than maxMain. */
    private List<List<View>> splitLines(int maxMain) {
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int size = mainSize(child);
            // A child never closes an empty line, so a child wider than maxMain still gets a line
            // of its own. Example: maxMain 100 and sizes 40, 50, 30 give the lines [40, 50] and
            // [30], since 90 + 30 > 100.
            if (!line.isEmpty() && (lp.newLine || used + size > maxMain)) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(child);
            used += size;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int mainSpec = isHorizontal() ? widthMeasureSpec : heightMeasureSpec;
        // With an UNSPECIFIED main size nothing wraps unless a child sets newLine.
        int maxMain = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(mainSpec) - (isHorizontal() ? padH : padV);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured before splitting, because splitLines and mainSize read
                // measured sizes.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int main = 0;
        int cross = 0;
        for (List<View> line : splitLines(maxMain)) {
            int lineMain = 0;
            int lineCross = 0;
            for (View child : line) {
                lineMain += mainSize(child);
                lineCross = Math.max(lineCross, crossSize(child));
            }
            // The result is the longest line along the main axis and the sum of the line
            // thicknesses across it. Example: lines of 90 and 30 that are 20 and 25 thick give
            // main 90 and cross 45.
            main = Math.max(main, lineMain);
            cross += lineCross;
        }
        int width = (isHorizontal() ? main : cross) + padH;
        int height = (isHorizontal() ? cross : main) + padV;
        // resolveSize clamps the wanted size to an AT_MOST limit or replaces it with an EXACTLY
        // size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = isHorizontal();
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxMain = horizontal ? innerWidth : innerHeight;
        int gravity = config.getGravity();
        int mainGravity = horizontal ? gravity & Gravity.HORIZONTAL_GRAVITY_MASK
                : gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int crossGravity = horizontal ? gravity & Gravity.VERTICAL_GRAVITY_MASK
                : gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        boolean rtl = config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // Lines are split again with the final inner size, which can differ from the size seen
        // during measure.
        List<List<View>> lines = splitLines(maxMain);
        int totalCross = 0;
        int[] lineCrosses = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            for (View child : lines.get(i)) {
                lineCrosses[i] = Math.max(lineCrosses[i], crossSize(child));
            }
            totalCross += lineCrosses[i];
        }
        // This can be negative when the lines overflow. crossOffset then returns 0, so the lines
        // start at the top or left edge.
        int crossSpace = (horizontal ? innerHeight : innerWidth) - totalCross;
        int crossPos = crossOffset(crossGravity, crossSpace, horizontal);

        for (int i = 0; i < lines.size(); i++) {
            List<View> line = lines.get(i);
            int lineMain = 0;
            for (View child : line) {
                lineMain += mainSize(child);
            }
            int spare = Math.max(0, maxMain - lineMain);
            int extraEach = 0;
            int mainPos;
            // With a positive weightDefault, gravity along the line is ignored. Each child gets an
            // equal integer share of the spare space. Example: spare 10 over 3 children gives 3
            // each, and 1 px stays at the end.
            if (config.getWeightDefault() > 0) {
                extraEach = spare / line.size();
                mainPos = 0;
            } else {
                mainPos = mainOffset(mainGravity, spare, horizontal);
            }
            for (View child : line) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + (horizontal ? extraEach : 0);
                int h = child.getMeasuredHeight() + (horizontal ? 0 : extraEach);
                if (extraEach > 0) {
                    // Stretched children are measured again at their exact new size. Because of
                    // this, mainSize below includes the extra space when it advances mainPos.
                    child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
                int x;
                int y;
                if (horizontal) {
                    x = mainPos + lp.leftMargin;
                    y = crossPos + lp.topMargin;
                } else {
                    x = crossPos + lp.leftMargin;
                    y = mainPos + lp.topMargin;
                }
                if (rtl) {
                    // Mirroring happens inside the padded area before the left padding is added.
                    // Example: innerWidth 300, x 10 and w 50 become x 240. It also mirrors columns
                    // in vertical mode.
                    x = innerWidth - x - w;
                }
                x += getPaddingLeft();
                y += getPaddingTop();
                child.layout(x, y, x + w, y + h);
                mainPos += mainSize(child);
            }
            crossPos += lineCrosses[i];
        }
    }

    /**
     * Compares the masked gravity, so CENTER counts as centred on both axes. Any value other than
     * the centre or far-edge constant, such as LEFT, TOP or FILL, gives 0.
     */
    private static int mainOffset(int g, int spare, boolean horizontal) {
        if (horizontal ? g == Gravity.CENTER_HORIZONTAL : g == Gravity.CENTER_VERTICAL) {
            return spare / 2;
        }
        if (horizontal ? g == Gravity.RIGHT : g == Gravity.BOTTOM) {
            return spare;
        }
        return 0;
    }

    private static int crossOffset(int g, int spare, boolean horizontal) {
        // Flipping the orientation makes the cross axis test the other axis's constants. For
        // example, it tests CENTER_VERTICAL when the rows are horizontal.
        return spare > 0 ? mainOffset(g, spare, !horizontal) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A ViewGroup runs onDraw before it draws its children, so these outlines lie underneath
        // them.
        if (config.isDebugDraw()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), debugPaint);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * The XML constructor does not read newLine, so only code can set it.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /** Starts a new row (column) with this child. */
        public boolean newLine = false;

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }
}
