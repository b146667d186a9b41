/*
 * Provides two separate tap throttles, each based on static time stamps shared by the whole
 * process. The isFastDoubleClick family compares the current time with lastClickTime and moves
 * that time forward only when a tap is let through. setSingleDoListener and setOnClickListener use
 * clickTime with half of LIMIT_TIME, and set clickTime only after the action has run.
 */
package com.pribelio.component.base.utils;

import android.view.View;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBaseApplication;

public class OnClickHelper {

    public interface SingleDoListener {
        void doIt(Object... args);
    }

    /**
     * The window is in milliseconds.
     */
    private static final long LIMIT_TIME = 800;//间隔时间
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        AppMethodBeat.i(32173);
        boolean ret;
        long time = System.currentTimeMillis();
        // Example: the last tap let through was at 1000 and a new tap comes at 1500; 500 < 800, so
        // the tap is rejected and lastClickTime stays at 1000, which means a tap at 1850 passes.
        // With abs, a clock moved backwards is measured by distance too.
        long timeD = Math.abs(time - lastClickTime);
        if (timeD < LIMIT_TIME) {
            ret = true;
        } else {
            lastClickTime = time;
            ret = false;
        }
        AppMethodBeat.o(32173);
        return ret;
    }

    public static boolean isFastDoubleClickShowTips() {
        AppMethodBeat.i(32176);
        boolean ret;
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        if (timeD < LIMIT_TIME) {
            // The toast uses the application context, so it does not depend on a live activity.
            ToastUtil.showToast(XhBaseApplication.mContext, "点击过快", Toast.LENGTH_SHORT);
            ret = true;
        } else {
            lastClickTime = time;
            ret = false;
        }
        AppMethodBeat.o(32176);
        return ret;
    }

    /**
     * The caller sets the window, but the same lastClickTime is used, so different overloads limit
     * each other.
     */
    public static boolean isFastDoubleClick(long limitTime) {
        AppMethodBeat.i(32178);
        boolean ret;
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        if (timeD < limitTime) {
            ret = true;
        } else {
            lastClickTime = time;
            ret = false;
        }
        AppMethodBeat.o(32178);
        return ret;
    }
    
    public static boolean isFastDoubleClickShowTips(long limitTime) {
        AppMethodBeat.i(32180);
        boolean ret;
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        if (timeD < limitTime) {
            ToastUtil.showToast(XhBaseApplication.mContext, "点击过快", Toast.LENGTH_SHORT);
            ret = true;
        } else {
            lastClickTime = time;
            ret = false;
        }
        AppMethodBeat.o(32180);
        return ret;
    }

    public static void setSingleDoListener(SingleDoListener listener, final Object... objects) {
        AppMethodBeat.i(32181);
        if (isCanClick()) {
            // The listener runs before clickTime is set, so a slow action starts the window when
            // it ends. The next call must come more than 400 ms later.
            listener.doIt(objects);
            updateClickTime();
        }
        AppMethodBeat.o(32181);
    }

    public static void setOnClickListener(View view, final View.OnClickListener onClickListener){
        AppMethodBeat.i(32182);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(27986);
                if(isCanClick()){
                    // The view is disabled only while the click runs synchronously and is enabled
                    // again right after. clickTime is updated even when onClickListener is null.
                    v.setEnabled(false);
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    updateClickTime();
                    v.setEnabled(true);
                } else {
                    ToastUtil.showToast(XhBaseApplication.mContext, "点击过快", Toast.LENGTH_SHORT);
                }
                AppMethodBeat.o(27986);
            }
        });
        AppMethodBeat.o(32182);
    }


    /**
     * Kept apart from lastClickTime and starting at 0, so the first check always passes.
     */
    private static long  clickTime;

    private static boolean isCanClick(){
        AppMethodBeat.i(32183);
        // LIMIT_TIME / 2 is 400 in long division, and the gap must be strictly greater than that.
        boolean ret = System.currentTimeMillis() - clickTime > (LIMIT_TIME / 2);
        AppMethodBeat.o(32183);
        return ret;
    }

    private static void updateClickTime(){
        AppMethodBeat.i(32185);
        clickTime = System.currentTimeMillis();
        AppMethodBeat.o(32185);
    }

}
