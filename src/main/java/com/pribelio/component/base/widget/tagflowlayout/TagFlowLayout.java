/*
 * Rebuilds one TagView per adapter item whenever the adapter reports a change, so each selected
 * position is also a child index. mSelectedView records which positions are checked and must match
 * the TagViews' checked state. Clicks go through doSelect, and setSelected goes through select.
 * Both respect mSelectedMax, and only a click notifies the listeners. setMaxSelectCount and
 * onChanged change the selection without notifying anyone.
 */
package com.pribelio.component.base.widget.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.component.base.R;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of checkable tags made by an AbstractTagAdapter. A click toggles the tag (unless
 * its view carries the tag R.id.TagFlow_not_need_do_select = true), then tells the click listener
 * and the select listener. With a max select count of 1 a click moves the selection; with a
 * larger count, tags beyond it are not checked; -1 (the default) has no limit.
 */
public class TagFlowLayout extends FlowLayout implements AbstractTagAdapter.OnDataChangedListener {

    private AbstractTagAdapter mTagAdapter;
    /**
     * −1 means no limit.
     */
    private int mSelectedMax = -1;
    /**
     * Keeps the order in which tags were selected. With a maximum of 1 it holds at most one
     * position, which select reads back.
     */
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();

    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;
    private OnTagLongClickListener mOnTagLongClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnTagLongClickListener {
        boolean onTagLongClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagLongClickListener(OnTagLongClickListener onTagLongClickListener) {
        mOnTagLongClickListener = onTagLongClickListener;
    }

    public void setMaxSelectCount(int count) {
        // Lowering the limit below the current count unchecks every tag, not just the extras, and
        // does not call the select listener. Example: 3 selected and a new count of 2 leave none.
        // A negative count keeps the selection.
        if (mSelectedView.size() > count && count >= 0) {
            for (Integer pos : mSelectedView) {
                ((TagView) getChildAt(pos)).setChecked(false);
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    public AbstractTagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setAdapter(AbstractTagAdapter adapter) {
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        // The selection is cleared so that onChanged rebuilds it from the adapter's pre-checked
        // set alone.
        mSelectedView.clear();
        onChanged();
    }

    /**
     * Builds the tags again from the adapter; the adapter's selected list becomes the selection.
     */
    @Override
    public void onChanged() {
        removeAllViews();
        mSelectedView.clear();
        AbstractTagAdapter adapter = mTagAdapter;
        if (adapter == null) {
            return;
        }
        // Pre-checked positions are applied without checking mSelectedMax. Positions at or past
        // getCount() never match and are ignored.
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            // The item view takes its drawable state from the container, so it can reflect the
            // container's checked state.
            tagView.setDuplicateParentStateEnabled(true);
            // The container takes over the item's own layout params, so its margins apply in
            // FlowLayout, and the item fills the container.
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                tagViewContainer.setLayoutParams(generateDefaultLayoutParams());
            }
            tagViewContainer.addView(tagView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(tagViewContainer);

            if (preChecked.contains(i)) {
                tagViewContainer.setChecked(true);
                mSelectedView.add(i);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the click listener runs, so that listener sees
                    // the updated state.
                    doSelect(tagViewContainer, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
            tagViewContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long click counts as handled only when a listener exists and returns
                    // true.
                    return mOnTagLongClickListener != null
                            && mOnTagLongClickListener.onTagLongClick(tagViewContainer, position, TagFlowLayout.this);
                }
            });
        }
    }

    /**
     * Checks the tag at this position, as a click would, without calling the listeners.
     */
    public void setSelected(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        TagView tagView = (TagView) getChildAt(position);
        // An already checked tag stays checked. This never toggles and never calls a listener.
        if (!tagView.isChecked()) {
            select(tagView, position);
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    private void doSelect(TagView child, int position) {
        // Tags marked this way neither toggle nor notify the select listener. The click listener
        // still runs.
        if (Boolean.TRUE.equals(child.getTag(R.id.TagFlow_not_need_do_select))) {
            return;
        }
        if (child.isChecked()) {
            child.setChecked(false);
            mSelectedView.remove(position);
        } else if (!select(child, position)) {
            return;
        }
        if (mOnSelectListener != null) {
            // The listener gets a copy, so changing it does not affect the layout.
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    private boolean select(TagView child, int position) {
        // With a maximum of 1, the previous tag is unchecked and the selection moves. With a
        // larger maximum, a new tag is refused once the count is reached. Example: a maximum of 3
        // with 3 selected refuses a fourth.
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer previous = mSelectedView.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            mSelectedView.clear();
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return false;
        }
        child.setChecked(true);
        mSelectedView.add(position);
        return true;
    }
}
