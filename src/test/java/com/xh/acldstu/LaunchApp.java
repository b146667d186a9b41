package com.xh.acldstu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.xh.standin.server.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Starts" the app under Robolectric: starts the stand-in server (stubs/server, seed.json) on a free
 * local port, writes the platform user file (the seeded student, logged in, microRestfulArray
 * pointing at the server's discovery path), launches the launcher activity of the manifest (or
 * -Dlaunch.activity), lets the main looper run for -Dlaunch.wait ms (default 5000) so that answers
 * from the server arrive, prints its view tree and writes target/launch.png. Not part of the
 * normal test run.
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=com.xh.acldstu.X] [-Dlaunch.qualifiers=w411dp-h891dp-xxhdpi]
 * -Dlaunch.taps="作业反馈;#tvWorkName:1" then taps, as a student does, what the screen (or the dialog
 * on top) shows, each a text or "#id" (":k" the k-th match), at its place on the screen (scrolled
 * into view first when it lies below or above the window), waits
 * -Dlaunch.tapWait ms (3000), and prints and saves each screen as target/launch-N.png.
 * A step "<back>" presses the back key instead; "~" before a step writes a zigzag stroke across the
 * middle of what it names (a handwriting area) instead of tapping it.
 * -Dlaunch.dump=<studentWorkId> prints that work from the stand-in server's store at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String q = System.getProperty("launch.qualifiers");
        if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
        Context ctx = RuntimeEnvironment.getApplication();
        // the student grants the file permission that the start asks for, and the camera's
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        // the tablet's database lives on its (mounted) external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInRig.bindServices(RuntimeEnvironment.getApplication());
        String base = StandInServer.start(null);
        File userFile = StandInServer.writeUserFile(ctx.getFilesDir());
        System.out.println("Stand-in server: " + base + " (user file " + userFile + ")");
        String name = System.getProperty("launch.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(ctx, name);
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
        stack.push(Robolectric.buildActivity(cls, intent).setup().get());
        long wait = Long.getLong("launch.wait", 5000L);
        run(stack, wait);
        String taps = System.getProperty("launch.taps", "");
        int n = 0;
        for (String step : taps.isEmpty() ? new String[0] : taps.split(";")) {
            View root = window(stack.peek());
            if (step.trim().equals("<back>")) { // the student presses the back key
                System.out.println("Back " + (n + 1));
                stack.peek().onBackPressed();
                run(stack, Long.getLong("launch.tapWait", 3000L));
                shot(stack.peek(), "launch-" + (++n));
                continue;
            }
            boolean write = step.trim().startsWith("~"); // "~#id": the student writes a stroke across it
            View target = find(root, step.trim().substring(write ? 1 : 0));
            if (target == null) {
                shot(stack.peek(), "launch-" + (++n));
                throw new AssertionError("tap " + n + ": nothing visible matches '" + step + "'");
            }
            int[] at = new int[2];
            target.getLocationInWindow(at);
            if (at[1] + target.getHeight() / 2 >= root.getHeight() || at[1] < 0) {
                // below or above the window: the student scrolls it into view first
                target.requestRectangleOnScreen(new android.graphics.Rect(0, 0, target.getWidth(), target.getHeight()), true);
                run(stack, 500);
                target.getLocationInWindow(at);
            }
            float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
            System.out.println("Tap " + (n + 1) + ": '" + step + "' at " + (int) x + "," + (int) y);
            Thread.sleep(1100); // the app drops taps less than 800 ms apart
            long t = android.os.SystemClock.uptimeMillis();
            float dx = write ? target.getWidth() / 4f : 0;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x - dx, y, 0));
            for (int i = 1; write && i <= 20; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE,
                        x - dx + dx * i / 10f, y + (i % 4 < 2 ? -1 : 1) * target.getHeight() / 8f, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 250, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
            run(stack, Long.getLong("launch.tapWait", 3000L));
            shot(stack.peek(), "launch-" + (++n));
        }
        shot(stack.peek(), "launch");
        String dump = System.getProperty("launch.dump", "");
        if (!dump.isEmpty()) System.out.println("Store work " + dump + ": " + StandInServer.store().work(dump));
        StandInServer.stop();
    }

    /**
     * Lets the main looper run for ms, its clock moving on with the wall clock, following the screens
     * that the app starts itself (WelcomeActivity -> MainAct ...) and going back from finished ones.
     */
    private static void run(java.util.ArrayDeque<Activity> stack, long ms) throws Exception {
        long until = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            for (Activity top : stack) {
                Intent next = Shadows.shadowOf(top).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("Started " + next.getComponent().getClassName());
                    stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get());
                    break;
                }
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                System.out.println("Finished " + stack.pop().getClass().getName());
            }
        } while (System.currentTimeMillis() < until);
        ShadowLooper.idleMainLooper();
    }

    /** The window the student sees on top: a showing popup's or dialog's, else the activity's. */
    private static View window(Activity a) {
        android.widget.PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) return p.getContentView().getRootView();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    /** The first visible view shown on screen that matches "#id" or its text (":k" takes the k-th, from 0). */
    private static View find(View root, String step) {
        int k = 0, colon = step.lastIndexOf(':');
        if (colon > 0 && step.substring(colon + 1).matches("\\d+")) {
            k = Integer.parseInt(step.substring(colon + 1));
            step = step.substring(0, colon);
        }
        java.util.List<View> all = new java.util.ArrayList<>();
        collect(root, step, all);
        return all.size() > k ? all.get(k) : null;
    }

    private static void collect(View v, String step, java.util.List<View> out) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return;
        boolean match;
        if (step.startsWith("#")) {
            match = v.getId() != View.NO_ID && v.getId() != 0 && step.substring(1).equals(name(v));
        } else {
            match = v instanceof TextView && step.equals(((TextView) v).getText().toString().trim());
        }
        if (match) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), step, out);
        }
    }

    private static String name(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
    }

    /** Prints the view tree of the window on top and saves it as target/<file>.png. */
    private static void shot(Activity a, String file) throws Exception {
        View root = window(a);
        StringBuilder sb = new StringBuilder("Screen " + a.getClass().getName() + (root != a.getWindow().getDecorView() ? " (dialog)" : "") + "\n");
        dump(root, 0, sb);
        System.out.print(sb);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/" + file + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException e) { sb.append(" #0x").append(Integer.toHexString(v.getId())); }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof android.webkit.WebView) sb.append(" url=").append(Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    /** Same thing without surefire: mvn -q test-compile exec:java -Dexec.mainClass=com.xh.acldstu.LaunchApp -Dexec.classpathScope=test */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
