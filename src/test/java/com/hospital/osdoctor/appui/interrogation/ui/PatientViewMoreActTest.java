/*
 * Tests for the "more" records screen, opened from the consultation fragment's more tab: the all
 * tab plus one tab per area, the search box, and a call started from a row. Expected counts come
 * from the backend through api(), so the checks follow the backend's seed data. list() finds the
 * visible PvmFragment's recycler. shows() requires both the row count and the count label to
 * match, and that also waits out loading.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import q.rorbin.verticaltablayout.VerticalTabLayout;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.DOCTOR;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.api;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PatientViewMoreActTest {
    /**
     * Patient id used to seed a missed call and to check the call intent.
     */
    private static final String WU = "b2000000000000000000000000000002";

    @Before
    public void setUp() throws Exception {
        Ui.freshStart();
    }

    /** B16: "more" lists all records under 全部 and one tab per area; search narrows 全部. */
    @Test
    public void recordsByAreaAndSearch() {
        PatientViewMoreAct more = openMore();
        assertEquals("咨询记录", Ui.text(more.getWindow().getDecorView(), R.id.title_ap));
        // Page size 1 is enough because only totalNumber and areaList are read.
        JsonObject all = api("getDoctorRecord", "doctorId=" + DOCTOR + "&type=1&page=1&size=1").getAsJsonObject();
        int total = all.getAsJsonObject("pageDto").get("totalNumber").getAsInt();
        VerticalTabLayout tabs = more.findViewById(R.id.pvm_tab);
        // The tab strip's first child holds one tab per area plus one for all, hence 1 + areaList
        // size.
        assertEquals(1 + all.getAsJsonArray("areaList").size(), ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        waitFor(() -> shows(more, total));

        // Selecting this area tab must narrow the list to exactly one row.
        click(tab(tabs, "杏花村"));
        waitFor(() -> shows(more, 1));
        assertEquals("吴国强(男)", Ui.text(list(more).getChildAt(0), R.id.tvname));

        View box = more.findViewById(R.id.pvm_et);
        // A touch (ACTION_DOWN at 5,5) on the search box must switch the selection to tab 0, the
        // all tab, before anything is typed.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0, tabs.getSelectedTabPosition());
        type(more, R.id.pvm_et, "郑");
        // pvm_iv runs the search. The wait needs one row that is the searched patient.
        click(more.findViewById(R.id.pvm_iv));
        waitFor(() -> shows(more, 1) && row(list(more), "郑小红") != null);

        // Selecting an area tab clears the search text.
        click(tab(tabs, "杏花村"));
        assertEquals("", ((TextView) box).getText().toString());
        // Back on the all tab the full total shows again, so the earlier search no longer filters
        // the list.
        click(tab(tabs, "全部"));
        waitFor(() -> shows(more, total));
    }

    /** B16 call, B19 from "more": the call screen opens from here; an unanswered call may end without a message. */
    @Test
    public void callFromMoreThenLeaveNoMessage() throws Exception {
        // Seeds a missed call for WU with messageType=1 before the screen loads.
        api("addLeaveMessage", "userId=" + WU + "&doctorId=" + DOCTOR + "&messageType=1");
        // Sets working hours that hold the present hour. The wait below covers both the row
        // loading and the isTimeWork flag, which is not set by workTime itself.
        Ui.workTime(true);
        PatientViewMoreAct more = openMore();
        waitFor(() -> row(list(more), "吴国强") != null && SPUtils.getInstance().getBoolean("isTimeWork"));
        click(row(list(more), "吴国强").findViewById(R.id.iv_call));
        // The call intent must carry this patient's id, name, place, age 72 and area 1112.
        Ui.callStarted(more, WU, "吴国强", "青山县柳溪镇杏花村", 72, 1112);

        String messages = "userId=" + WU + "&doctorId=" + DOCTOR;
        int before = Ui.total("getLeaveMessageList", messages);
        // Posting PATIENT_CODE with WU raises the popup. Declining it must add one message,
        // counted through Ui.total.
        EventUtils.onPost(new XMessageEvent<>(PatientViewMoreAct.PATIENT_CODE, WU));
        click(Ui.window(R.id.no_thanks));
        waitFor(() -> Ui.total("getLeaveMessageList", messages) == before + 1);
    }

    private static PatientViewMoreAct openMore() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        click(Ui.fragment(main, InterDoctFragment.class).getView().findViewById(R.id.tab_morell));
        return next(main, PatientViewMoreAct.class);
    }

    /**
     * Finds the shown TextView with the title and returns its parent, the tab view that takes the
     * click.
     */
    private static View tab(VerticalTabLayout tabs, String title) {
        return (View) Ui.first(tabs, TextView.class, title).getParent();
    }

    private static RecyclerView list(PatientViewMoreAct more) {
        // Only a visible PvmFragment counts, since each tab has its own list. An AssertionError is
        // thrown when none is shown.
        for (Fragment f : more.getSupportFragmentManager().getFragments()) {
            if (f instanceof PvmFragment && f.isVisible()) return f.getView().findViewById(R.id.pvm_recycler);
        }
        throw new AssertionError("no list shown");
    }

    /** The shown list has this many rows, and its count line says so. */
    private static boolean shows(PatientViewMoreAct more, int rows) {
        // The count label sits in the recycler's grandparent.
        View page = (View) list(more).getParent().getParent();
        return list(more).getChildCount() == rows && Ui.text(page, R.id.pvm_count).equals("用户总数：" + rows);
    }
}
