/*
 * Robolectric end-to-end test of the screen where a doctor writes advice after a video call.
 * afterACall logs in, delivers an invite from a patient, answers it, advances a fake RxJava
 * computation clock until the call timer passes 60 seconds, then delivers a hang-up. It then
 * starts the reply screen from the Intent the call screen fired. The test edits the template flow,
 * inserts a template into the advice and submits it. Direct HTTP reads of the backend through api
 * and status then confirm that the queue status went from 2 to 0 and that the record holds the
 * advice.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;
import com.hospital.osdoctor.utils.XGson;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.forgetAppState;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisReplyActTest {
    /**
     * ME and PATIENT are the doctor's and the patient's ids, used in the invite message and in
     * every backend query.
     */
    private static final String ME = "a1000000000000000000000000000001";
    private static final String PATIENT = "b2000000000000000000000000000003";
    /**
     * Installed as RxJava's computation scheduler in setUp, so timers there move only when the
     * test advances this clock; each test instance gets its own.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        forgetAppState();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Camera, audio and storage permissions are granted up front so the call and reply screens
        // do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Removing the hook gives later tests the real schedulers back.
        RxJavaPlugins.reset();
    }

    /** After a call the doctor writes the advice, with templates, and the inquiry ends on the backend. */
    @Test
    public void replyAfterACallUsesTemplatesAndEndsTheInquiry() {
        ActivityController<DiagnosisReplyAct> c = afterACall();
        DiagnosisReplyAct reply = c.get();
        waitFor(() -> status() == 2);   // startWriteRecord
        ViewGroup flow = reply.findViewById(R.id.reply_flow);
        // Four children are the 3 seeded templates plus the "+" tile, which is always last.
        waitFor(() -> flow.getChildCount() == 4);   // the 3 seeded templates and "+"
        click(flow.getChildAt(3).findViewById(R.id.flow_add));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.pop_etx)).setText("  少吃盐  ");
        click(pop.getContentView().findViewById(R.id.pop_ok));
        waitFor(() -> flow.getChildCount() == 5);
        assertEquals("少吃盐", text(flow.getChildAt(3).findViewById(R.id.flow_tv)));
        // Deleting index 0 shifts the rest, so the flow becomes [second seed, third seed, 少吃盐, +].
        click(flow.getChildAt(0).findViewById(R.id.flow_iv));   // delete "多喝水，注意休息。"
        waitFor(() -> flow.getChildCount() == 4);
        assertEquals("按时服药，一周后复诊。", text(flow.getChildAt(0).findViewById(R.id.flow_tv)));

        EditText advice = reply.findViewById(R.id.reply_txt);
        // Whitespace-only advice is refused with a toast and nothing is submitted.
        advice.setText("   ");
        click(reply.findViewById(R.id.reply_btv));
        assertEquals("请填写诊疗建议！", lastToast());
        advice.setText("血压正常");
        // The cursor goes after the 4 typed characters; tapping index 2 ("少吃盐" after the deletion)
        // inserts it there joined by two tabs.
        advice.setSelection(4);
        click(flow.getChildAt(2).findViewById(R.id.flow_tv));   // inserted at the cursor
        assertEquals("血压正常\t\t少吃盐", advice.getText().toString());
        // The fake clock moves on two seconds between the refused and the accepted submit, so
        // anything timed on the computation scheduler since the first tap has elapsed.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        click(reply.findViewById(R.id.reply_btv));
        waitFor(reply::isFinishing);
        assertEquals("提交成功！", lastToast());
        // Destroying the finished screen shows the follow-up backend calls do not need it alive.
        c.pause().stop().destroy();   // as the system does with a finished screen
        waitFor(() -> status() == 0);   // getUserStatusInQueue, then endInquiry, outlived the screen
        // The newest medical record for this patient and doctor must carry the exact advice string
        // that was submitted.
        assertEquals("血压正常\t\t少吃盐", api("getUserMedicalRecordDetailForMore?userId=" + PATIENT + "&doctorId=" + ME)
                .getAsJsonObject().getAsJsonArray("medicalRecordList").get(0).getAsJsonObject().get("treatAdvice").getAsString());
    }

    /** Logs in, takes a patient's call and talks for a minute until the patient hangs up. */
    private ActivityController<DiagnosisReplyAct> afterACall() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        CustomModel invite = new CustomModel();
        invite.setHandshakeState("1");
        invite.setRoomId("4001");
        invite.setUserInfo(XGson.createJson("{user:{id:'" + PATIENT + "',name:'郑小红',age:35}}", DoctorInfo.class));
        TIMManager.getInstance().deliverIncomingMessage(PATIENT, new CustomMessage(XGson.toJson(invite), "郑小红邀请你视频通话", 0).getMessage());
        TRTCActivity call = start(main, TRTCActivity.class).get();
        click(call.findViewById(R.id.wait_jt));
        // Calling the listener directly stands for the patient entering the room, which starts the
        // call timer.
        call.trtcListener.onUserEnter(PATIENT);
        waitFor(() -> {
            // Each poll advances one fake second, so the loop ends after about 60 polls, once
            // trtcTime is set and reaches 60.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return call.trtcTime != null && call.trtcTime >= 60;
        });
        CustomModel hangUp = new CustomModel();
        // State "4" is the hang-up; idling afterwards lets the call screen react and fire the
        // Intent for the reply screen.
        hangUp.setHandshakeState("4");
        TIMManager.getInstance().deliverIncomingMessage(PATIENT, new CustomMessage(XGson.toJson(hangUp), "", 0).getMessage());
        shadowOf(Looper.getMainLooper()).idle();
        return start(call, DiagnosisReplyAct.class);
    }

    /**
     * Waits until from has started some activity, consumes that Intent, checks its target class,
     * then builds and sets up the target with the same Intent so its extras arrive.
     */
    private static <T extends android.app.Activity> ActivityController<T> start(android.app.Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(android.view.View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    private static int status() {
        // The data member of the reply is read as the patient's queue status number.
        return api("getUserStatusInQueue?userId=" + PATIENT + "&doctorId=" + ME).getAsInt();
    }

    /**
     * Reads the backend over HTTP, bypassing the app, and returns the data member of the JSON
     * reply; any I/O or parse error becomes an AssertionError so the test fails with the cause.
     */
    private static JsonElement api(String call) {
        try (InputStreamReader in = new InputStreamReader(new URL(backend().baseUrl() + call).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
