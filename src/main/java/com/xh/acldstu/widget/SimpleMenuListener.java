/*
 * Empty implementations of the three MenuPop item callbacks, so a subclass can override only the
 * ones it needs.
 */
package com.xh.acldstu.widget;

import android.view.View;

import com.xh.acldstu.widget.dialogs.base.BasePopup;
import com.xh.acldstu.widget.dialogs.popup.MenuPop;

public class SimpleMenuListener implements MenuPop.OnItemClickListener {
    @Override
    public void onCollect(View menu, BasePopup popup) {
    }

    @Override
    public void onDelete(View menu, BasePopup popup) {

    }

    @Override
    public void onFeedback(View menu, BasePopup popup) {

    }
}
