/*
 * Debounces repeated clicks. The first block call sets a flag and returns false. Any later call
 * returns true until a delayed task, posted on a GlHandler bound to this instance, clears the
 * flag.
 */
package com.xh.acldlib.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.GlHandler;

/***
 * 点击阻塞器
 */
public class Blocker {
    /**
     * Passed as the delay to postDelayed when block() is called without an argument.
     */
    private static final int DEFAULT_BLOCK_TIME = 1000;    // 默认阻塞时间
    private final GlHandler<Blocker> mHandler;
    private boolean mIsBlockClick;

    public Blocker() {
        AppMethodBeat.i(99725);
        mHandler = new GlHandler<>(this);
        AppMethodBeat.o(99725);
    }

    /**
     * 默认阻塞时间的阻塞方法
     *
     * @return true为执行跟阻塞，false为不阻塞，阻塞后一定时间后自动复原
     */
    public boolean block() {
        AppMethodBeat.i(99732);
        boolean b = block(DEFAULT_BLOCK_TIME);
        AppMethodBeat.o(99732);
        return b;
    }

    /**
     * @param blockTime 阻塞时间
     * @return true为执行快阻塞，false为不阻塞，阻塞后一定时间后自动复原
     */
    public boolean block(int blockTime) {
        AppMethodBeat.i(99731);
        boolean blockerBack;
        // Only the first call in a window posts the reset, so calls made while blocked don't
        // extend the window. For example, with a delay of 1000, calls at 0 and 500 give false then
        // true, and a call at 1000 or later gives false again.
        if (!mIsBlockClick) {
            mIsBlockClick = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(101895);
                    mIsBlockClick = false;
                    AppMethodBeat.o(101895);
                }
            }, blockTime);
            blockerBack = false;
        } else {
            blockerBack = true;
        }
        AppMethodBeat.o(99731);
        return blockerBack;
    }
}
