/*
 * Checks the follow-up tab's call button: with IsCheck set it only shows a refusal toast and
 * starts nothing; with IsCheck cleared during working hours it starts the call screen with the
 * patient's details.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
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
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TabFollowUpFragmentTest {

    @Before
    public void setUp() throws Exception {
        Ui.freshStart();
    }

    /** B15: a follow-up call is refused while resting, and otherwise opens the call screen. */
    @Test
    public void followUpCallIsRefusedWhileRestingElseOpensTheCallScreen() {
        // Working hours holding the present hour, so only IsCheck decides the outcome.
        Ui.workTime(true);
        MainActivity main = logIn("13800000001", MainActivity.class);
        // Opens the follow-up tab by clicking its shown title text inside magic_tab.
        click(Ui.first(Ui.fragment(main, InterDoctFragment.class).getView().findViewById(R.id.magic_tab), TextView.class, "随访管理"));
        RecyclerView list = Ui.fragment(main, TabFollowUpFragment.class).getView().findViewById(R.id.trecy);
        // Waits both for the row and for the app to set isTimeWork true.
        waitFor(() -> row(list, "周桂英") != null && SPUtils.getInstance().getBoolean("isTimeWork"));

        // With IsCheck true, the tap must raise the refusal toast and start no activity.
        SPUtils.getInstance().put("IsCheck", true);
        click(row(list, "周桂英").findViewById(R.id.iv_call));
        assertEquals("在占线或休息的时候无法随诊哟！", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        SPUtils.getInstance().put("IsCheck", false);
        // More than a second passes before the second tap, the throttle case Ui.idle describes.
        Ui.idle(1100);
        click(row(list, "周桂英").findViewById(R.id.iv_call));
        // The call intent must carry this patient id, name, place, age 68 and area 1111.
        Ui.callStarted(main, "b2000000000000000000000000000001", "周桂英", "青山县柳溪镇桃源村", 68, 1111);
    }
}
