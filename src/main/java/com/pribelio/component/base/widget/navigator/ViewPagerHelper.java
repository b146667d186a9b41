/*
 * Forwards every page event of one ViewPager to a MagicIndicator with the arguments unchanged.
 */
package com.pribelio.component.base.widget.navigator;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes a ViewPager's page events on to a MagicIndicator.
 */
public class ViewPagerHelper {

    /**
     * Each call adds another listener and none is removed, so binding the same pager twice
     * delivers each event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
