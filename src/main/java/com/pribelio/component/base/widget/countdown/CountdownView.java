/*
 * Runs the countdown on the view's own message queue. start fixes an end time on the
 * elapsedRealtime clock, and the ticker reposts itself every 100 ms. Each tick recomputes the time
 * left from that end time rather than counting ticks, so late ticks and detached periods cause no
 * drift. Each tick redraws the text through updateShow and may call the interval listener. At zero
 * it clears running and calls the end listener. Detach and attach pause and resume the ticker
 * while running stays set.
 */
package com.pribelio.component.base.widget.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts down from the time given to start() and shows what is left as days, hours, minutes and
 * seconds (each with its suffix), as the DynamicConfig given to dynamicShow asks. The largest unit
 * shown takes what the hidden larger units would hold (no days shown: 30 hours show as 30时).
 * When the time is up the end listener is told once; the interval listener is told every interval
 * with the time left.
 */
public class CountdownView extends AppCompatTextView {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long TICK = 100L;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    /**
     * The default hides days, so hours can go past 24.
     */
    private DynamicConfig config = new DynamicConfig.Builder()
            .setShowHour(true).setShowMinute(true).setShowSecond(true).build();
    private OnCountdownEndListener onEndListener;
    private OnCountdownIntervalListener onIntervalListener;
    private long interval;
    /**
     * Time of the last interval call on the elapsedRealtime clock; start and
     * setOnCountdownIntervalListener both reset it.
     */
    private long lastIntervalAt;
    private long endAt;
    private long remainTime;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            // Clamped at 0, so an end time already passed shows zero rather than negative digits.
            remainTime = Math.max(0, endAt - now);
            updateShow(remainTime);
            // Interval calls ride on the ticks: one fires at the first tick at least interval
            // after the previous one. An interval of 0 or less turns them off.
            if (onIntervalListener != null && interval > 0 && now - lastIntervalAt >= interval) {
                lastIntervalAt = now;
                onIntervalListener.onInterval(CountdownView.this, remainTime);
            }
            if (remainTime <= 0) {
                // Cleared before the end listener runs, so a listener that calls start() again
                // keeps its new countdown running.
                running = false;
                if (onEndListener != null) {
                    onEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            postDelayed(this, TICK);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onEndListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.onIntervalListener = listener;
        this.lastIntervalAt = SystemClock.elapsedRealtime();
    }

    /** Starts counting down from millis; a time of zero or less ends at once. */
    public void start(long millis) {
        // Removes any pending tick, so a restart never leaves two tickers posting.
        removeCallbacks(ticker);
        endAt = SystemClock.elapsedRealtime() + millis;
        lastIntervalAt = SystemClock.elapsedRealtime();
        running = true;
        // Run directly, not posted, so the text, and for millis of 0 or less the end listener,
        // update within start().
        ticker.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void dynamicShow(DynamicConfig dynamicConfig) {
        if (dynamicConfig == null) {
            return;
        }
        this.config = dynamicConfig;
        if (dynamicConfig.getTypeface() != null) {
            setTypeface(dynamicConfig.getTypeface());
        }
        // Redraws with the last computed time, so a new format shows at once even when stopped.
        updateShow(remainTime);
    }

    /**
     * Each unit is truncated, so 0.9 s left shows 0秒. Example: 108307000 ms is 30 h 5 min 7 s,
     * which shows as 30时05分07秒 with days hidden and 1天06时05分07秒 with days shown.
     */
    private void updateShow(long millis) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        long rest = millis;
        boolean larger = false;
        if (config.isShowDay()) {
            append(text, rest / DAY, "天", false);
            rest %= DAY;
            larger = true;
        }
        if (config.isShowHour()) {
            append(text, rest / HOUR, "时", larger);
            rest %= HOUR;
            larger = true;
        }
        if (config.isShowMinute()) {
            append(text, rest / MINUTE, "分", larger);
            rest %= MINUTE;
            larger = true;
        }
        if (config.isShowSecond()) {
            append(text, rest / SECOND, "秒", larger);
        }
        setText(text);
    }

    private void append(SpannableStringBuilder text, long value, String suffix, boolean twoDigits) {
        int start = text.length();
        // Only the first unit shown stays unpadded and may exceed two digits; later units below 10
        // get a leading zero.
        text.append(twoDigits && value < 10 ? "0" + value : String.valueOf(value));
        // Colors are optional; null leaves the TextView's own text color.
        if (config.getTimeTextColor() != null) {
            text.setSpan(new ForegroundColorSpan(config.getTimeTextColor()), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = text.length();
        text.append(suffix);
        if (config.getSuffixTextColor() != null) {
            text.setSpan(new ForegroundColorSpan(config.getSuffixTextColor()), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks while detached but keeps running set, so onAttachedToWindow can resume them.
        removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a running countdown. Because the time left comes from endAt, a countdown that
        // expired while detached ends on the first tick.
        if (running) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }
}
