/*
 * Hosts one pager navigator, forwarding page scroll, selection and scroll-state callbacks to it
 * and ignoring them while none is set. setNavigator swaps navigators: it detaches the old one and
 * removes all child views. Only if the new one is itself a View is it added at full size and told
 * it is attached.
 */
package com.pribelio.component.base.widget.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator pagerNavigator) {
        // Setting the same instance again returns early, so it is not detached and re-added.
        if (mNavigator == pagerNavigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = pagerNavigator;
        removeAllViews();
        // A null or non-View navigator is still stored and gets forwarded callbacks, but it is
        // neither added as a child nor sent onAttachToMagicIndicator.
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            );
            addView((View) mNavigator, lp);
            mNavigator.onAttachToMagicIndicator();
        }
    }

}
