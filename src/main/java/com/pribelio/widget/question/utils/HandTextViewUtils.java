/*
 * Moves a group of TextViews out of their parents into another container with new styling, and
 * later puts them back as they were. initData stores the list and snapshots each view's colours,
 * layout params, background, pixel text size and parent into parallel lists. addParentByCustom
 * detaches every view and adds it, restyled, to one given parent; restore detaches them again and
 * re-adds each with its recorded parent, params and styling. initData must run while the views are
 * still in their original state, because the snapshot reads their current values.
 */
package com.pribelio.widget.question.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏时候包含字母的textview拆分问题
 */

public class HandTextViewUtils {

    /**
     * The lists below are parallel: entry i describes textViews.get(i).
     */
    private List<TextView> textViews;
    private List<Float> textSizes;
    private List<ColorStateList> textColorLists;
    private List<ViewGroup.LayoutParams> layoutParams;
    private List<Drawable> textBackDrawable;
    private List<ViewGroup> parentViews;

    /**
     * The caller's list is kept as-is rather than copied, so clear() later empties that same list
     * object.
     */
    public void initData(List<TextView> textViews) {
        this.textViews = textViews;
        rememberStatus();
    }

    /**
     * 记忆原来状态
     */
    private void rememberStatus() {
        if (textViews == null) return;
        textColorLists = new ArrayList<>();
        layoutParams = new ArrayList<>();
        textBackDrawable = new ArrayList<>();
        parentViews = new ArrayList<>();
        textSizes = new ArrayList<>();
        for (TextView textView : textViews) {
            textColorLists.add(textView.getTextColors());
            layoutParams.add(textView.getLayoutParams());
            textBackDrawable.add(textView.getBackground());
            // getTextSize returns pixels, which is why both restyling paths set sizes with
            // COMPLEX_UNIT_PX.
            textSizes.add(textView.getTextSize());
            ViewParent viewParent = textView.getParent();
            // A parent is recorded only when it is a ViewGroup, so parentViews lines up with
            // textViews only if every view had such a parent at snapshot time.
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                parentViews.add(viewGroup);
            }
        }
    }

    /**
     * 移除关联
     */
    private void removeByParent() {
        if (textViews == null) return;
        for (TextView textView : textViews) {
            ViewParent viewParent = textView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                // A view can have only one parent, so it must be removed before addView places it
                // elsewhere.
                viewGroup.removeView(textView);
            }
        }
    }

    /**
     * 修改并添加文本
     */
    public void addParentByCustom(ViewGroup parentView, int miniWidth, float textSize, ColorStateList colorStateList, Integer backRes, ViewGroup.LayoutParams layoutParams) {
        if (textViews == null) return;
        removeByParent();
        for (TextView textView : textViews) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setMinWidth(miniWidth);
            textView.setTextColor(colorStateList);
            // backRes is unboxed here, so passing null throws a NullPointerException.
            textView.setBackgroundResource(backRes);
            // The same layoutParams object is passed for every view.
            parentView.addView(textView, layoutParams);
        }
    }

    /**
     * 恢复
     */
    public void restore() {
        if (textViews == null) return;
        try {
            removeByParent();
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.get(i));
                textViews.get(i).setTextColor(textColorLists.get(i));
                // The minimum width is not part of the snapshot; restore sets it to 0 rather than
                // to the earlier value.
                textViews.get(i).setMinWidth(0);
                textViews.get(i).setBackground(textBackDrawable.get(i));
                parentViews.get(i).addView(textViews.get(i), layoutParams.get(i));
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.d("横屏错误日志", "错误信息" + e.getMessage());
        }
    }

    /**
     * Empties every list in place, including the caller's textViews list; restore then does
     * nothing, since the loop sees zero views.
     */
    public void clear() {
        if (textViews != null) {
            textViews.clear();
        }
        if (textSizes != null) {
            textSizes.clear();
        }
        if (textColorLists != null) {
            textColorLists.clear();
        }
        if (layoutParams != null) {
            layoutParams.clear();
        }
        if (textBackDrawable != null) {
            textBackDrawable.clear();
        }
        if (parentViews != null) {
            parentViews.clear();
        }
    }
}
