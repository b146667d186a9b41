/*
 * A TextView that counts down to a fixed deadline and shows the rest as mm:ss. start() sets the
 * deadline and runs the ticker, which recomputes the remainder from the clock, redraws, and
 * reposts itself until zero, then tells the listener. stop(), detaching and the getters freeze or
 * read the remainder from the same deadline, and reattaching reposts the ticker if it was running.
 */
package com.xh.countdownlib.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows a count-down as mm:ss, ticking each second; tells its listener when it reaches zero.
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long TICK = 1000L;

    private OnCountdownEndListener onCountdownEndListener;
    /**
     * Deadline on the uptime clock; each tick recomputes the remainder from it, so a late tick
     * causes no drift.
     */
    private long endAt;
    private long remainTime;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainTime = Math.max(0, endAt - SystemClock.uptimeMillis());
            show();
            if (remainTime <= 0) {
                running = false;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            } else {
                // Waits at most the time left, e.g. 2500 ms left shows 00:03 and waits 1000, 1500
                // shows 00:02 and waits 1000, then 500 shows 00:01 and waits 500 before ending at
                // 00:00.
                postDelayed(this, Math.min(TICK, remainTime));
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        show();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /** Starts counting down from millis. */
    public void start(long millis) {
        // Removes any pending tick so a restart never leaves two tickers running.
        removeCallbacks(ticker);
        remainTime = Math.max(0, millis);
        endAt = SystemClock.uptimeMillis() + remainTime;
        running = true;
        // Runs at once so the first value shows immediately; start(0) ends here and calls the
        // listener before returning.
        ticker.run();
    }

    /** Stops counting; the remaining time is kept. */
    public void stop() {
        if (running) {
            // Freezes the remainder at this moment so getRemainTime still returns it after
            // stopping.
            remainTime = Math.max(0, endAt - SystemClock.uptimeMillis());
        }
        running = false;
        removeCallbacks(ticker);
    }

    /** Shows 00:00 (the remaining time is kept). */
    public void allShowZero() {
        setText(format(0, 0));
    }

    public long getRemainTime() {
        if (running) {
            remainTime = Math.max(0, endAt - SystemClock.uptimeMillis());
        }
        return remainTime;
    }

    /** Whole minutes of the remaining time. */
    public int getMinute() {
        return (int) (getRemainTime() / 60000L);
    }

    /** Seconds of the remaining time beyond the whole minutes. */
    public int getSecond() {
        // Truncates, unlike show(): with 59500 ms left this returns 0 minutes 59 seconds while the
        // text reads 01:00.
        return (int) (getRemainTime() % 60000L / 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending tick; since the deadline is fixed, time spent detached
        // still counts when ticking resumes.
        if (running) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private void show() {
        // Rounds up to whole seconds, so 1001 ms shows 00:02 and only 0 shows 00:00.
        long seconds = (remainTime + 999) / 1000;
        setText(format((int) (seconds / 60), (int) (seconds % 60)));
    }

    private static String format(int minute, int second) {
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
