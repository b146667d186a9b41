/*
 * Exercises the base library's views inside a fresh Robolectric activity for each test. It covers
 * TipDialog's mapping of error codes to messages, the loading and error overlays added to a
 * FrameLayout, ClearEditText's clear icon, FontTextView's selected size and
 * SingleLineOrShowAllTextView's click handling. Each test builds its view directly and reads the
 * outcome from child views, text or a recorded callback.
 */
package com.pribelio.component.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribelio.component.base.R;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.dialogs.TipDialog;
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper;
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper;
import com.pribelio.component.base.widget.moretext.SingleLineOrShowAllTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The base library's tip, loading and error views and its two widgets, inflated under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A started activity gives the views a themed context, and gives ClearEditText a window to
        // take focus in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tipDialogTurnsErrorCodesIntoMessages() {
        List<String> shown = new ArrayList<>();
        // A known network code, written as a negative number, yields that code's own message. An
        // unknown number falls back to the fourth entry.
        TipDialog.show(activity, new String[]{"-" + ErrorCode.NETWORK_NOT_CONNECTED, "", "", "请求失败"}, shown::add);
        TipDialog.show(activity, new String[]{"987654", "", "", "请求失败"}, shown::add);
        // a tip and a reason go to a dialog instead; a code that is not a number shows nothing
        TipDialog.show(activity, new String[]{"987654", "提示", "原因", "请求失败"}, shown::add);
        TipDialog.show(activity, new String[]{"abc", "", "", "请求失败"}, shown::add);
        // Only the first two calls reach the callback, in call order. The third and fourth add
        // nothing to shown.
        assertEquals(List.of("网络未连接", "请求失败"), shown);
    }

    @Test
    public void loadingAndErrorViewsFillTheirContainer() {
        FrameLayout frame = new FrameLayout(activity);
        // The upload type and the value 50 together produce the percent text checked below.
        ProgressLoadingViewHelper loading = ProgressLoadingViewHelper.attachToView(frame)
                .setProgressText("上传中", 50, ProgressLoadingViewHelper.PercentProgressType.PROGRESS_UPLOAD);
        loading.show();
        // Calling show a second time still leaves a single child in the frame.
        loading.show();
        assertEquals(1, frame.getChildCount());
        TextView percent = frame.findViewById(R.id.tvPercentText);
        assertEquals("已上传 50%", percent.getText().toString());
        assertEquals(View.VISIBLE, percent.getVisibility());
        loading.dismiss();
        // dismiss removes the overlay again, leaving the frame empty.
        assertEquals(0, frame.getChildCount());

        // A plain child is added first. After addEmptyView the frame still holds one child, so the
        // error view replaces the existing content.
        frame.addView(new View(activity));
        ErrorDataViewHelper error = new ErrorDataViewHelper(activity);
        error.addEmptyView(frame);
        int[] clicks = {0};
        // The counter in a one-element array shows that tapping tvActionBtn runs the retry action
        // exactly once.
        error.setNetworkBad(() -> clicks[0]++);
        assertEquals(1, frame.getChildCount());
        assertEquals("网络不给力，请检查网络后重试", ((TextView) frame.findViewById(R.id.tvErrorNotice)).getText().toString());
        frame.findViewById(R.id.tvActionBtn).performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void clearEditTextShowsItsIconWithTextAndClearsOnTap() {
        ClearEditText edit = new ClearEditText(activity);
        // The drawable gets an explicit 40x40 size, so setCompoundDrawablesWithIntrinsicBounds has
        // bounds to use.
        GradientDrawable icon = new GradientDrawable();
        icon.setSize(40, 40);
        edit.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        edit.setClearOnFocusChangeListenerDef();
        activity.setContentView(edit);
        // The view is focused before text is set, because the icon is checked while the field has
        // focus.
        assertTrue(edit.requestFocus());
        edit.setText("abc");
        // The right-hand slot holds the same icon while there is text and null once the text is
        // empty.
        assertSame(icon, edit.getCompoundDrawables()[2]);
        edit.setText("");
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("abc");
        // A 300 px width puts the touch at x=290 on the right-hand drawable, where ACTION_UP
        // clears the text.
        edit.layout(0, 0, 300, 60);
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 290, 30, 0));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void fontTextViewSwapsSizeWhenSelected() {
        // The sizes are 20px and 30px, so selected over unselected is 30/20 = 1.5.
        FontTextView text = new FontTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultSize, "20px").addAttribute(R.attr.selectSize, "30px").build());
        text.setSelected(true);
        float selected = text.getTextSize();
        text.setSelected(false);
        assertEquals(1.5f, selected / text.getTextSize(), 0.01f);
    }

    @Test
    public void singleLineTextReusedWithShortTextKeepsItOnClick() throws Exception {
        SingleLineOrShowAllTextView text = new SingleLineOrShowAllTextView(activity);
        // The width just fits "short", so the long text does not fit on one line.
        text.setWidth((int) Math.ceil(text.getPaint().measureText("short")));
        List<Boolean> states = new ArrayList<>();
        text.setListener(states::add);
        text.setCharSequence("a much longer explanation", "a much longer explanation");
        Thread.sleep(600); // past the click debounce
        text.performClick();
        // The first click on the long text reports false once.
        assertEquals(List.of(false), states);

        // After reuse with the short text, a click leaves the text as it is and reports nothing
        // more, so states stays [false].
        text.setCharSequence("short", "short");
        Thread.sleep(600);
        text.performClick();
        assertEquals("short", text.getText().toString());
        assertEquals(List.of(false), states);
    }
}
