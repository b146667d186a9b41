package com.xh.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.xh.acldstu.StandInRig;
import com.xh.recognition.impl.InputTouchCallBack;
import com.xh.recognition.impl.InputTouchController;
import com.xh.recognition.math.MathRecognitionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Math answers written into MathRecognitionView and scores written on a recognition view: the
 * pen's ink reaches the MyScript stand-in, which recognises nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MathRecognitionViewTest {

    private static void stroke(View target, int toolType) {
        long down = SystemClock.uptimeMillis();
        float[][] pts = {{20, 20}, {40, 30}, {60, 45}, {80, 60}};
        for (int i = 0; i < pts.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
            props.id = 0;
            props.toolType = toolType;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = pts[i][0];
            coords.y = pts[i][1];
            coords.pressure = 1;
            MotionEvent e = MotionEvent.obtain(down, down + i * 16L, action, 1,
                    new MotionEvent.PointerProperties[]{props}, new MotionEvent.PointerCoords[]{coords},
                    0, 0, 1, 1, 0, 0, 0, 0);
            target.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void mathInkIsExportedAfterThePauseAndCleared() throws Exception {
        // Shown in a window: only a visible view hands its result on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MathRecognitionView view = new MathRecognitionView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 200));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> results = new ArrayList<>();
        view.setMathRecognitionListener(results::add);

        View editorView = view.findViewById(R.id.editor_view);
        stroke(editorView, MotionEvent.TOOL_TYPE_STYLUS);
        assertFalse(view.getEditor().isEmpty(null));
        assertTrue(view.canUndo());

        // Nothing is exported before the pen has rested for the export delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandInRig.idleUntil("the export", () -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals("", results.get(0));
        assertTrue(view.getEditor().isEmpty(null));
    }

    @Test
    public void penInputBecomesATaskThatTheEditorReportsUnrecognised() {
        Application app = RuntimeEnvironment.getApplication();
        RecognitionEditor editor = new RecognitionEditor(app);
        InputTouchController controller = new InputTouchController(editor.getTaskQueue());
        List<String> events = new ArrayList<>();
        controller.setCallBack(new InputTouchCallBack() {
            @Override
            protected void onInputTimeOut(Object tag) {
                events.add("queued " + tag);
            }

            @Override
            public void onRecognitionComplete(Object tag, String json) {
                events.add("complete " + json);
            }

            @Override
            public void onRecognitionError(Object tag, String error) {
                events.add("error " + tag);
            }
        });
        View score = new View(app);
        score.setTag(R.id.tag_recognition_task, "q1");
        score.setOnTouchListener(controller);

        // A finger is not pen input and is left to other handlers.
        stroke(score, MotionEvent.TOOL_TYPE_FINGER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.isEmpty());

        stroke(score, MotionEvent.TOOL_TYPE_STYLUS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, events.size());
        assertEquals("queued q1", events.get(0));
        assertEquals("error q1", events.get(1));
        assertNull(editor.getTaskQueue().pop());
        editor.release();
    }
}
