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
        // the student grants the file permission that the start asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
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
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        long until = System.currentTimeMillis() + Long.getLong("launch.wait", 5000L);
        do {
            // the clock of the main looper moves on with the wall clock, so delayed steps run
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // follow the screens that the app starts itself (WelcomeActivity -> MainAct)
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                name = next.getComponent().getClassName();
                System.out.println("Started " + name);
                a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            }
        } while (System.currentTimeMillis() < until);
        ShadowLooper.idleMainLooper();

        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder("Launched " + name + "\n");
        dump(root, 0, sb);
        System.out.print(sb);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("launch.png", "target/launch.png"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        StandInServer.stop();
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
