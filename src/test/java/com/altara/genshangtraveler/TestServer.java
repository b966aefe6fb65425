package com.altara.genshangtraveler;

import android.os.Looper;

import com.altara.genshangtraveler.common.Constant;
import com.altara.genshangtraveler.utils.ActivityCollector;
import com.altara.genshangtraveler.utils.GDLocationUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.tencent.TIMManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper. One stand-in server per test JVM on 127.0.0.1 (a free port), with the app's
 * base URL settings pointed at it; call reset() (or get()) before the first server call of a test,
 * since the app's Retrofit clients read the base URL once:
 * <pre>
 *   &#64;Before public void setUp() { server = TestServer.reset(); }   // seed data, app statics
 *   String token = TestServer.login("13800138000");                 // a seeded user's token
 *   TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
 * </pre>
 * Server state: server.user(phone), server.member(id), server.item(id), server.code(phone),
 * server.data(); server.setDown(true) answers HTTP 503 (the app's network error path).
 */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {
    }

    /** Starts the server once and sets app.baseUrl, app.loginBaseUrl and app.h5BaseUrl. */
    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = new StandInServer(StandInServer.DATA);
                server.start("127.0.0.1", 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = "http://127.0.0.1:" + server.getPort() + "/";
            System.setProperty("app.baseUrl", base + "openapi/");
            System.setProperty("app.loginBaseUrl", base + "login/");
            System.setProperty("app.h5BaseUrl", base + "openapi/web/");
        }
        return server;
    }

    /**
     * Back to the seed data (codes, tokens and changes dropped) and resets the app's static state:
     * the loading-dialog flag, REFRESH_INFORM, the IM login and the activities kept by earlier tests.
     */
    public static StandInServer reset() {
        get().reset();
        ActivityCollector.finishAll();
        Constant.LOADING_DIALOG_ISSHOW = false;
        MyApplication.REFRESH_INFORM = false;
        TIMManager.getInstance().logout(null);
        return server;
    }

    /**
     * Logs a seeded user in the way the server does it (code sent, code checked), stores the
     * token and IM identifier in the app and logs the IM stand-in in. Returns the token.
     */
    public static String login(String phone) {
        StandInServer s = get();
        String token = s.login(phone, s.sendCode(phone));
        MyApplication.ImData imData = MyApplication.getInstance().getImdata();
        imData.setAccess_token(token);
        imData.setIdentifier(s.userOfToken(token).userName);
        TIMManager.getInstance().login(imData.getIdentifier(), "sig", null);
        return token;
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The server answers only after the user left: the app's io work (its requests) that ask
     * starts waits until leave has run, then runs, and the main looper idles.
     */
    public static void answerAfterLeaving(Runnable ask, Runnable leave) {
        List<Runnable> io = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(io::add));
        try {
            ask.run();
            idleUntil(() -> !io.isEmpty());
            leave.run();
        } finally {
            RxJavaHooks.reset();
        }
        // what the app would crash on (its crash handler ends the process) fails the test instead
        Throwable[] crash = new Throwable[1];
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler app = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            for (int i = 0; i < io.size(); i++) {
                io.get(i).run();
            }
            idleUntil(() -> true);
        } finally {
            main.setUncaughtExceptionHandler(app);
        }
        if (crash[0] != null) {
            throw new AssertionError(crash[0]);
        }
    }

    /**
     * The fixes that the app's AMap client (GDLocationUtils) answers from now on, heard beside the
     * app's own listener. The client may answer a fix that it kept from an earlier test in this JVM
     * rather than the one the test feeds; it answers 1.8 s on the test's clock after it starts, so
     * call this right after the screen that asks for the fix opens.
     */
    public static List<AMapLocation> answeredFixes() {
        List<AMapLocation> answered = new ArrayList<>();
        try {
            Field client = GDLocationUtils.class.getDeclaredField("mLocationClient");
            client.setAccessible(true);
            ((AMapLocationClient) client.get(null)).setLocationListener(answered::add);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return answered;
    }
}
