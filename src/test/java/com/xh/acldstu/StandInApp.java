package com.xh.acldstu;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.HomeWorksBean;
import com.xh.acldstu.module.work.model.impl.WorkListModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.standin.server.StandInServer;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test set-up of the homework jobs: the stand-in server with the seeded student logged in, the app
 * started as after the welcome screen (database and file manager, the server list loaded), and the
 * student's works fetched and stored as the work tab does.
 */
public final class StandInApp {

    private StandInApp() {
    }

    /** Starts the stand-in server (null = seed.json), logs the student in and loads the server list. */
    public static String start(String seed) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the tablet's storage holds the database
        String base = StandInServer.start(seed);
        StandInServer.writeUserFile(ctx.getFilesDir());
        XhStuApplication.getXhApplication().init();
        AtomicReference<String> list = new AtomicReference<>();
        XHMicroServer.getInstance().getMicroServiceIPListWithRESTFul(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String s) {
                list.set(s);
            }

            @Override
            public void failed(int code, String msg) {
                list.set("failed " + code + " " + msg);
            }
        });
        await(() -> list.get() != null, "the server list");
        return base;
    }

    /** Fetches the student's works into the local store (WorkListModel, as the work tab) and answers one. */
    public static WorkList loadWorks(String studentWorkId) {
        AtomicReference<Object> done = new AtomicReference<>();
        new WorkListModel().getWorkData(new RequestCallback<HomeWorksBean>() {
            @Override
            protected void onSuccess(HomeWorksBean data) {
                done.set(data);
            }

            @Override
            protected void onFail(String[] messages) {
                done.set(messages);
            }
        });
        await(() -> done.get() != null, "the work list");
        WorkList work = DBUtils.querySingleWorkList(studentWorkId);
        assertNotNull(studentWorkId + " is not in the stored work list", work);
        return work;
    }

    /** The next screen that the context opens (intents without a component, e.g. system settings, are passed over). */
    public static Intent nextScreen(Context from, Class<?> screen) {
        ShadowContextWrapper shadow = Shadow.extract(from);
        AtomicReference<Intent> found = new AtomicReference<>();
        await(() -> {
            for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found.set(i);
                    return true;
                }
            }
            return false;
        }, screen.getSimpleName());
        return found.get();
    }

    /** Runs the main looper (and lets background requests answer) until the condition holds, at most 20 s. */
    public static void await(BooleanSupplier condition, String what) {
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
