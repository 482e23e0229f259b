package com.hospital.osdoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.https.HttpRequest;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in, started once per sandbox on a free port with the
 * app's settings pointed at it, and a user's ways through the screens.
 */
public final class AppHarness {

    private static BackendServer server;

    private AppHarness() {
    }

    public static synchronized BackendServer backend() {
        // The settings are the JVM's, shared with other sandboxes and their servers: they are
        // pointed back here when another sandbox's server holds them, not when a test set them.
        String others = System.getProperty("osdoctor.test.backends", " ");
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("osdoctor.test.backends", others + server.baseUrl() + " ");
        } else if (!others.contains(" " + System.getProperty("osdoctor.api") + " ")) {
            return server;
        }
        System.setProperty("osdoctor.api", server.baseUrl());
        System.setProperty("osdoctor.bos", "http://127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Clears what the app keeps across the tests of one class: preferences, the EventBus and Room
     * singletons, and the IM listeners of earlier tests' main screens.
     */
    public static void forgetAppState() {
        SPUtils.getInstance().clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        DoctorDatabase db = ReflectionHelpers.getStaticField(DoctorDatabase.class, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(DoctorDatabase.class, "instance", null);
        ReflectionHelpers.<List<TIMMessageListener>>getField(TIMManager.getInstance(), "messageListeners").clear();
    }

    /**
     * Cuts the app's calls off the network (down: they go to a port where nothing listens) or
     * puts them back on the backend.
     */
    public static void networkDown(boolean down) throws IOException {
        String api = server.baseUrl();
        if (down) {
            try (ServerSocket free = new ServerSocket(0)) {
                api = "http://127.0.0.1:" + free.getLocalPort() + "/";
            }
        }
        System.setProperty("osdoctor.api", api);
        ReflectionHelpers.setStaticField(HttpRequest.class, "request", null);
    }

    /** Runs the main looper, letting background work land, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the activity to ask for the next one, then starts it. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in from the login screen as a user does (the code is read back from the backend, since
     * nothing sends SMS here) and returns the screen that login opens.
     */
    public static <T extends Activity> T logIn(String phone, Class<T> expected) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the login screen first clears the stored session, as a user's typing gives it time to
        waitFor(() -> DoctorDatabase.getInstance(login).getDoctorJsonDao().getDoctorJson().blockingGet() == null);
        type(login, R.id.phone_etxt, phone);
        click(login.findViewById(R.id.sendcode_tv));
        waitFor(() -> server.captchaOf(phone) != null);
        type(login, R.id.code_etxt, server.captchaOf(phone));
        click(login.findViewById(R.id.loginTv));
        return awaitNext(login, expected);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
