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
 * -Dlaunch.tapWait ms (3000), and prints and saves each screen as target/launch-N.png. The window on
 * top is a shown pop-up's, else a showing dialog's, else the activity's; a pop-up that is not
 * focusable lets a tap on what lies outside it through. "<back>" presses the back key and
 * "<outside>" taps outside the window on top (closing a pop-up); "<up>" drags the window's content up
 * by half the window (scrolling lists to their later rows).
 * A step "#id=text" taps the field and types the text into it.
 * A step "drag:x1,y1,x2,y2" drags a finger across the screen (a scroll, a swipe or a stroke); "~"
 * before a step writes a zigzag stroke across the middle of what it names (a handwriting area).
 * -Dlaunch.store="sw1001;errorBook;files" prints at the end what the server's store holds: a work
 * (by studentWorkId, workId or examId), else a key of the store, "files" the names of its files.
 * -Dlaunch.exam=on puts the seed's exam on before the start (ExamJobTest.examGoingOn);
 * -Dlaunch.published=sw1006 has the teacher publish those works a minute before the start, and
 * -Dlaunch.archived=sw1009 the school archive those works (as the server archives old works);
 * -Dlaunch.server=down stops the server once the user file names it (the school's server down),
 * and a step "<server>" starts it again on its port;
 * -Dlaunch.seed=file seeds the server from that file instead of stubs/server's seed.json.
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
        // the tablet's battery: its level, as its BatteryManager and its sticky battery broadcast report it
        Shadows.shadowOf(ctx.getSystemService(android.os.BatteryManager.class)).setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, 85);
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 85).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        StandInRig.bindServices(RuntimeEnvironment.getApplication());
        String seed = System.getProperty("launch.seed", "");
        String base = StandInServer.start(seed.isEmpty() ? null : new String(java.nio.file.Files.readAllBytes(new File(seed).toPath()), "UTF-8"));
        // what the school did before the start: the exam going on, works published or archived
        if ("on".equals(System.getProperty("launch.exam"))) com.xh.acldstu.module.work.ui.impl.ExamJobTest.examGoingOn();
        for (String id : System.getProperty("launch.published", "").split(",")) {
            if (!id.isEmpty()) StandInServer.store().work(id).addProperty("publishTime", System.currentTimeMillis() - 60_000L);
        }
        for (String id : System.getProperty("launch.archived", "").split(",")) {
            if (!id.isEmpty()) StandInServer.store().work(id).addProperty("pigeonholeType", 1);
        }
        File userFile = StandInServer.writeUserFile(ctx.getFilesDir());
        System.out.println("Stand-in server: " + base + " (user file " + userFile + ")");
        if ("down".equals(System.getProperty("launch.server"))) StandInServer.stop(); // the school's server is down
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
        org.robolectric.android.controller.ActivityController<? extends Activity> first = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(first.get(), first);
        stack.push(first.get());
        long wait = Long.getLong("launch.wait", 5000L);
        run(stack, wait);
        String taps = System.getProperty("launch.taps", "");
        int n = 0;
        for (String step : taps.isEmpty() ? new String[0] : taps.split(";")) {
            if (step.trim().startsWith("drag:")) {
                String[] p = step.trim().substring(5).split(",");
                float x1 = Float.parseFloat(p[0]), y1 = Float.parseFloat(p[1]), x2 = Float.parseFloat(p[2]), y2 = Float.parseFloat(p[3]);
                System.out.println("Drag " + (n + 1) + ": " + step.trim().substring(5));
                Thread.sleep(1100);
                drag(window(stack.peek()), x1, y1, x2, y2, 10, 30, 300);
            } else if (step.trim().equals("<up>")) {
                // the student drags the window's content up by half its height (one move every 10 ms, no fling)
                View top = window(stack.peek());
                System.out.println("Tap " + (n + 1) + ": <up> on " + top.getClass().getSimpleName());
                Thread.sleep(1100);
                drag(top, top.getWidth() / 2f, top.getHeight() * 0.75f, top.getWidth() / 2f, top.getHeight() * 0.25f, 20, 10, 1000);
            } else if (step.trim().equals("<server>")) {
                System.out.println("Step " + (n + 1) + ": the server back on " + StandInServer.baseUrl());
                StandInServer.restart();
            } else if (step.trim().equals("<back>") || step.trim().equals("<outside>")) {
                // the back key, or a tap outside the window on top (it closes a pop-up that takes every touch)
                View top = window(stack.peek());
                System.out.println("Tap " + (n + 1) + ": " + step.trim() + " on " + top.getClass().getSimpleName());
                Thread.sleep(1100);
                long t = android.os.SystemClock.uptimeMillis();
                if (step.trim().equals("<back>")) {
                    top.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
                    top.dispatchKeyEvent(new android.view.KeyEvent(t, t + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
                } else {
                    top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, -1, -1, 0));
                    top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, -1, -1, 0));
                }
            } else {
                tap(stack, step, n);
            }
            run(stack, Long.getLong("launch.tapWait", 3000L));
            shot(stack.peek(), "launch-" + (++n));
        }
        shot(stack.peek(), "launch");
        for (String key : System.getProperty("launch.store", "").split(";")) {
            if (key.isEmpty()) continue;
            Object v = StandInServer.store().work(key);
            if (v == null) v = key.equals("files") ? StandInServer.store().files.keySet() : StandInServer.store().db.get(key);
            System.out.println("Store " + key + ": " + v);
        }
        StandInServer.stop();
    }

    /**
     * A finger put down on the window at (x1, y1), moved in even steps, one every stepMs, to
     * (x2, y2), and lifted upMs after it went down (a slow lift makes no fling); the window is drawn
     * after each move.
     */
    private static void drag(View window, float x1, float y1, float x2, float y2, int steps, long stepMs, long upMs) {
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= steps; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + stepMs * i, android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // a frame, as the screen draws while the finger moves
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + upMs, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Step n+1 on the window on top: a tap at the middle of what it names (scrolled into view
     * first), "~" a zigzag stroke across it, "#id=text" a tap that types the text into the field.
     */
    private static void tap(java.util.ArrayDeque<Activity> stack, String step, int n) throws Exception {
        boolean write = step.trim().startsWith("~"); // "~#id": the student writes a stroke across it
        String typed = null; // "#id=text": the student taps the field and types the text into it
        if (step.trim().startsWith("#") && step.contains("=")) {
            typed = step.substring(step.indexOf('=') + 1);
            step = step.substring(0, step.indexOf('='));
        }
        View root = null, target = null;
        for (View w : windows(stack.peek())) { // the top window takes the tap, unless it lets touches outside it through
            root = w;
            target = find(root, step.trim().substring(write ? 1 : 0));
            if (target != null || !passesTouches(w)) break;
        }
        if (target == null) {
            shot(stack.peek(), "launch-" + (n + 1));
            throw new AssertionError("tap " + (n + 1) + ": nothing visible matches '" + step + "'");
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
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (write ? 250 : 50), android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
        if (typed != null) ((TextView) target).append(typed);
    }

    /** Each screen's controller, and the request that started it (its request code, -1 for none). */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    private static final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> requests = new java.util.HashMap<>();
    /** The screens stopped under another one. */
    private static final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    /**
     * Lets the main looper run for ms, its clock moving on with the wall clock, following the screens
     * that the app starts itself (WelcomeActivity -> MainAct ...) and going back from finished ones,
     * as Android does: the covered screen is paused and stopped, and when the screen on top finishes
     * the one below restarts, receives its result if it asked for one, and resumes.
     */
    private static void run(java.util.ArrayDeque<Activity> stack, long ms) throws Exception {
        long until = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            org.robolectric.shadows.ShadowActivity.IntentForResult next = Shadows.shadowOf(stack.peek()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                System.out.println("Started " + next.intent.getComponent().getClassName());
                Activity below = stack.peek();
                controllers.get(below).pause(); // finishing or not, as Android pauses and stops it when the new screen shows
                org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(
                        Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup();
                controllers.get(below).stop();
                stopped.add(below);
                controllers.put(c.get(), c);
                requests.put(c.get(), next);
                stack.push(c.get());
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                System.out.println("Finished " + done.getClass().getName());
                Activity top = stack.peek();
                if (!top.isFinishing()) {
                    controllers.get(top).restart();
                    stopped.remove(top);
                    org.robolectric.shadows.ShadowActivity.IntentForResult asked = requests.get(done);
                    if (asked != null && asked.requestCode >= 0) {
                        Shadows.shadowOf(top).receiveResult(asked.intent, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
                    }
                    controllers.get(top).resume();
                }
                // a screen finished while covered (stopped) is only destroyed, as Android does
                if (stopped.remove(done)) controllers.remove(done).destroy(); else controllers.remove(done).pause().stop().destroy();
            }
        } while (System.currentTimeMillis() < until);
        ShadowLooper.idleMainLooper();
    }

    /** The window the student sees on top: a shown popup's, a showing dialog's, else the activity's. */
    private static View window(Activity a) {
        return windows(a).get(0);
    }

    /**
     * The windows on screen, top first: the activity's shown popups (menus, pickers, tips: windows
     * of their own, added after the activity's), then the showing dialog, else the activity.
     */
    private static java.util.List<View> windows(Activity a) {
        java.util.List<View> out = new java.util.ArrayList<>();
        try {
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            java.util.List<?> views = (java.util.List<?>) f.get(g);
            for (int i = views.size() - 1; i >= 0 && views.get(i) != a.getWindow().getDecorView(); i--) {
                View v = (View) views.get(i);
                if (v.isShown() && v.getWidth() > 0 && v.getClass().getSimpleName().equals("PopupDecorView")
                        && owner(v.getContext()) == a) out.add(v);
            }
        } catch (ReflectiveOperationException e) {
            // no window list to read: dialogs and the activity only
        }
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        out.add(d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView());
        return out;
    }

    /** A window that is not focusable lets touches outside it through to the windows behind it. */
    private static boolean passesTouches(View window) {
        android.view.ViewGroup.LayoutParams lp = window.getLayoutParams();
        return lp instanceof android.view.WindowManager.LayoutParams && (((android.view.WindowManager.LayoutParams) lp).flags
                & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) != 0;
    }

    private static Context owner(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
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
        java.util.List<View> all = windows(a);
        View root = all.get(0);
        StringBuilder sb = new StringBuilder("Screen " + a.getClass().getName() + (root != a.getWindow().getDecorView() ? (root.getClass().getSimpleName().equals("PopupDecorView") ? " (popup)" : " (dialog)") : "") + "\n");
        dump(root, 0, sb);
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("Latest toast: ").append(toast).append('\n');
        for (View w : all.subList(1, all.size())) { // the windows under it, as their texts
            sb.append("Under it: ").append(w.getClass().getSimpleName()).append(' ').append(w.getWidth()).append('x').append(w.getHeight()).append('\n');
        }
        System.out.print(sb);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bmp.setDensity(root.getResources().getDisplayMetrics().densityDpi); // as the window's canvas: software layers drawn unscaled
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
