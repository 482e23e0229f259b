/*
 * Tests the inquiry tab's call-back button. On success, a patient with a missed call is called and
 * the missed call stops being open on the backend. Refusals are shown while off duty, while
 * IsCheck is set, and while the patient is in another doctor's inquiry, and a record that was not
 * a call shows no call button. list() is shared with UserDetailActTest.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.DOCTOR;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.api;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TabInquiryFragmentTest {
    /**
     * Patient id used to seed the missed call and to query its messages.
     */
    private static final String WU = "b2000000000000000000000000000002";

    @Before
    public void setUp() throws Exception {
        Ui.freshStart();
    }

    /** B14: calling back a patient who missed a call answers the missed call and opens the call screen. */
    @Test
    public void callBackAnswersTheMissedCallAndOpensTheCallScreen() {
        // Seeds a missed call (messageType=1) so the row shows its mc_iv marker.
        api("addLeaveMessage", "userId=" + WU + "&doctorId=" + DOCTOR + "&messageType=1");
        Ui.workTime(true);
        MainActivity main = logIn("13800000001", MainActivity.class);
        RecyclerView list = list(main);
        waitFor(() -> row(list, "吴国强") != null && SPUtils.getInstance().getBoolean("isTimeWork"));
        assertEquals(View.VISIBLE, row(list, "吴国强").findViewById(R.id.mc_iv).getVisibility());

        click(row(list, "吴国强").findViewById(R.id.iv_call));
        Ui.callStarted(main, WU, "吴国强", "青山县柳溪镇杏花村", 72, 1112);
        // After the call starts, waits until no message of this patient has isHandle equal to 1.
        waitFor(() -> !missedCallOpen());
    }

    /** B14 refusals: resting or off duty, a patient already in a call, a record that was not a call. */
    @Test
    public void callBackIsRefusedWhenRestingOffDutyOrThePatientIsBusy() {
        // Working hours that exclude the present hour.
        Ui.workTime(false);
        MainActivity main = logIn("13800000001", MainActivity.class);
        RecyclerView list = list(main);
        waitFor(() -> row(list, "郑小红") != null);
        // This row's record was not a call, so its call button is hidden.
        assertEquals(View.GONE, row(list, "孙德胜").findViewById(R.id.iv_call).getVisibility());
        tapCall(list, "郑小红");
        assertEquals("在占线或休息的时候无法回诊哟！", lastToast());

        // Working hours are switched on and the list is pulled to refresh; the wait then covers
        // the app setting isTimeWork.
        Ui.workTime(true);
        Ui.pull(Ui.fragment(main, InterDoctFragment.class).getView().findViewById(R.id.irefresh), true);
        waitFor(() -> SPUtils.getInstance().getBoolean("isTimeWork"));
        // Even during working hours, IsCheck set true gives the same refusal.
        SPUtils.getInstance().put("IsCheck", true);
        tapCall(list, "郑小红");
        assertEquals("在占线或休息的时候无法回诊哟！", lastToast());

        SPUtils.getInstance().put("IsCheck", false);
        // Starts an inquiry between the patient and another doctor id so the patient is busy. The
        // finally block ends it, so the busy state does not outlive the test.
        String busy = "userId=b2000000000000000000000000000003&doctorId=a1000000000000000000000000000003";
        api("startInquiry", busy);
        try {
            tapCall(list, "郑小红");
            waitFor(() -> "该用户暂时无法接受视频通话！".equals(lastToast()));
        } finally {
            api("endInquiry", busy);
        }
        // None of the refused taps may have started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Package-private so UserDetailActTest can open patient rows from the same list.
     */
    static RecyclerView list(MainActivity main) {
        return Ui.fragment(main, TabInquiryFragment.class).getView().findViewById(R.id.trecy);
    }

    private static void tapCall(RecyclerView list, String name) {
        // Idles past the throttle before each tap, so consecutive taps are not dropped.
        Ui.idle(1100);
        click(row(list, name).findViewById(R.id.iv_call));
    }

    private static boolean missedCallOpen() {
        // Scans up to 50 of the patient's messages and reports whether any has isHandle equal to
        // 1.
        for (JsonElement m : api("getLeaveMessageList", "userId=" + WU + "&doctorId=" + DOCTOR + "&page=1&size=50")
                .getAsJsonObject().getAsJsonArray("leaveMessageVoList")) {
            if (m.getAsJsonObject().getAsJsonObject("leaveMessageDo").get("isHandle").getAsInt() == 1) return true;
        }
        return false;
    }
}
