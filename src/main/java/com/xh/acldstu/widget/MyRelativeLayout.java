/*
 * Keeps touches from its children while a linked slide menu reports any screen other than 1. Once
 * setDragLayout supplies the menu, interception and handling both check getCurrentScreen on every
 * event; without a menu the layout behaves as a plain RelativeLayout.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单未处于主屏时拦截并消费触摸事件
 */
public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AbiSlideMenu draglayout;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the whole gesture from the children, and onTouchEvent then consumes
        // it.
        if (draglayout != null && (draglayout.getCurrentScreen() != 1)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draglayout != null && (draglayout.getCurrentScreen() != 1)) {
            return true;
        }
        return super.onTouchEvent(event);

    }

    public void setDragLayout(AbiSlideMenu draglayout) {
        this.draglayout = draglayout;
    }
}
