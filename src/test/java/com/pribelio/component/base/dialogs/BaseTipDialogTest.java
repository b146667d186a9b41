/*
 * Shows a BaseTipDialog in a started activity and checks that the body text reached the mainText
 * view. It then clicks dialog_ok and expects one confirm callback and a closed dialog. The
 * StringBuilder records each callback in order, so an extra or missing call changes the compared
 * string.
 */
package com.pribelio.component.base.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.pribelio.component.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tip dialog inflates its body, shows the text and tells the listener which button closed it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTipDialogTest {

    @Test
    public void showsTheTipAndConfirmCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder clicks = new StringBuilder();
        // The setter returns the dialog, so it can be chained onto newInstance.
        BaseTipDialog dialog = BaseTipDialog.newInstance(activity).setMainBodyTextString("交作业后不能修改");
        dialog.setDialogCommonListener(new BaseCustomDialog.DialogCommonListener() {
            @Override
            public void onClickConfirm() {
                clicks.append("confirm");
            }
        });
        // The body text is read through mRootView only after showDialog has run.
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("交作业后不能修改", ((TextView) dialog.mRootView.findViewById(R.id.mainText)).getText().toString());

        // performClick runs the button's listener synchronously, so the assertions after it see
        // both the callback and the dismissal.
        dialog.mRootView.findViewById(R.id.dialog_ok).performClick();
        assertEquals("confirm", clicks.toString());
        assertFalse(dialog.isShowing());
    }
}
