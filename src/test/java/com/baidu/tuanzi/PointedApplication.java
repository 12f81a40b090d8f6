/*
 * Takes the place of TuanziApplication in Robolectric tests. Before the app's own onCreate runs,
 * it starts a StandInServer over a data folder, clears static state that the app keeps across
 * tests in one JVM, and writes preferences that point the app at the server's host. Every test
 * uses the static server field to build URLs, count requests and stop the server afterwards.
 * runUntil and frameByFrameUntil drive the main looper while background threads work, so tests can
 * wait for asynchronous results within a 15 s wall-clock limit.
 */
package com.baidu.tuanzi;

import android.content.Context;
import android.os.Looper;

import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.advertisement.ThirdAdvertisementHelper;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.db.core.DatabaseManager;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.activity.act.ActPromoManager;
import com.baidu.tuanzi.server.StandInServer;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own Application, pointed first at a server stand-in the way the test screen
 * (ChangeEnvActivity) points it at another host: "env" = "custom" and "cst_h" = the host; the
 * cloud store ("bos_h") is the same stand-in. The data folder is the system property tuanzi.data,
 * else the tests' folder "server".
 */
public class PointedApplication extends TuanziApplication {
    /**
     * Replaced in every onCreate, so it always refers to the current test's server.
     */
    public static StandInServer server;

    @Override
    public void onCreate() {
        String data = System.getProperty("tuanzi.data");
        // getFile takes the path of the resource URL, which names a real folder only when the test
        // resources sit on disk.
        File dataDir = data != null ? new File(data)
                : new File(PointedApplication.class.getResource("/server").getFile());
        server = new StandInServer(dataDir);
        try {
            server.start();
        } catch (IOException e) {
            // A server that cannot start fails the application's creation, so the test fails at
            // once instead of waiting on requests.
            throw new IllegalStateException(e);
        }
        // Each test's application stands for a new process, which knows of no screen that an
        // earlier test in this JVM left open, runs its once-per-process start again, and takes no
        // tap of an earlier test (whose clock started where this one starts) for a double tap, nor
        // its promo dialog or feed ads, its video player, or its event bus (whose delivery to the
        // main thread may still wait on a message the reset main looper dropped), nor its
        // signed-in account (the sign-in stand-in reads this application's preferences again,
        // once LoginUtils sets it up anew), nor the answer to a request it left on the way (a
        // screen it left open would take it: an article that asks whether one is signed in,
        // mid-sign-in, signs this test's user out). Its files are new too (each test has its
        // own), so it reads no preferences or database that the app keeps open from an earlier
        // test: the home feed would restore that test's cached feed and ad configuration.
        ThirdAdvertisementHelper.destroyAds();
        AppInfo.startedActivityCount = 0;
        AppInfo.indexActivity = null;
        AppInfo.isRunIndex = false;
        AppInfo.mIsInit = false;
        try {
            setStatic(ViewUtils.class, "lastClickTime", 0L);
            setStatic(ActPromoManager.class, "instance", null);
            // Only an OkHttpUtils that an earlier test already created needs draining; a null
            // instance means no calls have been made through it in this JVM.
            OkHttpUtils calls = (OkHttpUtils) getStatic(OkHttpUtils.class, "instance");
            if (calls != null) {
                calls.getOkHttpClient().dispatcher().cancelAll();
                // cancelAll does not wait for running calls, so this polls every 10 ms until none
                // is running.
                while (calls.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                    Thread.sleep(10);
                }
                // Drops answers already posted to the delivery handler, so that no earlier
                // request's callback runs in this test.
                calls.getDelivery().removeCallbacksAndMessages(null);
            }
            setStatic(SapiAccountManager.class, "instance", null);
            setStatic(LoginUtils.class, "instance", null);
            setStatic(VideoMediaManager.class, "instance", null);
            setStatic(EventBus.class, "defaultInstance", null);
            ((java.util.Map<?, ?>) getStatic(PreferenceUtils.class, "instances")).clear();
            setStatic(DatabaseManager.class, "helper", null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, unlike apply, so the values are stored before
        // super.onCreate runs.
        getSharedPreferences(getPackageName() + "Preference", Context.MODE_PRIVATE).edit()
                .putString("env", "custom").putString("cst_h", server.getHost())
                .putString("bos_h", server.getHost() + "/v1").commit();
        // The app's own start runs last, after the static state is cleared and the host is set.
        super.onCreate();
    }

    /** A static field the app keeps to itself. */
    private static Object getStatic(Class<?> owner, String name)
            throws ReflectiveOperationException {
        // getDeclaredField looks only at fields declared in owner itself, not in its superclasses;
        // setAccessible allows private fields, and null is the receiver because the field is
        // static.
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Writes a static field of owner by name, even a private one. The name must be declared in
     * owner itself, and Field.set refuses a static final field with IllegalAccessException.
     */
    private static void setStatic(Class<?> owner, String name, Object value)
            throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock stepping 100 ms at a time, until the condition holds, while
     * the app's other threads and the server work; fails after 15 s.
     */
    public static void runUntil(BooleanSupplier condition) {
        // A wall-clock limit, separate from the looper clock. Each round sleeps 20 ms, so 15 s
        // allows at most about 750 rounds, or 75 s of looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 15 s");
            }
            // Runs the main-looper tasks that fall due while moving the shadow clock 100 ms, so
            // delayed posts and timeouts fire.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                // The real sleep gives the app's network threads and the server time to answer,
                // because the looper step does not wait for them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper one task at a time, the clock moving a frame (16 ms) per task, until the
     * condition holds: a pull header springs back one frame at a time. Fails after 15 s.
     */
    public static void frameByFrameUntil(BooleanSupplier condition) throws InterruptedException {
        // The same 15 s wall-clock limit as runUntil, checked before each task.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the list did not load");
            }
            // Moves the clock one 16 ms frame before each task, so work posted per frame sees time
            // pass.
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            // Runs at most one task per round so that the condition is checked after every task;
            // an idle looper sleeps 5 ms to let other threads post work.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
    }
}
