/*
 * Drives the main screen under Robolectric against the backend. Each test logs in through the
 * login screen. It then feeds the IM SDK's listeners, messages and lifecycle calls, and checks
 * tabs, popups, preferences, notifications and the activities started. RxJava's computation
 * scheduler is swapped for a TestScheduler, so timeouts advance only through tick. setUp clears
 * shared app state, logs IM out and resets the doctor's status on the backend, so the tests do not
 * depend on each other's order.
 */
package com.hospital.osdoctor;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import com.hospital.osdoctor.appui.forum.ui.ForumFragment;
import com.hospital.osdoctor.appui.interrogation.ui.InterDoctFragment;
import com.hospital.osdoctor.appui.me.ui.DoctMeFragment;
import com.hospital.osdoctor.bottomnavigation.BottomBarTab;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.message.firmpush.ThirdPushTokenMgr;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;
import com.hospital.osdoctor.utils.CallIMAudio;
import com.hospital.osdoctor.utils.XGson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserStatusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM side of the main screen: IM login, push, and calls that arrive while the app is away. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The IM identifier the app logs into after signing in with 13800000001. The tests also pass
     * it to the backend as doctorId.
     */
    private static final String ME = "a1000000000000000000000000000001";
    /**
     * Replaces RxJava's computation scheduler, so the ringing timeout of a call moves only when
     * tick advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final TIMManager im = TIMManager.getInstance();

    @Before
    public void setUp() {
        // Otherwise preferences, EventBus, the Room database and IM listeners would carry over
        // from the previous test in this class.
        forgetAppState();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // trampoline runs IO work on the calling thread, so network and database results are in
        // place once the main looper has idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        im.logout(NO_CALLBACK);
        // Puts the doctor's status back to 1, since the kick-out tests leave it at 3.
        api("getChangeStatus?status=1&doctorId=" + ME);
    }

    @After
    public void tearDown() {
        // Removes both scheduler handlers so that they do not reach later tests.
        RxJavaPlugins.reset();
        // Stops any ringtone left playing by an invite.
        CallIMAudio.stopPlayFromRawFile();
    }

    /** A8 and the main screen: four tabs, each tab swaps its page into container_fl; two backs leave. */
    @Test
    public void tabsSwitchPagesAndTwoBackPressesLeave() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        ViewGroup bar = main.findViewById(R.id.main_tab);
        assertEquals(4, bar.getChildCount());
        assertEquals("咨询", title(bar, 0).getText().toString());
        // The consultation page starts visible. Its title uses the selected color, while the other
        // titles use un_color.
        assertTrue(shown(main) instanceof InterDoctFragment);
        int selected = main.getResources().getColor(R.color.appColor);
        int normal = main.getResources().getColor(R.color.un_color);
        assertEquals(selected, title(bar, 0).getCurrentTextColor());

        // Tab 3 is the me page. Switching swaps the title colors as well as the page.
        click(bar.getChildAt(3));
        assertTrue(shown(main) instanceof DoctMeFragment);
        assertEquals(selected, title(bar, 3).getCurrentTextColor());
        assertEquals(normal, title(bar, 0).getCurrentTextColor());
        click(bar.getChildAt(0));
        assertTrue(shown(main) instanceof InterDoctFragment);

        // The first back press only warns with a toast. A second press right after it finishes the
        // screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The review account gets the forum, service and me tabs only, the forum first. */
    @Test
    public void reviewAccountHasThreeTabsWithoutConsultation() {
        MainActivity main = logIn("13800000000", MainActivity.class);
        ViewGroup bar = main.findViewById(R.id.main_tab);
        assertEquals(3, bar.getChildCount());
        assertEquals("讲堂", title(bar, 0).getText().toString());
        assertTrue(shown(main) instanceof ForumFragment);
        // With three tabs, index 2 is the me page.
        click(bar.getChildAt(2));
        assertTrue(shown(main) instanceof DoctMeFragment);
    }

    private static TextView title(ViewGroup bar, int i) {
        // Each tab's child at index 1 is its title TextView.
        return (TextView) ((BottomBarTab) bar.getChildAt(i)).getChildAt(1);
    }

    /** The page visible in container_fl. */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container_fl && f.isVisible()) {
                // More than one visible page in container_fl fails the test. No visible page
                // returns null.
                if (visible != null) throw new AssertionError("two pages shown");
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void imLoginSetsPushAndHandsOverTheTokenThenKickOutOffersLogInAgainOrLogOut() {
        // The vivo manufacturer selects that maker's push. The token is set before login, so the
        // main screen passes it on during the IM login.
        ShadowBuild.setManufacturer("vivo");
        ThirdPushTokenMgr.getInstance().setThirdPushToken("vivo-reg-1");   // as the maker's push service hands it in
        MainActivity main = logIn("13800000001", MainActivity.class);
        assertEquals(ME, im.getLoginUser());
        // The IM manager's fields are read by reflection. They show that push is enabled, that
        // calls ring with the trtc raw sound and that the token reached the SDK.
        Object push = ReflectionHelpers.getField(im, "offlinePushSettings");
        assertTrue(ReflectionHelpers.<Boolean>getField(push, "enabled"));
        assertEquals(Uri.parse("android.resource://com.hospital.osdoctor/" + R.raw.trtc), ReflectionHelpers.getField(push, "c2cSound"));
        assertEquals("vivo-reg-1", ReflectionHelpers.getField(ReflectionHelpers.getField(im, "offlinePushToken"), "token"));

        TIMUserStatusListener status = ReflectionHelpers.getField(ReflectionHelpers.getField(im, "userConfig"), "userStatusListener");
        // Logging out first matches what a kick-out leaves behind, so the later im_ko click really
        // has to log in again.
        im.logout(NO_CALLBACK);   // the SDK's kick-out
        status.onForceOffline();
        assertEquals(main.getString(R.string.kick_logout), popupText(R.id.im_title));
        // The kick-out also sets the doctor's status to 3 on the backend.
        assertEquals("3", api("getDoctorStatus?doctorId=" + ME));   // off duty
        click(popup().getContentView().findViewById(R.id.im_ko));
        assertEquals(ME, im.getLoginUser());

        // A stored call entry, put in so that its removal on log-out can be checked.
        SPUtils.getInstance().put("doctorIM", "{}");
        status.onUserSigExpired();
        assertEquals(main.getString(R.string.tls_expire), popupText(R.id.im_title));
        // im_no logs out fully: it clears IM, the preferences and the stored doctor, then returns
        // to the login screen.
        click(popup().getContentView().findViewById(R.id.im_no));
        assertEquals("", im.getLoginUser());
        assertFalse(SPUtils.getInstance().contains("EUId"));
        assertFalse(SPUtils.getInstance().contains("doctorIM"));
        assertNull(DoctorDatabase.getInstance(main).getDoctorJsonDao().getDoctorJson().blockingGet());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());   // the next login gets a main screen of its own
    }

    @Test
    @Config(shadows = RefusedLogin.class, instrumentedPackages = "com.tencent.imsdk")
    public void imLoginError6200ToastsATimeoutAnd6208OffersToLogInAgain() {
        // 6200 only shows a timeout toast, and the main screen stays.
        RefusedLogin.code = 6200;
        MainActivity main = logIn("13800000001", MainActivity.class);
        assertEquals(main.getString(R.string.login_error_timeout), lastToast());

        RefusedLogin.code = 6208;
        Robolectric.buildActivity(MainActivity.class).setup();   // the app opened again
        // Runs the new screen's IM login, and its refusal, on the main looper.
        idle();
        assertEquals(main.getString(R.string.kick_logout), popupText(R.id.im_title));
        // 6208 is handled like a kick-out, including the status of 3.
        assertEquals("3", api("getDoctorStatus?doctorId=" + ME));
    }

    @Test
    public void inviteInTheBackgroundNotifiesRingsForThirtySecondsAndReopensTheCall() {
        // Every media source reports a length of 3000 ms with no preparation delay, so the
        // ringtone can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = logIn("13800000001", MainActivity.class);
        // In the background, an invite raises a notification and stores the call instead of
        // opening the call screen.
        away(main, true);
        String patient = "b2000000000000000000000000000001";
        invite(patient, "5001");
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(SPUtils.getInstance().getString("doctorIM").contains("5001"));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 carries the invite. Its title is fixed, and its text is the message
        // description.
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("新消息", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("周桂英邀请你视频通话", shown.extras.getString(Notification.EXTRA_TEXT));
        ringerModeChanged();   // RingBroadcast: normal mode rings
        assertTrue(CallIMAudio.getmPlayer().isPlaying());
        // The call waits 30 seconds. After 29 it is still stored, and the 30th second clears it
        // and releases the player.
        tick(29);
        assertTrue(SPUtils.getInstance().contains("doctorIM"));
        tick(1);
        assertFalse(SPUtils.getInstance().contains("doctorIM"));
        assertNull(CallIMAudio.getmPlayer());
        ringerModeChanged();   // the receiver is gone
        assertNull(CallIMAudio.getmPlayer());

        // A cancel, handshake 2, drops the stored call and replaces notification 1 with the cancel
        // text.
        invite(patient, "5002");
        CustomModel cancel = new CustomModel();
        cancel.setHandshakeState("2");
        deliver(patient, cancel, "周桂英取消了视频通话");
        assertFalse(SPUtils.getInstance().contains("doctorIM"));
        assertEquals("周桂英取消了视频通话", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        invite(patient, "5003");
        // Coming back clears the notifications and opens the call screen for the last stored
        // invite, 5003, with TYPE 0.
        away(main, false);   // the user comes back
        assertEquals(0, shadowOf(nm).size());
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(TRTCActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(0, call.getIntExtra("TYPE", -1));
        assertEquals("5003", ((CustomModel) call.getSerializableExtra("CUSTOM")).getRoomId());
    }

    /** A main screen made anew, as on a configuration change, opens a call once: the old one no longer answers. */
    @Test
    public void aMainScreenMadeAnewOpensACallOnce() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        main.recreate();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what was asked for before the call
        }
        invite("b2000000000000000000000000000001", "5004");
        // Exactly one call screen start follows the invite, and nothing comes after it.
        assertEquals(TRTCActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** IM login as the SDK answers when it refuses (code set by the test). */
    @Implements(TIMManager.class)
    public static class RefusedLogin {
        /**
         * Each test sets this before the login it should refuse.
         */
        static int code;

        @Implementation
        protected void login(String identifier, String userSig, TIMCallBack callback) {
            // Fails at once, on the caller's thread, with the chosen code.
            callback.onError(code, "refused");
        }
    }

    /**
     * Ignores the result, since logout here only has to clear the IM user.
     */
    private static final TIMCallBack NO_CALLBACK = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    private void invite(String patient, String room) {
        CustomModel model = new CustomModel();
        // Handshake 1 is an invite. The user info is parsed from JSON into a DoctorInfo holding
        // the patient's id, name, age and village.
        model.setHandshakeState("1");
        model.setRoomId(room);
        model.setUserInfo(XGson.createJson("{user:{id:'" + patient + "',name:'周桂英',age:68},area:{name:'东湖村'}}", DoctorInfo.class));
        deliver(patient, model, "周桂英邀请你视频通话");
    }

    private void deliver(String peer, CustomModel model, String desc) {
        // The model travels as JSON inside a custom message whose text is desc, delivered as if
        // from peer. idle then runs the main-thread work it triggers.
        im.deliverIncomingMessage(peer, new CustomMessage(XGson.toJson(model), desc, 0).getMessage());
        idle();
    }

    /** Home pressed (the main screen being the one shown) or the app brought back. */
    private static void away(Activity main, boolean toBackground) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        if (toBackground) {
            Object life = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                    MainActivityTest.class.getClassLoader(), "com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE");
            // The library's count of started activities is set to one, so that stopping the main
            // screen takes it to zero, the state it reports as background.
            ReflectionHelpers.setField(life, "mForegroundCount", 1);
            in.callActivityOnPause(main);
            in.callActivityOnStop(main);
        } else {
            // Restart, start and resume follow the platform's order for a return to the
            // foreground.
            in.callActivityOnRestart(main);
            in.callActivityOnStart(main);
            in.callActivityOnResume(main);
        }
        idle();
    }

    private static void ringerModeChanged() {
        // Reaches every receiver registered for ringer changes, and idle delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle();
    }

    private void tick(int seconds) {
        // Only work scheduled on the computation scheduler moves. The main looper is idled
        // afterwards.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup most recently created in the app must still be showing.
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    private static String api(String call) {
        try (InputStreamReader in = new InputStreamReader(new URL(backend().baseUrl() + call).openStream(), StandardCharsets.UTF_8)) {
            // Returns the data field as JSON text: {"data":3} gives "3", while a string value
            // would keep its quotes. Any failure, network failures included, fails the test.
            return new com.google.gson.JsonParser().parse(in).getAsJsonObject().get("data").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
