/*
 * Drives HandWritingView with synthetic touch strokes and checks the results by parsing the view's
 * stroke text with StrokeTools. Each test gets a fresh view laid out at 600x400 inside a
 * FrameLayout, so touch coordinates are view pixels. Counts and points are always read from
 * getStrokes(true), so the saved text is what capture, undo/redo, erasing, reloading and shape
 * saving are compared by. The last test checks Bezier on its own, without a view.
 */
package com.pelnotor.xh_handwriting;

import static com.xh.acldstu.StandInRig.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.pelnotor.xh_handwriting.core.drawable.Bezier;
import com.pelnotor.xh_handwriting.core.drawable.BezierPoint;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.inner.StrokePathInfo;
import com.pelnotor.xh_handwriting.inner.StrokeTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The pen on HandWritingView: strokes captured from touch events, undone, erased, saved as stroke
 * text and loaded again, geometry shapes, and the curve smoothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandWritingViewTest {

    /**
     * Replaced before every test by setUp, so strokes never carry over between tests.
     */
    private HandWritingView view;

    @Before
    public void setUp() {
        view = newView();
    }

    /**
     * The exact specs fix the view at 600x400 before any event is dispatched, matching the size
     * passed to the constructor.
     */
    private static HandWritingView newView() {
        Application app = RuntimeEnvironment.getApplication();
        HandWritingView hw = new HandWritingView(app, 600, 400);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(hw, new FrameLayout.LayoutParams(600, 400));
        parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 600, 400);
        return hw;
    }

    /**
     * The assertion reports the unparseable text itself instead of failing later on a null.
     */
    private static List<PathInfo> paths(String strokes) {
        StrokePathInfo info = StrokeTools.getStrokePathInfo(strokes);
        assertNotNull("not stroke text: " + strokes, info);
        return info.getPathInfoList();
    }

    /**
     * Null, empty or non-stroke text counts as zero paths, so an empty view can be counted without
     * tripping the assertion in paths.
     */
    private static int pathCount(HandWritingView hw) {
        String strokes = hw.getStrokes(true);
        if (strokes == null || strokes.isEmpty() || !StrokeTools.isStroke(strokes)) return 0;
        List<PathInfo> list = paths(strokes);
        return list == null ? 0 : list.size();
    }

    @Test
    public void penStrokeIsCapturedAsCurvePath() {
        // Five touch points run from (50,50) to (200,120). The saved path must start within one
        // pixel of the touch-down point.
        stroke(view, 50, 50, 80, 60, 120, 80, 160, 100, 200, 120);

        List<PathInfo> list = paths(view.getStrokes(true));
        assertEquals(1, list.size());
        PathInfo path = list.get(0);
        assertEquals(DrawType.CURVE.getCode(), path.drawType);
        // Only a lower bound on the saved point count is checked.
        assertTrue(path.pointsList.size() >= 4);
        PointInfo first = path.pointsList.get(0);
        assertEquals(50, first.x, 1);
        assertEquals(50, first.y, 1);
        // The bounds may end up to ten pixels short of the last touch at (200,120).
        assertTrue(path.right >= 190 && path.bottom >= 110);
    }

    @Test
    public void undoRedoAndEraseRemoveStrokes() {
        // Two horizontal strokes are drawn, at y=50 and y=200, so they are easy to tell apart
        // after erasing.
        stroke(view, 50, 50, 100, 50, 150, 50, 200, 50);
        stroke(view, 50, 200, 100, 200, 150, 200, 200, 200);
        assertEquals(2, pathCount(view));

        assertTrue(view.canBackward());
        // backward drops the newer stroke, then forward brings it back, and the count goes 2, 1,
        // 2.
        view.backward();
        assertEquals(1, pathCount(view));
        assertTrue(view.canForward());
        view.forward();
        assertEquals(2, pathCount(view));

        // The rubber crosses the upper stroke only.
        view.setActionType(1);
        // This vertical line at x=120, from y=20 to y=80, crosses only the y=50 stroke. The one
        // path left must start at y=200.
        stroke(view, 120, 20, 120, 40, 120, 60, 120, 80);
        List<PathInfo> left = paths(view.getStrokes(true));
        assertEquals(1, left.size());
        assertEquals(200, left.get(0).pointsList.get(0).y, 1);
    }

    @Test
    public void cancelledPenStrokeKeepsTheStrokesItCrosses() {
        // A pen stroke cancelled on another stroke (a parent took the gesture) erases nothing.
        stroke(view, 50, 50, 100, 50, 150, 50, 200, 50);
        // The three events share one down time and are 16 ms apart. They end with ACTION_CANCEL
        // instead of ACTION_UP.
        long down = SystemClock.uptimeMillis();
        float[][] pen = {{120, 10}, {120, 30}, {120, 50}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL};
        for (int i = 0; i < pen.length; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + i * 16L, actions[i], pen[i][0], pen[i][1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // A count of 1 also shows that the cancelled pen stroke was not kept as a path of its own.
        assertEquals(1, pathCount(view));
    }

    @Test
    public void savedStrokesLoadIntoAnotherView() {
        stroke(view, 40, 40, 90, 70, 140, 90, 190, 140);
        String saved = view.getStrokes(true);

        HandWritingView other = newView();
        // The second view parses the saved text. Its own output is then compared point by point
        // with the original, within one pixel.
        other.restoreToImage(saved);
        List<PathInfo> reloaded = paths(other.getStrokes(true));
        List<PathInfo> original = paths(saved);
        assertEquals(original.size(), reloaded.size());
        List<PointInfo> a = original.get(0).pointsList;
        List<PointInfo> b = reloaded.get(0).pointsList;
        assertEquals(a.size(), b.size());
        for (int i = 0; i < a.size(); i++) {
            assertEquals(a.get(i).x, b.get(i).x, 1);
            assertEquals(a.get(i).y, b.get(i).y, 1);
        }
        // The header sizes are readable without a view too.
        int[] heights = HandWritingViewHelper.getHeights(saved);
        assertTrue(heights[1] >= 140);
    }

    @Test
    public void rectangleDrawnThroughTheFactoryIsSavedWithFourCorners() {
        // setDrawType returns true when the view accepts the shape type.
        assertTrue(view.setDrawType(DrawType.RECTANGLE));
        // The rectangle spans from touch-down (100,100) to the last point (300,250). The points in
        // between do not widen it, within two pixels.
        stroke(view, 100, 100, 150, 150, 200, 180, 300, 250);
        // The drawn shape stays editable until saveGeometryView commits it.
        assertTrue(view.isGeometryEditable());
        view.saveGeometryView();
        assertFalse(view.isGeometryEditable());

        List<PathInfo> list = paths(view.getStrokes(true));
        assertEquals(1, list.size());
        PathInfo rect = list.get(0);
        assertEquals(DrawType.RECTANGLE.getCode(), rect.drawType);
        assertEquals(4, rect.pointsList.size());
        assertEquals(100, rect.left, 2);
        assertEquals(100, rect.top, 2);
        assertEquals(300, rect.right, 2);
        assertEquals(250, rect.bottom, 2);
    }

    /** A 矩形 whose edit view is open when the view leaves the screen is saved and reported once. */
    @Test
    public void shapeOpenWhenTheViewLeavesIsReported() {
        // A real activity attaches the view to a window, so taking it away later detaches it.
        Activity act = Robolectric.setupActivity(Activity.class);
        HandWritingView hw = new HandWritingView(act, 600, 400);
        act.setContentView(hw, new FrameLayout.LayoutParams(600, 400));
        ShadowLooper.idleMainLooper(); // laid out
        // A one-element array lets the anonymous listener hand back the strokes it saw.
        String[] told = new String[1];
        hw.setAreaOperationListener(new HandWritingView.IAreaActionListener() {
            // onSave reads the strokes while it is being called, so told[0] shows what was
            // committed at that moment.
            public void onSave(RectF rectF, int actionType, float offsetX, float offsetY) { told[0] = hw.getStrokes(); }
            public void onCancel(int actionType) { }
        });
        hw.setDrawType(DrawType.RECTANGLE);
        stroke(hw, 100, 100, 200, 180, 300, 250);
        assertTrue(hw.isGeometryEditable());
        // Replacing the content view detaches hw. The assertion right after it requires that
        // onSave has already run with the rectangle committed.
        act.setContentView(new View(act)); // the view leaves the window
        assertEquals(1, paths(told[0]).size());
    }

    @Test
    public void curveSmoothingJoinsSegmentsAtMidpoints() {
        // The arguments follow the points the assertions use: the first two raw points (0,0) and
        // (8,0), each with width 4. The first segment therefore ends at their midpoint, x=4.
        Bezier bezier = new Bezier();
        bezier.init(0, 0, 4, 8, 0, 4);
        BezierPoint end = new BezierPoint(bezier.getEnd());
        assertEquals(4, end.x, 0.001);
        float[][] raw = {{16, 8}, {24, 8}};
        float prevX = 8, prevY = 0;
        for (float[] p : raw) {
            // Traced: adding (16,8) gives start (4,0), control (8,0) and end (12,4). Adding (24,8)
            // then gives start (12,4), control (16,8) and end (20,8).
            bezier.addNode(p[0], p[1], 4);
            // Each segment starts where the last one ended, bends at the previous raw point and
            // ends halfway to the new one.
            assertEquals(end.x, bezier.getStart().x, 0.001);
            assertEquals(end.y, bezier.getStart().y, 0.001);
            assertEquals(prevX, bezier.getControl().x, 0.001);
            assertEquals(prevY, bezier.getControl().y, 0.001);
            assertEquals((prevX + p[0]) / 2, bezier.getEnd().x, 0.001);
            assertEquals((prevY + p[1]) / 2, bezier.getEnd().y, 0.001);
            end = new BezierPoint(bezier.getEnd());
            prevX = p[0];
            prevY = p[1];
        }
        // end() carries the curve to the last raw point, x=24, and the width at the end is smaller
        // than at the start.
        bezier.end();
        assertEquals(24, bezier.getEnd().x, 0.001);
        assertTrue(bezier.getEnd().width < bezier.getStart().width);
    }
}
