package com.xh.acldstu;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribelio.widget.ftp.data.db.core.BaseFtpDao;
import com.pribelio.widget.ftp.data.db.core.FtpDbServiceImpl;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.db.core.WorkDbServiceImpl;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.download.DownloadFilesService;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.model.impl.WelcomeModel;
import com.xh.acldstu.module.work.model.impl.BaseWorkListModel;
import com.xh.acldstu.service.SubmitExamService;
import com.xh.standin.server.StandInServer;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the homework job tests: the stand-in server on its seed, the seeded student
 * logged in, the app's server list loaded from that server as the start loads it (the app's own
 * configuration names the codes), and the app's database and files opened as the app does after
 * login (XhStuApplication.init).
 */
public final class StandInRig {

    private StandInRig() {
    }

    public static String start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XhBaseApplication.mContext = app;
        String base = StandInServer.start(null);
        StandInServer.writeUserFile(app.getFilesDir());
        loadServerList();
        // the app keeps its database and files on the external storage, with the tablet's grants
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindServices(app);
        ((XhStuApplication) app).init();
        // the student's works come from this server only (DBUtil keeps the tables of the first
        // database it opened in this process, so earlier test classes' works would still be there)
        DBUtil.getWorkListService().deleteAll();
        // online (the offline mode chosen at a start in an earlier test class stays in the process)
        XhStuApplication.setOffline(false);
        return base;
    }

    /**
     * The server list of the user's discovery url (the user file's microRestfulArray), loaded as
     * the app's start loads it (WelcomeModel): the app's own configuration names the codes asked for.
     */
    public static void loadServerList() throws InterruptedException {
        boolean[] loaded = new boolean[1];
        new WelcomeModel().getMicroServerInfo(new RequestCallback<String>() {
            @Override
            protected void onSuccess(String message) {
                loaded[0] = true;
            }
        });
        idleUntil("the server list", () -> loaded[0]);
    }

    /**
     * A discovery server's answer to the app's request, as the stand-in server gives it: each
     * service code asked for, on the given host (host:port) and folder ("" for none).
     */
    public static String serverList(String request, String host, String dir) {
        JsonArray list = new JsonArray();
        for (JsonElement asked : JsonParser.parseString(request).getAsJsonObject().getAsJsonArray("serverTypes")) {
            JsonObject server = new JsonObject();
            server.addProperty("protocol", "http");
            server.addProperty("domainOrIp", host);
            server.addProperty("dirLocation", dir);
            JsonObject code = new JsonObject();
            code.add("severType", asked.getAsJsonObject().get("serverType"));
            JsonArray servers = new JsonArray();
            servers.add(server);
            code.add("microServerList", servers);
            list.add(code);
        }
        return "{\"code\":0,\"message\":\"ok\",\"success\":true,\"data\":" + list + "}";
    }

    /** The loaded server list forgotten (XHMicroServer keeps it for the process): later test classes use the default map. */
    public static void forgetServerList() throws ReflectiveOperationException {
        java.lang.reflect.Field servers = XHMicroServer.class.getDeclaredField("servers");
        servers.setAccessible(true);
        ((Map<?, ?>) servers.get(XHMicroServer.getInstance())).clear();
    }

    /**
     * What Android does when MainAct binds the app's download service, or the exam's hand-in screen
     * its submit service: the service is made and its binder handed to the connection (Robolectric
     * hands over nothing by itself).
     */
    public static void bindServices(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadFilesService.class),
                new ComponentName(app, DownloadFilesService.class), Robolectric.setupService(DownloadFilesService.class).onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SubmitExamService.class),
                Robolectric.buildService(SubmitExamService.class).create().get().onBind(null));
    }

    /**
     * The server stopped, and the app's statics that a job changes put back (tap guard, text sizes,
     * the loaded server list: later test classes use the default map).
     */
    public static void stop() throws ReflectiveOperationException {
        settle();
        StandInServer.stop();
        forgetServerList();
        forgetTaps();
        TextViewAdaptationUtil.setIsNewVersion(false);
    }

    /**
     * The app's background work ends and what it posts runs, as the tablet's process carries on
     * after a screen: a save, a request or a picture still loading when a test ends would write
     * into the next test's database, or lay out the old screen's views while the next test's
     * application is set up.
     */
    private static void settle() {
        int quiet = 0;
        for (long until = System.currentTimeMillis() + 20000; quiet < 3 && System.currentTimeMillis() < until; LockSupport.parkNanos(10_000_000)) {
            ShadowLooper.idleMainLooper();
            quiet = appAtWork() ? 0 : quiet + 1;
        }
    }

    /**
     * A thread other than this one runs, or waits for a time or a lock, in the app's own code (the
     * stand-in server aside), in a request of its own or in loading its pictures.
     */
    private static boolean appAtWork() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread() || t.getKey().getState() == Thread.State.WAITING) continue;
            for (StackTraceElement frame : t.getValue()) {
                if (APP_WORK.matcher(frame.getClassName()).matches() && !frame.getClassName().startsWith("com.xh.standin.")) return true;
            }
        }
        return false;
    }

    private static final Pattern APP_WORK = Pattern.compile(
            "(com\\.(github|norvavel|oneday|pelnotor|pribelio|question|ralritia|syvetia|xh|zalnerex)\\.|coil\\.|com\\.bumptech\\.glide\\.|okhttp3\\.RealCall).*");

    /**
     * The question widget's database opened as the app's start (WelcomePresenter) opens it; its
     * session is static, and one left by another test class points at that test's deleted files.
     */
    public static void openQuestionDb() {
        BaseWorkDao.setDaoSession(null);
        WorkDbServiceImpl.newInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * The file-transfer database opened as the app's start (WelcomePresenter) opens it; its session
     * is static, and one left by another test class points at that test's deleted files.
     */
    public static void openTransferDb() throws ReflectiveOperationException {
        forgetTransferDb();
        FtpDbServiceImpl.newInstance().init(RuntimeEnvironment.getApplication());
    }

    public static void forgetTransferDb() throws ReflectiveOperationException {
        java.lang.reflect.Field session = BaseFtpDao.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** The server's copy of a work, stored in the app's database as the work lists store it. */
    public static WorkList saveWork(String studentWorkId) {
        JsonObject json = StandInServer.store().work(studentWorkId);
        WorkList work = new Gson().fromJson(json, WorkList.class);
        work.setJson(json.toString());
        new BaseWorkListModel().saveWorkList(work);
        return work;
    }

    /**
     * Runs the main looper until done (answers of the server arrive on other threads), at most 20 s;
     * its clock moves on with the wall clock, so that delayed steps run too.
     */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (long until = System.currentTimeMillis() + 20000; System.currentTimeMillis() < until; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen of the given type that was started (other intents are passed over), built and shown. */
    public static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        idleUntil("a " + type.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return (intent[0] = i) != null;
                System.out.println("started: " + i);
            }
            return false;
        });
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** A tap after the student's pause (the app drops taps less than 800 ms apart). */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(1100);
        v.performClick();
    }

    /**
     * The app's tap guard (OnClickHelper's static times of the last tap) forgets the last tap, so a
     * tap of an earlier test in this JVM is no double tap in the next.
     */
    public static void forgetTaps() throws ReflectiveOperationException {
        for (String name : new String[]{"lastClickTime", "clickTime"}) {
            java.lang.reflect.Field f = com.xh.acldlib.utils.OnClickHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /** A stroke written on v: down at the first point (x, y pairs), a move to each middle point, up at the last. */
    public static void stroke(View v, float... xy) {
        long down = SystemClock.uptimeMillis();
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 16L, action, xy[i * 2], xy[i * 2 + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The view as the window draws it: on a canvas of the screen's density. */
    public static Bitmap drawn(View v) {
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        shot.setDensity(v.getResources().getDisplayMetrics().densityDpi);
        v.draw(new Canvas(shot));
        return shot;
    }

    /** All the text shown under a view. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
