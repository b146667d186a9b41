package com.xh.acldstu.widget.dialogs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xh.acldstu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The hand-in dialog keeps its kind and prompt when its screen is made again (a turn of the
 * tablet): the proofread kind still offers only "继续校对" with the prompt it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitDialogTest {

    @Test
    public void theProofreadPromptStaysAfterTheScreenIsMadeAgain() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        SubmitDialog.newInstance(SubmitDialog.PROOFREAD, "还有2题未校对").show(screen.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        screen.recreate();
        ShadowLooper.idleMainLooper();
        View shown = ((SubmitDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag(SubmitDialog.class.getName())).getView();
        assertEquals("还有2题未校对", ((TextView) shown.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("继续校对", ((TextView) shown.findViewById(R.id.tv_back)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_submit).getVisibility());
    }
}
