/*
 * Helpers shared by the consultation tab's tests: resetting the app, writing working hours,
 * calling the backend over HTTP and reading the JSON data, checking the call-screen intent, and
 * finding fragments, rows, views and popup windows. It also simulates pull gestures and lets time
 * pass. The backend address comes from AppHarness.backend(), and every wait goes through
 * AppHarness.waitFor.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.bean.PutInfo;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import static com.hospital.osdoctor.AppHarness.forgetAppState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the consultation tab's tests share. */
final class Ui {
    /**
     * Id of the logged-in test doctor, as used in backend queries and expected in call intents.
     */
    static final String DOCTOR = "a1000000000000000000000000000001";

    /** A fresh install whose user allows camera, microphone and storage. */
    static void freshStart() {
        forgetAppState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Working hours as the settings screen stores them, holding the present hour or not. */
    static void workTime(boolean now) {
        // Takes the hour from characters 11 and 12 of a now-string shaped like yyyy-MM-dd
        // HH:mm:ss.
        int hour = Integer.parseInt(TimeUtils.getNowString().substring(11, 13));
        // true stores the whole day. false stores a range that misses the present hour: at hour 9
        // it gives 13:00 to 23:00, at hour 15 it gives 00:00 to 11:00. Parts are tab-separated.
        SPUtils.getInstance().put("WorkTime", now ? "00:00\t-\t23:59" : hour >= 12 ? "00:00\t-\t11:00" : "13:00\t-\t23:00");
    }

    /** Calls the backend as a patient's or another doctor's app would; returns the answer's data. */
    static JsonElement api(String method, String query) {
        // Parses the whole reply and returns its data member. A reply that is not a JSON object
        // fails the cast.
        return new JsonParser().parse(get(AppHarness.backend().baseUrl() + method + "?" + query)).getAsJsonObject().get("data");
    }

    static String get(String url) {
        // The \A delimiter makes next() return the whole body. Any failure, including an empty
        // body, is rethrown as an AssertionError so the test fails with the cause.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** How many rows the backend has for this list query. */
    static int total(String method, String query) {
        // Page size 1 because only the total is read. Some list replies keep totalNumber inside
        // pageDto, others at the top of data.
        JsonObject data = api(method, query + "&page=1&size=1").getAsJsonObject();
        return (data.has("pageDto") ? data.getAsJsonObject("pageDto") : data).get("totalNumber").getAsInt();
    }

    /** Waits for the call screen to be asked for from this screen, and checks what it is handed. */
    static void callStarted(Activity from, String patientId, String name, String place, int age, int areaId) {
        // Peeks until an activity is started, then takes it, so the intent is consumed.
        AppHarness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(TRTCActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("TYPE", -1));
        PutInfo put = (PutInfo) call.getSerializableExtra("PUTIN");
        // Each assert joins several fields into one string, comparing them in one step.
        assertEquals(DOCTOR + "王明usersig-video-" + DOCTOR, put.getUserId() + put.getMyName() + put.getVideoSig());
        assertEquals(patientId + name + place + age, put.getCivilId() + put.getCivilName() + put.getCivilLocalName() + put.getAge());
        assertTrue(put.getCivilImgUrl().startsWith("http") && put.getRoomId() > 0);
        CustomModel custom = (CustomModel) call.getSerializableExtra("CUSTOM");
        // Expects handshake state 1, the same room id as PutInfo, and the given area id.
        assertEquals("1" + put.getRoomId() + areaId, custom.getHandshakeState() + custom.getRoomId() + custom.getCivilAreaId());
        assertEquals(DOCTOR + "青山县人民医院内科", custom.getUserInfo().getDoctor().getId()
                + custom.getUserInfo().getHospital().getName() + custom.getUserInfo().getDoctorDepartment().getName());
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (F) f;
            F inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches by name prefix because names are shown with a suffix such as the sex in
            // brackets. Only attached children are searched.
            if (((TextView) row.findViewById(R.id.tvname)).getText().toString().startsWith(name)) return row;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view under root that is of the type or is a TextView with the text, or null. */
    static <V extends View> V first(View root, Class<V> type, String text) {
        // When text is given the matching view is cast to TextView, so type must then be a
        // TextView kind. Hidden views never match.
        if (type.isInstance(root) && root.isShown()
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = first(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a window (popup, dialog) with a shown view of this id, and returns that view. */
    @SuppressWarnings("unchecked")
    static View window(int id) throws Exception {
        // Reads WindowManagerGlobal's mViews by reflection: the root views of every window, popups
        // and dialogs included.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        // A one-element array lets the lambda hand back its result.
        View[] found = new View[1];
        AppHarness.waitFor(() -> {
            // Walks from the newest window backwards and stops at the first one whose view with
            // this id is shown.
            for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = roots.get(i).findViewById(id) != null && roots.get(i).findViewById(id).isShown() ? roots.get(i).findViewById(id) : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger pulling the refresh layout down (refresh) or up (load more); the spinner then stops. */
    static void pull(View layout, boolean down) {
        // Starts 20 px inside the top edge for a pull down or the bottom edge for a pull up.
        float x = layout.getWidth() / 2f;
        float from = down ? 20 : layout.getHeight() - 20;
        // Ten moves of 40 dp each, 16 ms apart, then an up at 200 ms. At density 2 the step is 80
        // px, 800 px in all.
        float step = (down ? 1 : -1) * layout.getResources().getDisplayMetrics().density * 40;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from + 10 * step, 0));
        // Advances the main looper 1.5 s so the refresh can run and the spinner stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Lets the app run for a while (for what should not happen, or past a throttle). */
    static void idle(long millis) {
        // Uses the wall clock, so waitFor keeps running the app until that much real time has
        // passed.
        long end = System.currentTimeMillis() + millis;
        AppHarness.waitFor(() -> System.currentTimeMillis() > end);
    }
}
