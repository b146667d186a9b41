/*
 * Shows a drop-down popup list of string menu items under an anchor view, and can dim the host
 * activity's window while it is open. The constructor inflates the list layout and creates the
 * adapter once. The chainable setters store options and return this. The PopupWindow itself is
 * built lazily on the first showAsDropDown, and that is when height, width, animation style and
 * the icon flag are applied. Changes to those options after the first show therefore never reach
 * the window. The dim flag, by contrast, is read each time the popup opens or closes.
 */
package com.xh.acldstu.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldstu.R;
import com.xh.acldstu.module.homework.adapter.TopShowAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopShowWindowView {
    private int animationStyle;
    /**
     * Both sizes default to WRAP_CONTENT, so the popup sizes itself to the list content.
     */
    private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT, popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * Target window alpha while dimmed: the window fades from 1 to 0.75 when shown and from 0.75
     * back to 1 when dismissed.
     */
    private float alpha = 0.75f;

    private View content; //The view of the contents
    private PopupWindow mPopupWindow; //Pop-up window
    private Activity mContext;
    private RecyclerView mRecyclerView;
    private List<MenuItem> menuItemList;
    private TopShowAdapter mAdapter;
    private List<String> menuItemListStr;
    /**
     * Fallback animation, used when animationStyle is still 0 or is negative.
     */
    private static final int DEFAULT_ANIM_STYLE = R.style.TRM_ANIM_STYLE;

    public TopShowWindowView(Activity context) {
        this.mContext = context;
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the PopupWindow becomes its container, and its size
        // comes from popWidth and popHeight.
        content = inflater.inflate(R.layout.toshow_popup_menu, null);
        mRecyclerView = (RecyclerView) content.findViewById(R.id.trm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuItemList = new ArrayList<>();
        // The adapter receives this list in the constructor, so items added before the first show
        // are already available to it.
        menuItemListStr = new ArrayList<>();
        //Pops up the list of display items
        mAdapter = new TopShowAdapter(mContext, this, menuItemListStr, showIcon);
    }

    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if (needAnimationStyle) {
            // The field starts at 0, meaning no custom style was set; 0 or below selects
            // DEFAULT_ANIM_STYLE.
            mPopupWindow.setAnimationStyle(animationStyle <= 0 ? DEFAULT_ANIM_STYLE : animationStyle);
        }
        // Focusable plus outside-touchable plus a non-null background drawable together let a tap
        // outside the popup close it, which then runs the dismiss listener.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the 240 ms dim from showAsDropDown by fading from alpha back to 1 over
                // 300 ms.
                if (dimBackground) {
                    setBackgroundAlpha(alpha, 1f, 300);
                }
            }
        });
        // recyclerViewAdapter loading data
        mAdapter.setData(menuItemListStr);
        mAdapter.setShowIcon(showIcon);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }


    public TopShowWindowView showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    /**
     * Add one item to the menu
     */
    public TopShowWindowView addMenuItem(String read) {
        menuItemListStr.add(read);
        return this;
    }

    /**
     * Replace the menu items with the whole list and set the current choice
     */
    public TopShowWindowView addMenuList(List<String> list, String currentChoice) {
        // The current choice is set before the items are replaced, so the single
        // notifyDataSetChanged redraws with both. This works before any show because the adapter
        // exists from construction.
        getmAdapter().setCurrentChoice(currentChoice);
        menuItemListStr.clear();
        menuItemListStr.addAll(list);
        getmAdapter().notifyDataSetChanged();
        return this;
    }

    /**
     * Set the background shade
     */
    public TopShowWindowView dimBackground(boolean darken) {
        this.dimBackground = darken;
        return this;
    }

    /**
     * Set pop-up animation
     */
    public TopShowWindowView needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    /**
     * Set custom animation
     */
    public TopShowWindowView setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }


    /**
     * Set the callback
     */
    public TopShowWindowView setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        mAdapter.setOnMenuItemClickListener(menuItemClickListener);
        return this;
    }

    /**
     * show
     */
    public TopShowWindowView showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    /**
     * show
     */
    public TopShowWindowView showAsDropDown(View anchor, int xOff, int yOff) {
        // Reuses the popup built on the first call, together with the options captured at that
        // time.
        if (mPopupWindow == null) {
            mPopupWindow = getPopupWindow();
        }
        // Skipping an already-open popup avoids a second show and a second dim animation starting
        // from 1.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor,xOff,yOff);
            if (dimBackground) {
                setBackgroundAlpha(1, alpha,240);
            }
        }
        return this;
    }

    /**
     * Animate the window background alpha from one value to another
     */
    private void setBackgroundAlpha(float alpha,float alpha2, int timer) {
        // The same attributes object is changed each frame and written back with setAttributes,
        // which is how the alpha change reaches the activity window.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(alpha, alpha2);
        valueAnimator.setDuration(timer);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        valueAnimator.start();

    }

    /**
     * Click a event
     */
    public interface OnMenuItemClickListener {
        /**
         * Receives the tapped item's text and its position in the list.
         */
        void onMenuItemClick(String read, int position);
    }

    /**
     * Close Pop-up window
     */
    public void dismiss() {
        // Does nothing before the first show or when the popup is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public TopShowAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * getPopupWindow attaches whichever adapter is set when the popup is first built. Click
     * listeners registered earlier stay on the adapter they were set on.
     */
    public void setmAdapter(TopShowAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }
}
