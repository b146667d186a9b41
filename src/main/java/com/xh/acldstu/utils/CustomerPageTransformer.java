/*
 * Fades a shadow overlay on card fragments as a ViewPager scrolls. The constructor registers the
 * object as the pager's page-change listener. Each scroll event looks up the two pages being
 * crossed through OnCardViewCallback and sets their shadow alphas so that the two values add up to
 * 1.
 */
package com.xh.acldstu.utils;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.xh.acldstu.module.deeplearning.ui.impl.DeeplearingSubjectFragment;

public class CustomerPageTransformer implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    /**
     * The offset from the previous scroll event; comparing it with the new one gives the scroll
     * direction.
     */
    private float mLastOffset;
    private final OnCardViewCallback cardVIewCallback;

    public CustomerPageTransformer(OnCardViewCallback cardVIewCallback, ViewPager viewPager) {
        this.cardVIewCallback = cardVIewCallback;
        viewPager.addOnPageChangeListener(this);
    }

    /*
    类似viewpage设置了透明度的话，给人的感觉是有一个白色蒙版盖上去，好似在变暗，所以我们在划动的时候对应的显示或者隐藏蒙版
     */
    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int left;
        int right;
        float realOffset;
        boolean goingLeft = mLastOffset > positionOffset;

        // Example: at position 2, if the offset falls from 0.7 to 0.6, then left=3, right=2 and
        // realOffset=0.4, so page 3 gets shadow 0.4 and page 2 gets 0.6.
        if (goingLeft) {
            right = position;
            left = position + 1;
            realOffset = 1 - positionOffset;
        } else {
            left = position;
            right = position + 1;
            realOffset = positionOffset;
        }

        DeeplearingSubjectFragment leftCardView = cardVIewCallback.getAtPosition(left);
        DeeplearingSubjectFragment rightCardView = cardVIewCallback.getAtPosition(right);

        // The callback can return null, for example for position+1 past the last page, so each
        // side is checked.
        if (leftCardView != null) {
            leftCardView.setShadowAlpha(realOffset);
        }
        if (rightCardView != null) {
            rightCardView.setShadowAlpha(1 - realOffset);
        }
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page's shadow is cleared to 0, so a settled card shows no overlay.
        cardVIewCallback.getAtPosition(position).setShadowAlpha(0);//设置页面没有滚动的透明度为0
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
