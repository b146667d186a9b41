/*
 * Makes a two-pane sliding menu: child 0 is the menu and child 1 the main view, so at least two
 * children are needed in that order. The menu is laid out just left of the visible area, and
 * showing it scrolls this view's content right by the menu's width. Horizontal drags seen in
 * onInterceptTouchEvent, showMenu and hideMenu all set currentScreen first and then call
 * switchScreen. switchScreen reads currentScreen to pick the scroll target, starts the Scroller
 * and tells the optional listener. computeScroll then moves the content one step per frame until
 * the Scroller finishes.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 侧滑的SlideMenu
 */
public class AbiSlideMenu extends ViewGroup {
    /**
     * 左侧滑菜单界面
     */
    public static final int SCREEN_MENU = 0;
    /**
     * 右侧主界面
     */
    public static final int SCREEN_MAIN = 1;
    /**
     * 当前屏幕显示的是那个View
     */
    private int currentScreen = SCREEN_MAIN;
    /**
     * 头部公用
     */
    private RelativeLayout mRelativeLayout;
    /**
     * 头部高度
     */
    private int headHeight;
    /**
     * 屏幕Slide 动画控制类
     */
    private Scroller scroller;
    /**
     * 触摸Slide的起点位置
     */
    private int downX, downY;
    /**
     * Optional; while it is null, switchScreen still scrolls but sends no callbacks.
     */
    private OnSlideListener mOnSlideListener;

    public AbiSlideMenu(Context context) {
        super(context);
        AppMethodBeat.i(6461);
        init();
        AppMethodBeat.o(6461);
    }

    public AbiSlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(6458);
        init();
        AppMethodBeat.o(6458);
    }

    /**
     * Holds SCREEN_MENU or SCREEN_MAIN and changes as soon as a switch starts, so it gives the
     * target screen even while the slide animation is still running.
     */
    public int getCurrentScreen(){
        return currentScreen;
    }

    /**
     * Both constructors go through here, so switchScreen and computeScroll always have a Scroller
     * to share.
     */
    private void init() {
        AppMethodBeat.i(6463);
        scroller = new Scroller(getContext());
        AppMethodBeat.o(6463);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(6470);
        // The super call sets this view's own measured size from the specs; the two children are
        // then measured by hand below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View menu = getChildAt(0);
        // The menu's width spec is made from its own layout-params width against this view's width
        // spec. The main view gets this view's full width spec.
        menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width), heightMeasureSpec);
        View main = getChildAt(1);
        main.measure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(6470);
    }

    /**
     * 调整Menu的位置 当系统调用onLayout进行布局时 ，我们手动调整Menu的位置到主界面的左边
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(6476);
        // headHeight is refreshed from the header on every layout, but only after
        // setCommonHeadHeight has passed one in.
        if (null != mRelativeLayout) {
            headHeight = mRelativeLayout.getMeasuredHeight();
        }
        View main = getChildAt(1);
        // Children are placed in this view's own coordinates, so it fills this view wherever this
        // view sits in its parent (for example right below the header).
        main.layout(0, 0, r - l, b - t);

        View menu = getChildAt(0);
        // The menu spans from minus its width to 0, so it is hidden until scrollX reaches minus
        // that width. For example, a 600 px menu is laid out over -600..0 and is fully shown at
        // scrollX -600.
        menu.layout(-menu.getMeasuredWidth(), 0, 0, b - t);
        AppMethodBeat.o(6476);
    }

    /**
     * 当有 touch 事件要传递给当前ViewGroup 的View 的时候，会调用这个函数来确定是否拦截.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only records start points and decides whether to take the gesture. Once this returns
        // true, later events go to this view's own onTouchEvent and the children receive
        // ACTION_CANCEL.
        AppMethodBeat.i(6481);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                Log.d("AbiSlideMenu", "downX,downY:" + downX + "," + downY);
                break;
            case MotionEvent.ACTION_UP:
                // Resetting to (0,0) marks "no start point"; ACTION_MOVE checks for exactly this
                // pair.
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // If no start point was recorded, the first move becomes the start. A real touch
                // at exactly (0,0) is handled the same way.
                if (downX == 0 && downY == 0) {
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                }
                int offSetX = moveX - downX;

                int offSetY = moveY - downY;
                // Needs more than 100 px sideways with at most 100 px vertical drift. For example,
                // down at (50,300) and move to (180,340) gives 130 and 40, a right swipe that
                // opens the menu. A move to (180,450) gives 150 vertically and is not taken.
                if (Math.abs(offSetX) > 100 && Math.abs(offSetY) <= 100) {
                    if (offSetX > 0) {
                        currentScreen = SCREEN_MENU;// 右滑：显示左界面

                        switchScreen();//滑
                    } else {
                        currentScreen = SCREEN_MAIN;// 左滑：显示右界面

                        switchScreen();//滑
                    }
                    // Each return path closes the AppMethodBeat bracket with the same id as its
                    // opening call; any new early return needs the same.
                    AppMethodBeat.o(6481);
                    return true;
                }
                break;

        }
        AppMethodBeat.o(6481);
        return false;
    }
    /**
     * 屏幕切换动画
     */

    private void switchScreen() {
        // Must be called after currentScreen is set, because the scroll target is read from it.
        AppMethodBeat.i(6484);
        // 方式一：startScroller 方式
        int startX = getScrollX();
        // delta is the distance from the current scroll position to the target, so a switch that
        // starts in the middle of a slide still ends in the right place.
        int delta = 0;
        switch (currentScreen) {
            // Target scrollX is minus the menu width. For example, with a 600 px menu and startX
            // 0, delta is -600; starting from -200, delta is -400.
            case SCREEN_MENU:
                // 设置X轴增量
                delta = -getChildAt(0).getMeasuredWidth() - startX;
                break;
            // Target scrollX is 0. From a fully open 600 px menu, delta is +600.
            case SCREEN_MAIN:
                // 设置X轴增量
                delta = 0 - startX;
                break;
        }
        // 使用动画控制类实现屏幕切换
        scroller.startScroll(startX, 0, delta, 0);
        //更新View
        invalidate();
        // The callback fires when the slide starts, not when it ends. It fires even when the
        // screen was already showing, since no check is made here.
        if (null == mOnSlideListener) {
            AppMethodBeat.o(6484);
            return;
        }
        if (currentScreen == SCREEN_MENU)
            mOnSlideListener.onShowMenu();
        else
            mOnSlideListener.onHideMenu();
        AppMethodBeat.o(6484);
    }

    /**
     * 如何在使用scroller后加入过度性滚动效果示例代码
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset advances the Scroller and returns true while it is running.
        // invalidate then triggers another draw, which calls computeScroll again until the slide
        // ends.
        AppMethodBeat.i(6486);
        // 判断动画(滚动)是否结束
        if (scroller.computeScrollOffset()) {
            // 滚动内容
            scrollTo(scroller.getCurrX(), 0);
            // 更新View
            invalidate();
        }
        AppMethodBeat.o(6486);
    }

    /**
     * 是否显示Menu
     */
    public boolean isShowMenu() {
        return currentScreen == SCREEN_MENU;
    }

    /**
     * 隐藏Menu
     */
    public void hideMenu() {
        AppMethodBeat.i(6490);
        // There is no check whether the main view is already showing; switchScreen runs anyway and
        // the listener still gets onHideMenu.
        currentScreen = SCREEN_MAIN;
        switchScreen();
        AppMethodBeat.o(6490);
    }

    /**
     * 显示Menu
     */
    public void showMenu() {
        AppMethodBeat.i(6494);
        // Like hideMenu, this always calls switchScreen, so onShowMenu fires even if the menu is
        // already open.
        currentScreen = SCREEN_MENU;
        switchScreen();
        AppMethodBeat.o(6494);
    }

    /**
     * 将公共头部传递过来
     * @param mRelativeLayout
     */
    public void setCommonHeadHeight(RelativeLayout mRelativeLayout) {
        // Only stores the header; its measured height is read into headHeight during the next
        // onLayout.
        this.mRelativeLayout = mRelativeLayout;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AbiSlideMenu setOnSlideListener(OnSlideListener listener){
        mOnSlideListener = listener;
        return this;
    }

    public interface OnSlideListener {
        /**
         * 显示
         */
        void onShowMenu();

        /**
         * 隐藏
         */
        void onHideMenu();
    }

}
