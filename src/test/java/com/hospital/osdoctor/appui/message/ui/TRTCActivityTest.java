/*
 * Drives TRTCActivity through whole video calls. The doctor's taps go through real views and
 * popups. The other side is played by delivering handshake CustomModels into TIMManager and by
 * calling the activity's trtcListener by hand. Each test checks three things: the handshake the
 * activity sent back (the last message of the C2C conversation), the backend queue and room state
 * through direct api calls, and the extras handed to the reply screen after hang-up. Rx
 * computation timers run on a TestScheduler, so the 30-second ring timeout and the call length
 * advance only through tick, which also drains the main looper.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.ui.DiagnosisReplyAct;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.utils.XGson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;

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
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.forgetAppState;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video calls driven by the IM hand-in (the other side's handshakes) and TRTCActivity's own trtcListener. */
@RunWith(RobolectricTestRunner.class)
public class TRTCActivityTest {
    /**
     * ME is the doctor id of the account callFromList logs in with, and EXPERT the id of the
     * doctor invited to a consultation; the handshakes the activity sends are checked against
     * these ids.
     */
    static final String ME = "a1000000000000000000000000000001";
    static final String EXPERT = "a1000000000000000000000000000003";
    /**
     * Replaces the computation scheduler from setUp on, so no timer fires unless tick moves this
     * clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Null until openMain; callFromList logs in lazily on first use, so tests that call openMain
     * themselves choose which doctor is signed in.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs first so no login or stored flag from an earlier test leaks in.
        forgetAppState();
        // Sets a work window covering the day so the on-duty check that callFromList waits for can
        // succeed.
        SPUtils.getInstance().put("WorkTime", "00:00 - 23:59");
        // Timers (30 s, 31 s, call length) run on the computation scheduler: a clock the test moves.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // IO work runs synchronously on the subscribing thread, so backend results are in place
        // when the next assertion runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The call screen finds camera, microphone and storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drops the shared TRTCCloud so each test starts with a fresh cloud that is not in a room.
        TRTCCloud.destroySharedInstance();
        // Covers patient(1) through patient(6) under both doctor ids, so getIsInQueue checks start
        // from a closed inquiry.
        for (int i = 1; i <= 6; i++) {   // calls left open by earlier tests
            api("endInquiry?doctorId=" + ME + "&userId=" + patient(i));
            api("endInquiry?doctorId=" + EXPERT + "&userId=" + patient(i));
        }
        // Puts ME in status 1 on the backend before any screen reads it.
        api("getChangeStatus?status=1&doctorId=" + ME);
    }

    @After
    public void tearDown() {
        // Removes the scheduler handlers so the TestScheduler does not reach other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void callerInvitesThePatientWhoAcceptsThenTheCallRunsUntilHangUp() {
        // Taps the call icon on the first list row; putInfo on the started screen holds that row's
        // patient and room.
        TRTCActivity call = callFromList(0).get();
        String patient = call.putInfo.getCivilId();
        String room = String.valueOf(call.putInfo.getRoomId());
        // The invitation is state "1" and carries the room id and the caller's own doctor info.
        CustomModel invite = sentTo(patient);
        assertEquals("1", invite.getHandshakeState());
        assertEquals(room, invite.getRoomId());
        assertEquals(ME, invite.getUserInfo().getDoctor().getId());
        assertEquals("王明邀请你视频通话", lastElem(patient).getDesc());
        assertEquals("true", api("getIsInQueue?userId=" + patient).toString());   // startInquiry
        click(popupView(R.id.wifi_ok));   // off Wi-Fi: the notice, then on
        // Until the patient answers, the ringing panel shows and the cloud stays out of the room.
        assertEquals(View.VISIBLE, call.findViewById(R.id.tc_hjparent).getVisibility());
        assertFalse(call.trtcCloud.isInRoom());

        // The patient's accept, state "3" for the same room, is what makes the activity enter the
        // room.
        from(patient, "3", room);
        assertTrue(call.trtcCloud.isInRoom());
        // No remote peer exists here, so the listener is called directly to have the patient join
        // and publish video; idle runs what it posts.
        call.trtcListener.onUserEnter(patient);
        call.trtcListener.onUserVideoAvailable(patient, true);
        idle();
        View bar = call.findViewById(R.id.th_parl);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The first video cell must be the very view bound to the patient's remote stream.
        assertSame(call.trtc_video.getCloudVideoViewByIndex(0), call.trtcCloud.getRemoteViews().get(patient));
        // Tapping the video toggles the control bar off; th_zhl then switches away from the front
        // camera.
        click(call.trtc_video.getCloudVideoViewByIndex(0));
        assertEquals(View.GONE, bar.getVisibility());
        click(call.findViewById(R.id.th_zhl));
        assertFalse(call.trtcCloud.isFrontCamera());

        // 65 seconds of call time on the test clock, which must come back as the "time" extra.
        tick(65);
        click(call.findViewById(R.id.th_cc));
        click(popupView(R.id.trtc_exit_ok));
        // Hang-up sends state "4" and removes the room itself, so the extra removeRoomId call
        // finds nothing and returns false.
        assertEquals("4", sentTo(patient).getHandshakeState());
        assertEquals("false", api("removeRoomId?roomId=" + room).toString());   // already removed
        assertFalse(call.trtcCloud.isInRoom());
        assertTrue(call.isFinishing());
        // The reply extras carry the seconds, the patient, medType 1 for a direct call and
        // videoType "2" for the side that placed the call.
        Bundle reply = shadowOf(call).getNextStartedActivity().getExtras();
        assertEquals(65, reply.getLong("time"));
        assertEquals(patient, reply.getString("userId"));
        assertEquals(1, reply.getInt("medType"));
        assertEquals("2", reply.getString("videoType"));
    }

    /** Each way a ringing call ends closes the screen without entering the room (TRTC_START only). */
    @Test
    public void ringingCallEndsOnDeclineNoAnswerCancelOrSendFailure() {
        // Uses a different list row for each way of ending, so each call has its own patient and
        // inquiry.
        ActivityController<TRTCActivity> c = callFromList(1);
        from(c.get().putInfo.getCivilId(), "2", "0");   // the patient declines
        // A decline shows the cancelled toast and closes the screen without joining.
        assertEquals("对方已取消视频通话！", lastToast());
        ended(c);

        c = callFromList(2);
        String patient = c.get().putInfo.getCivilId();
        // The no-answer timeout is 30 seconds: at 29 the screen is still open, and the 30th second
        // fires it.
        tick(29);
        assertFalse(c.get().isFinishing());
        tick(1);
        assertEquals("对方未接听！", lastToast());
        // On timeout the activity itself sends state "2" with the cancel text as description and
        // ends the inquiry.
        assertEquals("2", sentTo(patient).getHandshakeState());
        assertEquals("王明取消了视频通话", lastElem(patient).getDesc());
        assertEquals("false", api("getIsInQueue?userId=" + patient).toString());   // endInquiry
        ended(c);

        c = callFromList(3);
        patient = c.get().putInfo.getCivilId();
        // Cancelling from the ringing panel sends state "2" only after the exit confirmation.
        click(c.get().findViewById(R.id.hj_cal));
        click(popupView(R.id.trtc_exit_ok));
        assertEquals("2", sentTo(patient).getHandshakeState());
        assertEquals("false", api("getIsInQueue?userId=" + patient).toString());
        ended(c);

        // Logging out of IM makes the next invitation fail to send; both callbacks are left empty.
        TIMManager.getInstance().logout(new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });   // the invitation can't be sent
        c = callFromList(4);
        // The send failure shows a popup; dismissing it ends the inquiry.
        assertEquals("消息发送失败，请稍后重试！", ((TextView) popupView(R.id.is_tv_content)).getText().toString());
        click(popupView(R.id.is_tvbtn));
        assertEquals("false", api("getIsInQueue?userId=" + c.get().putInfo.getCivilId()).toString());
        // Advances the full 30 seconds so any pending ring timer has run before ended checks the
        // screen.
        tick(30);
        ended(c);
    }

    @Test
    public void calleeDeclinesOrAnswersAnInviteWhileTheAppIsOpenAndThePeerHangsUp() {
        // Signs in without using the list, so the invitation arrives while MainActivity is simply
        // open.
        openMain("13800000001");
        String patient = patient(1);
        // A patient invitation for room 2001 starts the call screen in waiting mode, showing the
        // patient's name, area and age.
        invite(patient, "2001", null);
        ActivityController<TRTCActivity> c = next(main, TRTCActivity.class);
        assertEquals("周桂英", ((TextView) c.get().findViewById(R.id.wait_name)).getText().toString());
        assertEquals("青山县东湖村\t\t68岁", ((TextView) c.get().findViewById(R.id.wait_ads)).getText().toString());
        // Declining with wait_gd plus the confirmation sends state "2".
        click(c.get().findViewById(R.id.wait_gd));
        click(popupView(R.id.trtc_exit_ok));
        assertEquals("2", sentTo(patient).getHandshakeState());
        ended(c);

        invite(patient, "2002", null);
        c = next(main, TRTCActivity.class);
        TRTCActivity call = c.get();
        // Answering sends state "3" with the same room, enters the room at once and shows the
        // control bar.
        click(call.findViewById(R.id.wait_jt));
        assertEquals("3", sentTo(patient).getHandshakeState());
        assertEquals("2002", sentTo(patient).getRoomId());
        assertTrue(call.trtcCloud.isInRoom());
        assertEquals(View.VISIBLE, call.findViewById(R.id.th_parl).getVisibility());
        call.trtcListener.onUserEnter(patient);
        // After 40 seconds the patient's state "4" closes the call; videoType "1" marks the
        // answering side.
        tick(40);
        from(patient, "4", "2002");
        assertEquals("对方已挂断视频通话！", lastToast());
        assertFalse(call.trtcCloud.isInRoom());
        assertTrue(call.isFinishing());
        Bundle reply = shadowOf(call).getNextStartedActivity().getExtras();
        assertEquals(40, reply.getLong("time"));
        assertEquals("1", reply.getString("videoType"));
    }

    @Test
    public void invitingAnExpertListsHospitalsAndDoctorsThenTextsAndCancelsAfterThirtySeconds() {
        TRTCActivity call = callFromList(0).get();
        String patient = call.putInfo.getCivilId();
        // The patient accepts at once, so the call is live before an expert is invited.
        from(patient, "3", String.valueOf(call.putInfo.getRoomId()));
        call.trtcListener.onUserEnter(patient);
        idle();
        // The invite button opens the hospital list, then that hospital's doctors; tapping a
        // doctor sends the invitation and closes both list screens.
        click(call.findViewById(R.id.th_yaoQ));
        ActivityController<GroupDoctorAct> group = next(call, GroupDoctorAct.class);
        assertEquals("江城市第一人民医院", ((TextView) row(group.get(), R.id.gda_rv, 0).findViewById(R.id.group_name_tv)).getText().toString());
        click(row(group.get(), R.id.gda_rv, 0));
        ActivityController<BranchDoctorAct> branch = next(group.get(), BranchDoctorAct.class);
        View doctor = row(branch.get(), R.id.tab_rv, 0);
        assertEquals("张建国", ((TextView) doctor.findViewById(R.id.branch_name)).getText().toString());
        click(doctor);
        // The expert invitation carries state "1", the consultation flag and the patient id, so
        // the expert joins the same patient.
        CustomModel invite = sentTo(EXPERT);
        assertEquals("1", invite.getHandshakeState());
        assertEquals("1", invite.getIsHuiZhen());
        assertEquals(patient, invite.getCivilUserId());
        assertEquals("王明邀请你视频通话", lastElem(EXPERT).getDesc());
        assertTrue(branch.get().isFinishing());
        assertTrue(group.get().isFinishing());

        // By 5 seconds on the test clock an SMS with the invitation text must be the last one sent
        // to the expert's phone.
        tick(5);
        assertTrue(backend().smsOf("13800000003").get(backend().smsOf("13800000003").size() - 1).contains("王明医生邀请您参加视频会诊"));
        // A second invite while the first is still ringing is refused with a toast.
        click(call.findViewById(R.id.th_yaoQ));
        assertEquals("您邀请的专家还未接通，请稍后重试！", lastToast());
        // 5 + 25 = 30 seconds after the invitation, the unanswered invite is cancelled with state
        // "2" to the expert.
        tick(25);
        assertEquals("2", sentTo(EXPERT).getHandshakeState());
    }

    @Test
    public void invitedExpertWaitsThirtySecondsOrJoinsTheConsultation() {
        // Signs in as the expert, so invitations come from ME.
        openMain("13800000003");
        String patient = patient(2);
        // A consultation invite for room 3001; the waiting panel shows the inviter's hospital and
        // department, and the patient is queued on arrival.
        invite(ME, "3001", patient);
        ActivityController<TRTCActivity> c = next(main, TRTCActivity.class);
        assertEquals("青山县人民医院\t\t内科", ((TextView) c.get().findViewById(R.id.wait_ads)).getText().toString());
        assertEquals("true", api("getIsInQueue?userId=" + patient).toString());   // startInquiry
        // Left unanswered for 30 seconds, the expert side itself sends state "2" and ends the
        // inquiry.
        tick(30);
        assertEquals("2", sentTo(ME).getHandshakeState());
        assertEquals("false", api("getIsInQueue?userId=" + patient).toString());
        ended(c);

        invite(ME, "3002", patient);
        TRTCActivity call = next(main, TRTCActivity.class).get();
        // Answering a consultation echoes the consultation flag with state "3".
        click(call.findViewById(R.id.wait_jt));
        assertEquals("3", sentTo(ME).getHandshakeState());
        assertEquals("1", sentTo(ME).getIsHuiZhen());
        assertTrue(call.trtcCloud.isInRoom());
        call.trtcListener.onUserEnter(ME);
        call.trtcListener.onUserEnter(patient);
        // After 10 seconds and hang-up, the reply opens DiagnosisReplyAct with medType 2 for a
        // consultation and videoType "1".
        tick(10);
        click(call.findViewById(R.id.th_cc));
        click(popupView(R.id.trtc_exit_ok));
        Intent reply = shadowOf(call).getNextStartedActivity();
        assertEquals(DiagnosisReplyAct.class.getName(), reply.getComponent().getClassName());
        assertEquals(patient, reply.getStringExtra("userId"));
        assertEquals(2, reply.getIntExtra("medType", 0));
        assertEquals("1", reply.getStringExtra("videoType"));
    }

    // ---- the user's and the other side's steps

    static String patient(int n) {
        // Appends n as text, so n from 1 to 9 changes only the last character, and a two-digit n
        // makes the id one character longer.
        return "b200000000000000000000000000000" + n;
    }

    private void openMain(String phone) {
        // Keeps the MainActivity so next can read what it starts.
        main = logIn(phone, MainActivity.class);
    }

    private ActivityController<TRTCActivity> callFromList(int position) {
        // Logs in and waits for the on-duty flag only on first use, then taps the call icon of the
        // given row and returns the started call screen, already set up.
        if (main == null) {
            openMain("13800000001");
            tick(2);   // the on-duty check runs a second after the screen opens
            // Polls until the check has stored isTimeWork as true.
            waitFor(() -> SPUtils.getInstance().getBoolean("isTimeWork"));
        }
        click(row(main, R.id.trecy, position).findViewById(R.id.iv_call));
        return next(main, TRTCActivity.class);
    }

    /** A handshake from peer, built as the apps build it (CustomModel as JSON in a CustomMessage). */
    private void from(String peer, String state, String room) {
        // Only state and room are set; accepts, declines and hang-ups carry no user info and an
        // empty description.
        CustomModel model = new CustomModel();
        model.setHandshakeState(state);
        model.setRoomId(room);
        deliver(peer, model, "");
    }

    /** An invitation: from a patient (consultPatient null) or from a doctor to a consultation. */
    private void invite(String peer, String room, String consultPatient) {
        CustomModel model = new CustomModel();
        model.setHandshakeState("1");
        model.setRoomId(room);
        // The name feeds only the description text, the same one the app writes for its own
        // invitations.
        String name = consultPatient == null ? "周桂英" : "王明";
        if (consultPatient == null) {
            // A patient invitation: user id, name and age plus the area, which the waiting panel
            // shows.
            model.setUserInfo(XGson.createJson("{user:{id:'" + peer + "',name:'周桂英',age:68},area:{fullName:'青山县东湖村'}}", DoctorInfo.class));
        } else {
            // A consultation invitation: the inviting doctor, hospital and department, plus the
            // consultation flag and the patient being treated.
            model.setUserInfo(XGson.createJson("{doctor:{id:'" + peer + "',name:'王明'},hospital:{name:'青山县人民医院'},"
                    + "doctorDepartment:{name:'内科'}}", DoctorInfo.class));
            model.setIsHuiZhen("1");
            model.setCivilUserId(consultPatient);
        }
        deliver(peer, model, name + "邀请你视频通话");
    }

    private void deliver(String peer, CustomModel model, String desc) {
        // Feeds the JSON-wrapped model to TIMManager as if received from peer, then idles the main
        // looper so listeners posting there run before the test checks.
        TIMManager.getInstance().deliverIncomingMessage(peer, new CustomMessage(XGson.toJson(model), desc, 0).getMessage());
        idle();
    }

    static TIMCustomElem lastElem(String peer) {
        // Takes the first element of the conversation's last message; the cast fails if that
        // element is not a TIMCustomElem.
        return (TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsg().getElement(0);
    }

    static CustomModel sentTo(String peer) {
        // Decodes the element's UTF-8 data back into a CustomModel, the reverse of deliver.
        return XGson.createJson(new String(lastElem(peer).getData(), StandardCharsets.UTF_8), CustomModel.class);
    }

    /** The screen closed without being in the room; the system then destroys it. */
    private static void ended(ActivityController<TRTCActivity> c) {
        assertTrue(c.get().isFinishing());
        // trtcCloud may already be null, so the room check is guarded.
        assertFalse(c.get().trtcCloud != null && c.get().trtcCloud.isInRoom());
        // Drives the rest of the lifecycle as the system would; after destroy the activity must
        // have released trtcCloud.
        c.pause().stop().destroy();
        assertNull(c.get().trtcCloud);
    }

    private void tick(int seconds) {
        // Timer callbacks post UI work, so the looper is drained after the clock moves.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Waits until the activity has started something, consumes that intent, checks its target
        // class and builds the target with the same intent through setup.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static View row(Activity activity, int listId, int position) {
        // Waits until the adapter holds more than position items, then lays the list out at
        // 1080x4000 so the row is bound; findViewByPosition gives null for a row that falls
        // outside.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > position;
        });
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View popupView(int id) {
        // Fails unless the latest popup is showing, then looks the id up in its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** The data of a backend call, asked directly as a check. */
    static JsonElement api(String call) {
        // Reads the data member of the JSON reply; any failure, including a body that is not an
        // object, becomes an AssertionError so the test stops there.
        try (InputStreamReader in = new InputStreamReader(new URL(backend().baseUrl() + call).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
