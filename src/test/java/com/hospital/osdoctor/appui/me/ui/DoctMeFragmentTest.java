/*
 * Checks the 我的 tab fragment for three seeded doctors. The first test covers the profile fields
 * and skill tags, then the ratings list with each row's verdict text and star width. The second
 * edits a resume on the backend behind the app's back and pulls to refresh, expecting the new text
 * on screen, in Room, and a list reloaded from page one. The third covers the empty picture shown
 * when a doctor has no ratings. @After writes a seeded resume back onto the backend, undoing the
 * edit the refresh test makes.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hospital.osdoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callBackend;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.drag;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openMe;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.pause;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedDoctor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.text;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedJson;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job F32: my profile and my patients' ratings on the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class DoctMeFragmentTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
    }

    @After
    public void seededDoctor() throws Exception {
        callBackend("getupdateDoct", "userId", "a1000000000000000000000000000003",
                "personalDetail", "心内科主任医师，长期参与远程会诊。");
    }


    @Test
    public void showsTheStoredDoctorWithTagsAndRatings() {
        View me = openMe("13800000001").getView();
        assertEquals("王明", text(me, R.id.mname));
        // Department and title share one view, joined by two tab characters.
        assertEquals("内科\t\t主治医师", text(me, R.id.kes_name));
        assertEquals("青山县人民医院", text(me, R.id.mlocal));
        assertEquals(Arrays.asList("高血压", "糖尿病", "慢性病管理"), texts(me.findViewById(R.id.mflowlayout)));
        assertEquals("从事内科临床工作十五年，擅长慢性病的诊治与随访管理。", text(me, R.id.agotv));

        RecyclerView list = me.findViewById(R.id.mrecycler);
        // Ratings load asynchronously, so the test waits for all four rows before checking the
        // empty picture is hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, me.findViewById(R.id.me_empty_iv).getVisibility());
        // A RecyclerView holds no view holders until it is measured and laid out. It is laid out
        // here at 720 px wide, so rows 0 and 1 exist and findViewHolderForAdapterPosition does not
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("周桂英", text(first, R.id.icl_tvname));
        assertEquals("整体评价：非常满意", text(first, R.id.icl_tfw));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("整体评价：不满意", text(second, R.id.icl_tfw));
        // A better overall rating must give a wider star image than a worse one.
        assertTrue(first.findViewById(R.id.icl_miv).getLayoutParams().width > second.findViewById(R.id.icl_miv).getLayoutParams().width);
    }

    @Test
    public void pullToRefreshReadsTheDoctorAgainAndReloadsTheFirstPage() throws Exception {
        DoctMeFragment fragment = openMe("13800000003");
        View me = fragment.getView();
        RecyclerView list = me.findViewById(R.id.mrecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        String id = storedDoctor().getId();
        // The change is made straight on the backend, so only a refresh can bring it into the app.
        callBackend("getupdateDoct", "userId", id, "personalDetail", "改过的履历（别处修改）");

        // A drag of 900 px down from near the top of the refresh layout triggers the pull to
        // refresh.
        drag(me.findViewById(R.id.mrefresh), 50, 900);
        waitFor(() -> text(me, R.id.agotv).equals("改过的履历（别处修改）"));
        // Refreshing also rewrites the doctor JSON kept in Room, not only the text on screen.
        assertTrue(storedJson().contains("改过的履历（别处修改）"));
        pause(1000);
        // The pause gives any late page load time to land. A count of 1, not 2, shows the list was
        // replaced rather than appended to.
        assertEquals(1, list.getAdapter().getItemCount()); // page 1 again, not added to the old list
    }

    @Test
    public void aDoctorWithoutRatingsSeesTheEmptyPicture() {
        View me = openMe("13800000004").getView();
        // The picture appears only once the empty first page has arrived, hence the wait.
        waitFor(() -> me.findViewById(R.id.me_empty_iv).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) me.findViewById(R.id.mrecycler)).getAdapter().getItemCount());
    }
}
