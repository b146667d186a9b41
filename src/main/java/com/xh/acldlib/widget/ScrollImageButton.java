/*
 * Makes an image button act as a drag handle that resizes its parent view vertically. On
 * touch-down it records the Y position and caches the parent. On each move it sets the parent's
 * height to its current height plus the drag offset. The height is clamped between 120dp and the
 * screen height minus 300 px, reported through HeightCallBack, and applied. The touch listener
 * consumes every event, so the button's own touch handling never runs.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;

import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.utils.LogUtils;

public class ScrollImageButton extends ImageButton {

    private static final String TAG = "ScrollImageButton";

    /**
     * Looked up once, on the first down event, and kept from then on.
     */
    private View parentView;
    private float downY;
    /**
     * -1 until the first move; after that it holds the unclamped height computed from the drag.
     */
    private int lastViewHeight = -1;
    private HeightCallBack callBack;

    public void setCallBack(HeightCallBack callBack) {
        this.callBack = callBack;
    }

    private int minHeight;

    public ScrollImageButton(Context context) {
        this(context, null);
    }

    public ScrollImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 120dp converted to pixels, for example 240 px at a density of 2.0.
        minHeight = dipToPX(context, 120);
        setOnTouchListener(onTouchListener);
        // Padding values are raw pixels, not dp.
        setPadding(0, 10, 0, -1);
        setBackgroundDrawable(null);
    }


    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float moveY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    if (parentView == null) {
                        ViewParent viewParent = getParent();
                        if (viewParent instanceof View) {
                            parentView = (View) viewParent;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (QTUtils.IS_DEBUG) {
                        LogUtils.INSTANCE.d(TAG, "ACTION_MOVE");
                    }
                    if (parentView != null) {
                        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                        // Example: a parent 400 px high with the finger down at y 20 and moved to
                        // y 50 gives 430.
                        layoutParams.height = (int) (parentView.getHeight() + moveY - downY);
                        lastViewHeight = layoutParams.height;
                        if (QTUtils.IS_DEBUG) {
                            LogUtils.INSTANCE.d(TAG, "lastViewHeight = " + lastViewHeight);
                            LogUtils.INSTANCE.d(TAG, "XHScreenUtil.getScreenHeight() - 300 = " + (XHScreenUtil.getScreenHeight() - 300));
                            LogUtils.INSTANCE.d(TAG, "minHeight = " + minHeight);
                        }
                        // A height inside the range is applied as computed. Otherwise it is pinned
                        // to the nearer limit; a height exactly at a limit takes the clamp branch
                        // with the same value.
                        if (lastViewHeight > minHeight && lastViewHeight < XHScreenUtil.getScreenHeight() - 300) {
                            parentView.setLayoutParams(layoutParams);
                        } else if (lastViewHeight <= minHeight) {
                            layoutParams.height = minHeight;
                        } else if (lastViewHeight >= XHScreenUtil.getScreenHeight() - 300) {
                            layoutParams.height = XHScreenUtil.getScreenHeight() - 300;
                        }
                        // The callback receives the clamped height, which is then applied below.
                        if (callBack != null) {
                            callBack.changeHeight(layoutParams.height);
                        }
                        parentView.setLayoutParams(layoutParams);
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every action keeps the button's onTouchEvent from running, so
            // ordinary click handling does not happen.
            return true;
        }
    };

    private static int dipToPX(Context context, float dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    /**
     * Implemented by owners that need to follow the parent's new height while it is being dragged.
     */
    public interface HeightCallBack {
        public void changeHeight(int height);
    }
}
