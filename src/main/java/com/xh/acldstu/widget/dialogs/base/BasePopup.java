/*
 * Builds a PopupWindow from a layout id and places it next to an anchor view. A caller stores the
 * layout with setContentView(int), then createPopup() inflates it once, sets wrap-content size and
 * the focus and outside-touch flags, and passes the view to onPopupWindowViewCreated.
 * showAtAnchorView() calls createPopup() itself when needed, measures the content and turns the
 * two gravity codes into offsets from the anchor's bottom-left corner.
 */
package com.xh.acldstu.widget.dialogs.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单基类：setContentView(布局) 设置内容，createPopup() 生成内容视图，showAtAnchorView 显示在锚点旁。
 * Vertical gravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom. Horizontal gravity:
 * 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
 */
public class BasePopup extends PopupWindow {

    private final Context mContext;
    private int mLayoutId;
    /**
     * Drives both focusability and outside touches, and is read only in createPopup, so a change
     * after that call takes effect only when createPopup runs again.
     */
    private boolean mFocusAndOutsideEnable = true;
    protected View mContentView;

    public BasePopup(Context context) {
        super(context);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Only stores the id; it must be set before the first createPopup or show, because inflation
     * happens there and only once.
     */
    public BasePopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public BasePopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public BasePopup createPopup() {
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(mFocusAndOutsideEnable);
        setOutsideTouchable(mFocusAndOutsideEnable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onPopupWindowViewCreated(mContentView);
        return this;
    }

    /**
     * Called once the content view exists, before the popup is shown.
     */
    protected void onPopupWindowViewCreated(View contentView) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        if (mContentView == null) {
            createPopup();
        }
        // Measured with no size limit so the offsets below use the content's natural size, since
        // the popup has not been laid out yet.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = mContentView.getMeasuredWidth();
        int popH = mContentView.getMeasuredHeight();
        int anchorW = anchor.getWidth();
        int anchorH = anchor.getHeight();
        int y;
        switch (vertGravity) {
            case 1:
                y = -(anchorH + popH);
                break;
            case 2:
                y = 0;
                break;
            case 3:
                y = -anchorH;
                break;
            case 4:
                y = -popH;
                break;
            default:
                // Centre: an anchor 40 high and a popup 100 high give y = -70, putting the popup's
                // top 30 above the anchor's top so both centres line up; codes outside 1..4 also
                // land here.
                y = -(anchorH + popH) / 2;
                break;
        }
        int x;
        switch (horizGravity) {
            case 1:
                x = -popW;
                break;
            case 2:
                x = anchorW;
                break;
            case 3:
                x = 0;
                break;
            case 4:
                x = anchorW - popW;
                break;
            default:
                // Centre: anchor 200 wide and popup 120 wide give x = 40; a popup wider than the
                // anchor gives a negative x.
                x = (anchorW - popW) / 2;
                break;
        }
        showAsDropDown(anchor, x, y);
    }
}
