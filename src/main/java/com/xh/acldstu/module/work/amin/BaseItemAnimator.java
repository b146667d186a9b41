/*
 * RecyclerView item animator for adds and removes. animateAdd and animateRemove only prepare the
 * view and queue the holder. runPendingAnimations then moves each queued holder into a running
 * list and starts its animation. A holder that implements AnimateViewHolder runs its own
 * animation; otherwise the subclass runs it. The default listeners reset the view, report the end
 * to RecyclerView and drop the holder from its running list. dispatchFinishedWhenDone reports the
 * whole run finished once all four lists are empty. Moves and changes are reported finished at
 * once and not animated.
 */
package com.xh.acldstu.module.work.amin;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表条目增删动画的基类：子类给出移除、添加动画（或由实现了 AnimateViewHolder 的 holder 自己给出），
 * 本类负责排队、启动、结束时复位并通知 RecyclerView。移动和内容变化不做动画，直接完成。
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Linear by default; subclasses apply it, and this class does not.
     */
    protected Interpolator mInterpolator = new LinearInterpolator();

    /**
     * Holders queued by animateRemove and animateAdd, waiting for runPendingAnimations.
     */
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    /**
     * Holders whose animation has started and not yet ended; they keep isRunning true.
     */
    private final List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    public BaseItemAnimator() {
        // With change animations off, RecyclerView reuses the holder on an item change, so
        // animateChange usually gets the same holder as old and new.
        setSupportsChangeAnimations(false);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
    }

    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /**
     * 按 holder 在列表中的位置错开开始时间
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        // Staggers removals by old position: with a 120 ms remove duration, position 3 waits
        // 3*120/4 = 90 ms. A position of -1 gives -30, which abs turns into 30 ms.
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // The same stagger for adds, by adapter position; a holder without a position (-1) waits a
        // quarter of the add duration.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Any earlier pending or running animation on this view is ended first, so the new one
        // starts from a reset view.
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateRemoveImpl(holder);
        } else {
            preAnimateRemoveImpl(holder);
        }
        mPendingRemovals.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAddImpl(holder);
        } else {
            preAnimateAddImpl(holder);
        }
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // The move is reported finished at once and false is returned, so the view jumps to its
        // new place with no queued work.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder != null) {
            dispatchChangeFinished(oldHolder, true);
        }
        // When both holders are the same one, it is reported only once, as the old holder.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Removals start before additions. For a plain holder the subclass starts the animation,
        // and the holder leaves mRemoveAnimations only through a DefaultRemoveVpaListener's end,
        // so the subclass's animation needs that listener (the add side likewise needs
        // DefaultAddVpaListener).
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            mRemoveAnimations.add(holder);
            if (holder instanceof AnimateViewHolder) {
                ((AnimateViewHolder) holder).animateRemoveImpl(holder, new DefaultRemoveVpaListener(holder));
            } else {
                animateRemoveImpl(holder);
            }
        }
        mPendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            mAddAnimations.add(holder);
            if (holder instanceof AnimateViewHolder) {
                ((AnimateViewHolder) holder).animateAddImpl(holder, new DefaultAddVpaListener(holder));
            } else {
                animateAddImpl(holder);
            }
        }
        mPendingAdditions.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        // Cancels any running property animation on the view. A holder still pending is then reset
        // and reported finished here.
        ViewCompat.animate(item.itemView).cancel();
        if (mPendingRemovals.remove(item)) {
            clear(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            clear(item.itemView);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Pending holders never started, so each is reset and reported finished directly; removing
        // by index from the end keeps the loop cheap.
        for (int i = mPendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingRemovals.remove(i);
            clear(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingAdditions.remove(i);
            clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Copies are iterated because a cancel can call into a listener that removes the holder
        // from the running list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // True while any holder is queued or animating.
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRemoveAnimations.isEmpty() || !mAddAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * 动画结束后把条目恢复到原样，条目会被复用
     */
    private static void clear(View v) {
        // Every property an animation may have changed is put back, because the view will be
        // reused for another item.
        v.setAlpha(1);
        v.setScaleY(1);
        v.setScaleX(1);
        v.setTranslationY(0);
        v.setTranslationX(0);
        v.setRotation(0);
        v.setRotationY(0);
        v.setRotationX(0);
        // The pivot goes back to the centre; for example, a 100x40 view gets pivot (50, 20).
        v.setPivotY(v.getMeasuredHeight() / 2f);
        v.setPivotX(v.getMeasuredWidth() / 2f);
        // Clears the interpolator and delay left on the view's animator, which the reused view
        // would otherwise carry into its next animation.
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }

    /**
     * Empty listener, so the default listeners override only the callbacks they need.
     */
    private static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    protected class DefaultAddVpaListener extends VpaListenerAdapter {
        private final RecyclerView.ViewHolder mViewHolder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            // Tells RecyclerView the add animation has begun.
            dispatchAddStarting(mViewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // Cancel only resets the view; reporting the add finished and leaving mAddAnimations
            // happen in onAnimationEnd.
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            dispatchAddFinished(mViewHolder);
            // The holder is dropped before dispatchFinishedWhenDone, so the last end to arrive
            // sees every list empty and reports the whole run finished.
            mAddAnimations.remove(mViewHolder);
            dispatchFinishedWhenDone();
        }
    }

    protected class DefaultRemoveVpaListener extends VpaListenerAdapter {
        private final RecyclerView.ViewHolder mViewHolder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(mViewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            dispatchRemoveFinished(mViewHolder);
            mRemoveAnimations.remove(mViewHolder);
            dispatchFinishedWhenDone();
        }
    }
}
