/*
 * A NumberPicker that shows an adapter's strings and fans each value change out to its own list of
 * listeners. setViewAdapter resets the range to the item indices and applies the adapter's text
 * style where the platform allows.
 */
package com.xh.acldstu.widget.selecttime.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.xh.acldstu.widget.selecttime.ArrayWheelAdapter;
import com.xh.acldstu.widget.selecttime.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示适配器的各项，选中项改变时通知所有 OnWheelChangedListener
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so values are picked by
        // scrolling, not typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Iterates over a copy so a listener that adds another listener during the callback
            // does not break the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(WheelView.this, oldVal, newVal);
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        String[] items = adapter.getItems();
        // Cleared first because NumberPicker rejects a labels array shorter than the range; going
        // from 12 items to 5 while the maximum is still 11 would throw.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty array still gives the range 0..0, and no labels are set for it.
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items.length == 0 ? null : items);
        // NumberPicker's setTextSize and setTextColor exist only from API 29, so older devices
        // keep the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (adapter.getTextSize() > 0) {
                // Converts sp to pixels, e.g. 16 sp at a scaled density of 2 becomes 32 px.
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                        getResources().getDisplayMetrics()));
            }
            if (adapter.hasTextColor()) {
                setTextColor(adapter.getTextColor());
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * NumberPicker's setValue does not call the value-change listener, so none of the changing
     * listeners hear about this change.
     */
    public void setCurrentItem(int index) {
        setValue(index);
    }
}
