/*
 * Covers the settings screen. It checks the masked phone and version, and the working-hours picker
 * and rest switch, including how they move the backend status and the consultation tab's text. It
 * also covers the about and privacy pages, logout followed by a fresh login, and self-removal of
 * the review account on a private backend. The last test runs the manual update check against the
 * backend's release. setUp resets app state and grants storage permissions. @After puts the
 * backend release back to 2, 0, because the update test lowers it.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.ui.InterDoctFragment;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;
import com.hospital.osdoctor.appui.service.ui.WebActivity;
import com.hospital.osdoctor.utils.XGson;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import backend.BackendServer;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callAt;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callBackend;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.drag;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.meTab;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openMe;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openSettings;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.pause;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.popup;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedDoctor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.text;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F34, F38, F39, F41, F42, F43 (settings) and G45 (the manual update check). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void seededRelease() {
        backend().setRelease(2, 0);
    }


    @Test
    public void showsTheMaskedPhoneAndTheVersion() {
        SetActivity set = openSettings(openMe("13800000001"));
        // Only the first three and last four digits show: 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(set, R.id.set_phone_tv));
        assertEquals("当前版本：V1.0.0", text(set, R.id.tv_appname));
        // The account-removal row is hidden for an ordinary doctor; the review-account test
        // expects it visible.
        assertEquals(View.GONE, set.findViewById(R.id.dm_destroy_ll).getVisibility());
    }

    @Test
    public void workingHoursAndTheRestSwitchReachTheConsultationTab() throws Exception {
        DoctMeFragment me = openMe("13800000006");
        String id = storedDoctor().getId();
        InterDoctFragment inter = null;
        for (Object f : me.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof InterDoctFragment) inter = (InterDoctFragment) f;
        }
        // The consultation tab stays alive in the same activity, so its status text can be watched
        // while settings is on top.
        TextView status = inter.getView().findViewById(R.id.istatus_tv);
        pause(2500); // the tab's own status check at start has landed
        // Setting status 3 on the backend first makes the move to status 1 below observable.
        callBackend("getChangeStatus", "doctorId", id, "status", "3");
        SetActivity set = openSettings(me);

        click(set.findViewById(R.id.set_pb));
        // Wheels one and two are dragged toward their start and three and four toward their end,
        // which the next assertion expects to give 00:00 to 23:59.
        View hours = popup();
        drag(hours.findViewById(R.id.t24_wone), 100, 3000);
        drag(hours.findViewById(R.id.t24_wtwo), 100, 3000);
        drag(hours.findViewById(R.id.t24_wthr), 400, -3000);
        drag(hours.findViewById(R.id.t24_wfo), 400, -3000);
        click(hours.findViewById(R.id.t24_ko));
        assertEquals("00:00\t-\t23:59", text(set, R.id.set_workt));
        assertEquals("00:00\t-\t23:59", SPUtils.getInstance().getString("WorkTime"));
        // Saving working hours must set the backend status to 1 and change the consultation tab's
        // text.
        waitFor(() -> serverStatus(id).contains("\"data\":1"));
        waitFor(() -> status.getText().toString().equals("空闲"));

        // The rest switch stores IsCheck as true and must move both the tab and the backend to
        // status 3.
        tap(set.findViewById(R.id.set_switch));
        assertTrue(SPUtils.getInstance().getBoolean("IsCheck"));
        waitFor(() -> status.getText().toString().equals("暂不接诊"));
        assertTrue(serverStatus(id).contains("\"data\":3"));

        // an end not after the start is refused and the hours stay
        click(set.findViewById(R.id.set_pb));
        View again = popup();
        drag(again.findViewById(R.id.t24_wthr), 100, 3000);
        // Both end wheels now sit at their start, so the end becomes 00:00, equal to the start
        // 00:00.
        drag(again.findViewById(R.id.t24_wfo), 100, 3000);
        click(again.findViewById(R.id.t24_ko));
        assertEquals("请正确选择时间段！", lastToast());
        // The popup stays open after the refusal, so the doctor can pick again.
        assertNotNull(popup());
        assertEquals("00:00\t-\t23:59", SPUtils.getInstance().getString("WorkTime"));
    }

    /**
     * Wraps the checked exception in an AssertionError, so the call can sit inside the waitFor
     * conditions.
     */
    private static String serverStatus(String id) {
        try {
            return callBackend("getDoctorStatus", "doctorId", id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aboutUsAndPrivacyOpenTheirPages() throws Exception {
        SetActivity set = openSettings(openMe("13800000001"));
        click(set.findViewById(R.id.set_about_rl));
        WebActivity about = awaitNext(set, WebActivity.class);
        // The about page is served by the backend itself, so its URL is built from the backend's
        // base URL.
        assertEquals(backend().baseUrl() + "pages/about.html", about.getIntent().getStringExtra("URL"));
        click(set.findViewById(R.id.set_yins_rl));
        WebActivity privacy = awaitNext(set, WebActivity.class);
        assertEquals("http://www.sample-clinic.example/privacy.html", privacy.getIntent().getStringExtra("URL"));
    }

    @Test
    public void logoutForgetsTheDoctorAndReturnsToLoginWhereTheNextLoginGetsItsOwnMainScreen() throws Exception {
        DoctMeFragment me = openMe("13800000002");
        SetActivity set = openSettings(me);
        String id = storedDoctor().getId();
        pause(2500); // the consultation tab's own status check at start has landed
        // Setting status 1 makes the move to 3 on logout observable.
        callBackend("getChangeStatus", "doctorId", id, "status", "1");

        click(set.findViewById(R.id.set_logout));
        awaitNext(set, LoginActivity.class);
        waitFor(() -> storedDoctor() == null);
        // Logout must remove these SPUtils keys as well as the doctor row in Room.
        assertFalse(SPUtils.getInstance().contains("EUId"));
        assertFalse(SPUtils.getInstance().contains("DoctorType"));
        waitFor(() -> serverStatus(id).contains("\"data\":3"));
        // Both the main screen and settings must be finishing, so nothing of the old session stays
        // on the back stack.
        assertTrue(me.getActivity().isFinishing() && set.isFinishing());

        meTab(logIn("13800000003", MainActivity.class));
        String next = storedDoctor().getId();
        // The IM login for the new doctor finishes asynchronously, so the wait is for its user id.
        waitFor(() -> next.equals(TIMManager.getInstance().getLoginUser()));

        // a patient's call to the new doctor opens one call screen, not one more for the old main screen
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every activity started so far, so only starts caused by the call remain to be
        // counted.
        while (app.getNextStartedActivity() != null) {
            // what was asked for before the call
        }
        String patient = "b2000000000000000000000000000001";
        CustomModel invite = new CustomModel();
        invite.setHandshakeState("1");
        invite.setRoomId("5101");
        invite.setUserInfo(XGson.createJson("{user:{id:'" + patient + "',name:'周桂英',age:68}}", DoctorInfo.class));
        // A custom invite with handshake state 1 is delivered through the IM manager as if the
        // patient sent it.
        TIMManager.getInstance().deliverIncomingMessage(patient, new CustomMessage(XGson.toJson(invite), "周桂英邀请你视频通话", 0).getMessage());
        waitFor(() -> app.peekNextStartedActivity() != null);
        // The pause gives a second, unwanted call screen time to be started before the queue is
        // checked.
        pause(500);
        assertEquals(TRTCActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // An empty queue after the one TRTCActivity shows the finished main screen did not answer
        // the call as well.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void theReviewAccountCanRemoveItself() throws Exception {
        // removing the review account for good: on a backend of its own, so later tests still have it
        backend();
        String shared = System.getProperty("osdoctor.api");
        // Port 0 lets the system pick any free port for the private server.
        BackendServer own = BackendServer.start(0);
        System.setProperty("osdoctor.api", own.baseUrl());
        // Resetting clears the Retrofit singleton, so the next request is built against the
        // private server's address.
        MeSteps.reset();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.phone_etxt, "13800000000");
            click(login.findViewById(R.id.sendcode_tv));
            // The login code is read from the private server, which is the one this login talks
            // to.
            waitFor(() -> own.captchaOf("13800000000") != null);
            type(login, R.id.code_etxt, own.captchaOf("13800000000"));
            click(login.findViewById(R.id.loginTv));
            SetActivity set = openSettings(meTab(awaitNext(login, MainActivity.class)));
            String id = storedDoctor().getId();
            assertEquals(View.VISIBLE, set.findViewById(R.id.dm_destroy_ll).getVisibility());

            click(set.findViewById(R.id.dm_destroy_ll));
            // Confirming in the popup removes the account and returns to login.
            click(popup().findViewById(R.id.dac_rd));
            awaitNext(set, LoginActivity.class);
            // The private server must now answer that the doctor does not exist.
            assertTrue(callAt(own.baseUrl(), "getDoctorInfo", "doctorId", id).contains("医生不存在"));
        } finally {
            // Restores the shared address and resets again, so Retrofit points back at the shared
            // backend before the private server stops.
            System.setProperty("osdoctor.api", shared);
            MeSteps.reset();
            own.stop();
        }
    }

    @Test
    public void manualCheckOffersTheNewerReleaseOrSaysThereIsNone() throws Exception {
        SetActivity set = openSettings(openMe("13800000001"));
        click(set.findViewById(R.id.set_app_check));
        // Checking the release goes to the backend, so the test waits for the popup.
        waitFor(() -> popup() != null);
        assertEquals("V1.1.0", text(popup(), R.id.app_vname));
        // The popup's next button dismisses the offer without updating.
        click(popup().findViewById(R.id.app_btv_next));

        // With the backend's release lowered, the same check must report that no newer release
        // exists.
        backend().setRelease(1, 0);
        // The check button takes one tap a second, so real time must pass before it is tapped
        // again.
        pause(1100);
        click(set.findViewById(R.id.set_app_check));
        waitFor(() -> "当前已是最新版本".equals(lastToast()));
    }
}
