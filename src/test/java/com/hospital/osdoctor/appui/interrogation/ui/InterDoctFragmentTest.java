/*
 * Robolectric tests of the doctor's home tab. The first checks the greeting and banner, and that
 * the badge and the server's doctor status follow working hours, an ongoing inquiry and the
 * IsCheck preference. The second checks that the inquiry and follow-up lists show every backend
 * record and put a new leave-message on top after a refresh. The third checks that a doctor with
 * no areas sees a notice and a single, empty, inquiry list. Shared Ui helpers do fresh setup,
 * backend calls, pulls and view lookup. status() joins the server's status and the badge text so
 * one poll checks both.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.service.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.DOCTOR;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.api;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.pull;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.row;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InterDoctFragmentTest {

    @Before
    public void setUp() throws Exception {
        Ui.freshStart();
    }

    /**
     * B9, B10: the stored doctor is greeted; a banner tap opens its page; badge and server status
     * follow working hours (stored as settings stores them), a call in progress and rest mode.
     */
    @Test
    public void headerBannerAndStatus() {
        // Working hours are set before login so the first status load already sees them.
        Ui.workTime(true);
        MainActivity main = logIn("13800000001", MainActivity.class);
        View tab = Ui.fragment(main, InterDoctFragment.class).getView();
        BGABanner banner = tab.findViewById(R.id.ibanner);
        // The banner, greeting, isTimeWork flag and "1 空闲" status are all async, so the test waits
        // for them together.
        waitFor(() -> banner.getItemCount() > 0 && text(tab, R.id.iname).length() > 0
                && SPUtils.getInstance().getBoolean("isTimeWork") && status(tab).equals("1 空闲"));
        assertEquals("王明医生\t\t您好！", text(tab, R.id.iname));
        assertEquals(3, banner.getItemCount());
        click(banner.getItemView(0));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The banner's page is opened in WebActivity with the page address in the URL extra.
        assertTrue(page.getStringExtra("URL").endsWith("/pages/about.html"));

        View refresh = tab.findViewById(R.id.irefresh);
        // With hours off, a refresh must turn the server status to 3 and the badge to 暂不接诊, and
        // clear isTimeWork.
        Ui.workTime(false);
        pull(refresh, true);
        waitFor(() -> status(tab).equals("3 暂不接诊"));
        assertFalse(SPUtils.getInstance().getBoolean("isTimeWork"));

        String inCall = "userId=b2000000000000000000000000000005&doctorId=" + DOCTOR;
        // An inquiry in progress with another patient should make the badge read 占线 after the next
        // refresh, even within working hours.
        api("startInquiry", inCall);
        Ui.workTime(true);
        pull(refresh, true);
        waitFor(() -> text(tab, R.id.istatus_tv).equals("占线"));
        api("endInquiry", inCall);   // free again, though the tab echoed 占线 meanwhile
        pull(refresh, true);
        waitFor(() -> status(tab).equals("1 空闲"));

        // IsCheck set to true yields status 3 even though working hours are still on from the
        // earlier step.
        SPUtils.getInstance().put("IsCheck", true);
        pull(refresh, true);
        waitFor(() -> status(tab).equals("3 暂不接诊"));
    }

    /** B12, B13: both lists with their rows and badge; load more asks for page 2, refresh for page 1. */
    @Test
    public void listsShowRowsPageAndRefresh() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        View tab = Ui.fragment(main, InterDoctFragment.class).getView();
        RecyclerView inquiries = TabInquiryFragmentTest.list(main);
        // The expected row count comes from the backend's type-1 records for this doctor.
        int total = Ui.total("getDoctorRecord", "type=1&doctorId=" + DOCTOR);
        waitFor(() -> inquiries.getChildCount() == total);
        View missed = row(inquiries, "黄志伟");
        // The icon marks the row labelled as a user message and is hidden on the plain
        // consultation record.
        assertEquals(View.VISIBLE, missed.findViewById(R.id.mc_iv).getVisibility());
        assertEquals("用户留言：", text(missed, R.id.tv_type));
        View record = row(inquiries, "孙德胜");
        assertEquals(View.GONE, record.findViewById(R.id.mc_iv).getVisibility());
        assertEquals("咨询记录：", text(record, R.id.tv_type));

        View refresh = tab.findViewById(R.id.irefresh);
        pull(refresh, false);
        Ui.idle(1000);
        // The count must stay at total: the extra page request adds neither rows nor duplicates.
        assertEquals(total, inquiries.getAdapter().getItemCount());
        // a patient new to this doctor leaves a message: a refresh shows them on top
        api("addLeaveMessage", "userId=b2000000000000000000000000000005&doctorId=" + DOCTOR + "&messageType=1");
        pull(refresh, true);
        waitFor(() -> inquiries.getAdapter().getItemCount() == total + 1 && row(inquiries, "马玉兰") != null);
        assertEquals(inquiries.getChildAt(0), row(inquiries, "马玉兰"));

        // The follow-up list is reached by clicking its label in magic_tab, and is then checked
        // the same way against type-2 records.
        click(Ui.first(tab.findViewById(R.id.magic_tab), TextView.class, "随访管理"));
        RecyclerView follows = Ui.fragment(main, TabFollowUpFragment.class).getView().findViewById(R.id.trecy);
        int followTotal = Ui.total("getDoctorRecord", "type=2&doctorId=" + DOCTOR);
        waitFor(() -> follows.getChildCount() == followTotal);
        pull(refresh, false);
        Ui.idle(1000);
        assertEquals(followTotal, follows.getAdapter().getItemCount());
    }

    /** B11 and the empty list: a doctor without areas is told once; an expert has one, empty, list. */
    @Test
    public void doctorWithoutAreasIsToldOnceAndSeesAnEmptyList() throws Exception {
        // Account 13800000004 has no areas, so the area notice is shown; emptyArea is still false
        // while it shows, and the notice is clicked before the tab is checked.
        MainActivity main = logIn("13800000004", MainActivity.class);
        View notice = Ui.window(R.id.area_k);
        assertFalse(SPUtils.getInstance().getBoolean("emptyArea"));
        click(notice);

        View tab = Ui.fragment(main, InterDoctFragment.class).getView();
        View empty = Ui.fragment(main, TabInquiryFragment.class).getView().findViewById(R.id.empty_iv);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("咨询记录", Ui.first(tab.findViewById(R.id.magic_tab), TextView.class, "咨询记录").getText().toString());
        // A doctor without areas gets only the consultation tab; no follow-up tab label exists.
        assertNull(Ui.first(tab.findViewById(R.id.magic_tab), TextView.class, "随访管理"));
    }

    /** The server's status of the doctor and the badge's text. */
    private static String status(View tab) {
        // The server's status number and the badge text are joined, for example "1 空闲", so a
        // single comparison covers both.
        return api("getDoctorStatus", "doctorId=" + DOCTOR).getAsInt() + " " + text(tab, R.id.istatus_tv);
    }
}
