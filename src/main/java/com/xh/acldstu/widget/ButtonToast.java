/*
 * Shows short messages in one shared, centred custom Toast that is reused between calls. A Handler
 * cancels it after 800 or 1500 ms, rather than leaving that to the Toast's own duration. All state
 * is static: the toast, its TextView, the Handler and the dismiss Runnable. Each show call drops
 * any pending dismissal, builds the toast if none exists, sets the text, reschedules the dismissal
 * and shows the toast.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class ButtonToast extends Toast {

    private static Toast mToast;
    private static TextView textView;
    /**
     * new Handler() with no Looper binds to the thread that first loads this class, so that thread
     * must have a Looper.
     */
    private static Handler mHandler = new Handler();
    private static Runnable dismissRunnable;

    static {
        AppMethodBeat.i(6691);
        // After cancelling, mToast is nulled, so the next show call inflates a new layout with the
        // caller's context.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6660);
                mToast.cancel();
                mToast = null;
                AppMethodBeat.o(6660);
            }
        };
        AppMethodBeat.o(6691);
    }

    public ButtonToast(Context context) {
        super(context);
    }

    /**
     * 短时间显示提示
     */
    public static void showShortToast(Context context, String text) {
        AppMethodBeat.i(6679);
        // A null context or null/empty text shows nothing and leaves any pending dismissal in
        // place.
        if (context == null || TextUtils.isEmpty(text)) {
            AppMethodBeat.o(6679);
            return;
        }
        // Removing the old dismissal first keeps an earlier call from cutting off new text. For
        // example, calls at 0 ms and 600 ms dismiss at 1400 ms, not 800 ms.
        mHandler.removeCallbacks(dismissRunnable);
        if (mToast == null) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflate == null) {
                AppMethodBeat.o(6679);
                return;
            }
            View view = inflate.inflate(R.layout.dialog_toast, null);
            textView = (TextView) view.findViewById(R.id.multy);
            mToast = new Toast(context);
            // The duration is only set when the toast is created, so a reused toast keeps the
            // duration of whichever call built it.
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
        }
        // If the layout has no view with id multy, textView is null and the toast shows the
        // layout's own content.
        if (textView != null)
            textView.setText(text);
        mHandler.postDelayed(dismissRunnable, 800);
        mToast.show();
        AppMethodBeat.o(6679);
    }

    /**
     * 长时间显示提示
     */
    public static void showLongToast(Context context, String text) {
        AppMethodBeat.i(6686);
        if (context == null || TextUtils.isEmpty(text)) {
            AppMethodBeat.o(6686);
            return;
        }
        mHandler.removeCallbacks(dismissRunnable);
        if (mToast == null) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflate == null) {
                AppMethodBeat.o(6686);
                return;
            }
            View view = inflate.inflate(R.layout.dialog_toast, null);
            textView = (TextView) view.findViewById(R.id.multy);
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
        }
        if (textView != null)
            textView.setText(text);
        // Same steps as showShortToast, but the dismissal comes after 1500 ms instead of 800 ms.
        mHandler.postDelayed(dismissRunnable, 1500);
        mToast.show();
        AppMethodBeat.o(6686);
    }
}
