/*
 * Throttles repeated calls with two separate static clocks shared by every caller in the process.
 * The isFastDoubleClick methods test and stamp lastClickTime against 800 ms or a caller's limit
 * and only report whether to drop the call. setSingleDoListener and setOnClickListener go through
 * isCanClick and updateClickTime on clickTime with a fixed 400 ms gap, so calls on one clock never
 * affect the other.
 */
package com.xh.acldlib.utils;

import android.view.View;

public class OnClickHelper {
    private static final long LIMIT_TIME = 800;
    private static long lastClickTime = 0;
    private static long clickTime = 0;

    /**
     * 判断是否快速点击  800毫秒为短时间内
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call sees a huge gap and passes. A rejected call
        // leaves lastClickTime alone: after a pass at 10000 ms, a call at 10500 (gap 500) is
        // rejected and one at 10900 (gap 900) passes.
        long timeD = time - lastClickTime;
        //如果小于给定时间点击被消费
        if (Math.abs(timeD) < LIMIT_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否快速点击  800毫秒为短时间内
     */
    public static boolean isFastDoubleClickShowTips() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        //如果小于给定时间点击被消费
        if (Math.abs(timeD) < LIMIT_TIME) {
            ToastHelper.showShort("点击过快");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否快速点击  limitTime毫秒为短时间内
     */
    public static boolean isFastDoubleClick(long limitTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        //如果小于给定时间点击被消费
        if (Math.abs(timeD) < limitTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否快速点击  limitTime毫秒为短时间内
     */
    public static boolean isFastDoubleClickShowTips(long limitTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        //如果小于给定时间点击被消费
        if (Math.abs(timeD) < limitTime) {
            ToastHelper.showShort("点击过快");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 短时间内重复调用 事件被消费
     */
    public static void setSingleDoListener(SingleDoListener onSingleDoListener, Object... objects) {

        if (isCanClick()) {

            onSingleDoListener.doIt(objects);
            // Stamped after doIt returns, so the 400 ms gap counts from the end of the action;
            // refused calls are dropped without a toast.
            updateClickTime();
        }

    }

    /**
     * 设置点击
     */
    public static void setOnClickListener(final View v, final View.OnClickListener onClickListener) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick()) {
                    // The view stays disabled while the callback runs synchronously, then is
                    // re-enabled.
                    v.setEnabled(false);
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    updateClickTime();
                    v.setEnabled(true);
                } else {
                    ToastHelper.showShort("点击过快");
                }
            }
        });
    }


    private static boolean isCanClick() {
        // Strictly greater: a call exactly 400 ms after the stamp is still refused.
        return System.currentTimeMillis() - clickTime > 400;
    }

    private static void updateClickTime() {
        clickTime = System.currentTimeMillis();
    }

    public interface SingleDoListener {
        /**
         * 执行
         */
        public void doIt(Object... objects);
    }


}
