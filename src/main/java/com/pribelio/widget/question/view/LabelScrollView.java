/*
 * A ScrollView that can cap its measured height and that holds off parent interception during a
 * touch. It reads the cap from the LabelNestScrollView styleable, the same attribute the nested
 * variant uses. onMeasure measures children as a wrapping flow: rows fill left to right until the
 * inner width is passed, the widest row sets the width, and row heights add up. An EXACTLY spec
 * keeps its size only when no cap is set; with a cap, the height is the smaller of
 * content-plus-padding and the cap. Children must carry MarginLayoutParams.
 */
package com.pribelio.widget.question.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pribelio.widget.question.R;

/**
 * 可限制最大高度的滚动控件
 */

public class LabelScrollView extends ScrollView {
    /**
     * A pixel cap; 0 or less disables it. It stays 0 when the view is built with the context-only
     * constructor, because init is not called.
     */
    private float maxHeight = 0;

    public LabelScrollView(Context context) {
        super(context);
    }

    public LabelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LabelScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // The attribute is declared under LabelNestScrollView, so both scroll views accept the
            // same XML attribute.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LabelNestScrollView);
            maxHeight = ta.getDimension(R.styleable.LabelNestScrollView_scroll_maxHeight, 0);
            ta.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the exact DOWN, UP and CANCEL actions are matched; other actions leave the parent's
        // interception request as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                // Blocks parent interception from touch down until the gesture ends, so an
                // enclosing scroller cannot steal the drag; this needs an attached view with a
                // parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 计算自身的宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //存储换行宽和换行高
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;

        //获取布局宽高和模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取子View的属性和个数
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //获取的是子View的高度
            int childHeight, childWidth;
            //如果子高度为gone则不计子高度（考虑是否padding）
            if (childView.getVisibility() == View.GONE) {
                // When the last child is gone, the pending row is still added before skipping it.
                if (i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            //获取子高宽度（测量）
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //获取子高宽度（去除支离值，）
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();
            childWidth = childView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            childHeight = childView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;

            //换行处理
            //1，先求出相加后的宽度
            int newWidth = lineWidth + childWidth;
            // A child that would push the row past the inner width starts a new row, e.g. inner
            // 300 with a row of 250 and a child of 80; a single child wider than 300 still gets a
            // row of its own.
            if (newWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                //1-1,将开头一行的宽和高保存
                width = Math.max(width, lineWidth);
                height += lineHeight;
                //1-2,重置lineWidth和lineHeight
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                // The row height is the tallest child so far in that row.
                lineHeight = Math.max(lineHeight, childHeight);//注意高的值传递
            }
            //主要针对最后一行和最后一个view的处理(需要考虑padding值
            if (i == childCount - 1) {
                //最后一行的宽和高
                width = Math.max(lineWidth, width);
                // The last visible child closes the final row into the totals.
                height = height + lineHeight;
            }
        }
        //padding
        int allHeight = height + getPaddingTop() + getPaddingBottom();
        // With no cap, each axis uses the spec size when EXACTLY, otherwise the content plus
        // padding.
        if (maxHeight <= 0) {
            setMeasuredDimension(
                    widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                    heightMode == MeasureSpec.EXACTLY ? heightSize : allHeight//考虑padding
            );
        } else {
            // The cap wins over the measured content, e.g. 600 content against a cap of 350 gives
            // 350; padding is added to the width only when the width is not EXACTLY.
            int realHeight = (int) Math.min(allHeight, maxHeight);
            int realWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(
                    realWidth,
                    realHeight
            );
        }
    }
}
