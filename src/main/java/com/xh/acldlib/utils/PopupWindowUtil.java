/*
 * Places popup windows and their pointer arrows from on-screen coordinates. calculatePopWindowPos
 * and isShowUp apply the same rule: the popup goes above the anchor when the space below it is
 * shorter than the popup's measured height. The arrow helpers turn the distance between two views'
 * left edges into a left margin, so they depend on both views already being laid out, and on the
 * arrows sitting in a FrameLayout or RelativeLayout.
 */
package com.xh.acldlib.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xh.xhcore.common.util.XHScreenUtil;

public class PopupWindowUtil {

    /**
     * 设置箭头位置
     */
    public static void setUpAdjustArrowPos(final View upArrow,
                                           final View anchorView,
                                           final View contentView){
        // Anchor width and position are read now, while the popup's own position is read only in
        // the posted Runnable, after contentView has been laid out on screen.
        final int width = anchorView.getWidth();
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] popWindowLocation = new int[2];
                contentView.getLocationOnScreen(popWindowLocation);
                FrameLayout.LayoutParams lpArrow = (FrameLayout.LayoutParams) upArrow.getLayoutParams();
                // Centres the arrow one third of the way across the anchor, relative to the
                // popup's left edge: anchor x 300, popup x 100, anchor width 90, arrow width 20
                // gives 300 - 100 + 30 - 10 = 220.
                lpArrow.leftMargin = (location[0]  - popWindowLocation[0] + width / 3) - upArrow.getWidth() / 2;
                upArrow.setLayoutParams(lpArrow);
            }
        });
    }


    /**
     * 计算弹出框需要弹出的位置，最后一个参数是强制改变弹出框的宽度
     * @param anchorView 参照View
     * @param popupWindowView 弹出框View
     * @param widthPx    弹出框宽度
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View popupWindowView,int widthPx) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = XHScreenUtil.getScreenHeight();
        final int screenWidth = XHScreenUtil.getScreenWidth();
        // Measuring with 0, 0 (unspecified mode, size 0) yields the size the popup wants, since it
        // may not be laid out yet.
        popupWindowView.measure(0, 0);
        // 计算contentView的高
        final int windowHeight = popupWindowView.getMeasuredHeight();
        if(widthPx<=0){
            widthPx= popupWindowView.getMeasuredWidth();
        }
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // In both branches x right-aligns the popup with the screen edge; the returned pair is
            // screen x, y for the popup's top-left corner.
            windowPos[0] = screenWidth - widthPx;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - widthPx;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }



    /**
     * 是否弹框显示在上面
     * @param anchorView 参照View
     * @param popupWindowView 弹出框View
     *
     */
    public static boolean isShowUp(final View anchorView, final View popupWindowView) {
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高
        final int screenHeight = XHScreenUtil.getScreenHeight();
        // Same measure-then-compare test as calculatePopWindowPos, without the width.
        popupWindowView.measure(0, 0);
        // 计算contentView的高
        final int windowHeight = popupWindowView.getMeasuredHeight();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        return isNeedShowUp;
    }



    /**
     * 根据popupwindow窗口位置控制左右箭头变换
     * @param view popupwindow中间定位显示View
     * @param parentView popupwindow显示父View
     * @param leftArrow 左边箭头
     * @param rightArrow 右边箭头
     * @param show 显示右边箭头标志
     */
    public static void autoAdjustArrowPos(View view, View parentView, View leftArrow, View rightArrow, boolean show) {

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int parentX = viewLocation[0];
        parentView.getLocationOnScreen(viewLocation);
        int childX = viewLocation[0];

        // INVISIBLE rather than GONE keeps the hidden arrow's space; both arrows are still
        // positioned below.
        leftArrow.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        rightArrow.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        // Centres an arrow under parentView, measured from view's left edge: view x 50, parentView
        // x 250 and width 100, arrow width 20 gives 200 + 50 - 10 = 240.
        int leftMargin = (childX-parentX) + parentView.getWidth() / 2 - leftArrow.getWidth() / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
        lp.leftMargin = leftMargin;

        leftArrow.setLayoutParams(lp);

        leftMargin = (childX-parentX)+ parentView.getWidth() / 2 - rightArrow.getWidth() / 2;

        lp = (RelativeLayout.LayoutParams) rightArrow.getLayoutParams();
        lp.leftMargin = leftMargin;

        rightArrow.setLayoutParams(lp);
    }



}
