package com.pribelio.component.base.widget.tagflowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * The frame TagFlowLayout puts around each view of its adapter. It holds the checked state and
 * shows it through its own selected state, which the wrapped view (set to duplicate its parent's
 * state) shows too, so a selector drawable can tell them apart. Keyed tags that the frame itself does not hold are read from the wrapped view.
 */
public class TagView extends FrameLayout implements Checkable {
    private boolean isChecked;

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public Object getTag(int key) {
        Object tag = super.getTag(key);
        if (tag == null && getTagView() != null) {
            tag = getTagView().getTag(key);
        }
        return tag;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.isChecked != checked) {
            this.isChecked = checked;
            // selects the wrapped view as well; it takes its drawable state from this frame
            setSelected(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
