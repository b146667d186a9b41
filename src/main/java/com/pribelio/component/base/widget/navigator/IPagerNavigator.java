/*
 * Receives attach and detach notices, plus the page scroll, selection and scroll-state events, for
 * a pager indicator.
 */
package com.pribelio.component.base.widget.navigator;

/**
 * What MagicIndicator hands the pager's events to.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
