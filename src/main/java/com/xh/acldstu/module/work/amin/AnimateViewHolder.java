/*
 * Contract for a view holder that runs its own list item animations: two hooks set the starting
 * state, and two run the add or remove animation and report progress to the given listener.
 */
package com.xh.acldstu.module.work.amin;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 动画
 */
public interface AnimateViewHolder {

    /**
     * Puts the item view into its starting state before the add animation runs.
     */
    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
