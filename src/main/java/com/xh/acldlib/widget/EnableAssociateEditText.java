/*
 * An AppCompatEditText that hides the text-selection action menu and can turn off the input
 * method's associations. It registers itself as its own selection ActionMode callback, which
 * clears the menu and refuses to start the mode. When an input connection is created, it rewrites
 * the editor's input type if associations are disabled, then passes the settings to
 * InputMethodUtils. A change made through setEnableAssoaciate takes effect only the next time an
 * input connection is created.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.utils.InputMethodUtils;

public class EnableAssociateEditText extends AppCompatEditText implements ActionMode.Callback {
    // Samsung devices on API 23
    private static final boolean IS_SAMSUNG_M;
    private boolean enableAssoaciate = true;

    static {
        AppMethodBeat.i(100168);
        // This is computed once when the class loads. It is true only when the brand matches
        // case-insensitively and the API level is exactly 23, so a Samsung device on API 24 takes
        // the TYPE_CLASS_TEXT branch.
        IS_SAMSUNG_M = "samsung".equalsIgnoreCase(Build.BRAND)
                && Build.VERSION.SDK_INT == 23;
        AppMethodBeat.o(100168);
    }

    public EnableAssociateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(100162);
        setCustomSelectionActionModeCallback(this);
        AppMethodBeat.o(100162);
    }

    public EnableAssociateEditText(Context context) {
        this(context, null);
    }

    public EnableAssociateEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false means the selection action mode does not start.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        AppMethodBeat.i(100164);
        // Suppress the text selection menu
        if (null != menu) {
            menu.clear();
        }
        AppMethodBeat.o(100164);
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        AppMethodBeat.i(100166);
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The assignment replaces any input-type flags the superclass wrote into outAttrs. The
        // flagged Samsung builds get TYPE_NULL instead of plain TYPE_CLASS_TEXT.
        if (!enableAssoaciate) {
            if (IS_SAMSUNG_M) {
                outAttrs.inputType = EditorInfo.TYPE_NULL;
            } else {
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
            }
        }
        // This call runs whether associations are enabled or not, and it receives the current
        // flag.
        InputMethodUtils.initXHInputMethodConfig(outAttrs, 2, 2, -1, enableAssoaciate);
        AppMethodBeat.o(100166);
        return ic;
    }

    public void setEnableAssoaciate(boolean enableAssoaciate) {
        this.enableAssoaciate = enableAssoaciate;
    }
}
