package com.hospital.osdoctor.appui.me.ui;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.bottomnavigation.BottomBar;
import com.hospital.osdoctor.https.HttpRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.forgetAppState;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The ways through the "me" screens that their tests share. */
final class MeSteps {

    private MeSteps() {
    }

    /** Clears what the app keeps across tests, the Retrofit singleton included. */
    static void reset() throws Exception {
        forgetAppState();
        // "later" was chosen for the seeded release, so the start-up update prompt stays away
        SPUtils.getInstance().put("AppUpdate", 99);
        Field request = HttpRequest.class.getDeclaredField("request");
        request.setAccessible(true);
        request.set(null, null);
    }

    static DoctMeFragment openMe(String phone) {
        return meTab(logIn(phone, MainActivity.class));
    }

    /** Opens the 我的 tab of the main screen and waits for the profile to show. */
    static DoctMeFragment meTab(MainActivity main) {
        BottomBar bar = main.findViewById(R.id.main_tab);
        click(bar.getChildAt(bar.getChildCount() - 1));
        DoctMeFragment me = null;
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoctMeFragment) me = (DoctMeFragment) f;
        }
        DoctMeFragment shown = me;
        waitFor(() -> ((TextView) shown.getView().findViewById(R.id.mname)).length() > 0);
        return shown;
    }

    /** Opens settings from the 我的 tab's title bar. */
    static SetActivity openSettings(DoctMeFragment me) {
        click(me.getView().findViewById(R.id.title_right));
        SetActivity set = awaitNext(me.getActivity(), SetActivity.class);
        waitFor(() -> ((TextView) set.findViewById(R.id.set_phone_tv)).length() > 0);
        return set;
    }

    /** The content of the popup shown last, if it is still showing. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /**
     * Taps the view and returns the content of the popup that the tap showed, read before the
     * looper runs, so that a popup from another screen (the area notice) cannot stand in for it.
     */
    static View popupOpenedBy(View view) {
        view.performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        return window.getContentView();
    }

    /** The text of the TextView with this id in the screen or view. */
    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The texts of the visible TextViews under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** A slow finger drag on the view (a wheel, a pull to refresh), then the time to settle. */
    static void drag(View view, float fromY, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, fromY + dy * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, fromY + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A quick tap, as on the switch buttons. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Lets real time pass while the main looper runs (buttons take one tap a second). */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The doctor the app keeps in Room (as JSON), or null. */
    static String storedJson() {
        DoctorJson row = DoctorDatabase.getInstance(RuntimeEnvironment.getApplication()).getDoctorJsonDao().getDoctorJson().blockingGet();
        return row == null ? null : row.getJson();
    }

    static DoctorAr storedDoctor() {
        String json = storedJson();
        return json == null ? null : DoctorFactory.getDoctor(json);
    }

    /** A call to the backend made elsewhere, not by this app (an edit from another device, a reset). */
    static String callBackend(String method, String... keyValues) throws Exception {
        return callAt(backend().baseUrl(), method, keyValues);
    }

    static String callAt(String baseUrl, String method, String... keyValues) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            query.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return new String(fetch(baseUrl + method + query), "UTF-8");
    }

    /** The bytes the backend serves at this address. */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
