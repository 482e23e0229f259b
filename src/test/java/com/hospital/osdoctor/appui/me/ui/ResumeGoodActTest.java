/*
 * Tests the resume and skill-tag editor opened from the profile's change icons. One test adds a
 * tag through the add popup, replaces the resume and saves. The screen must then finish, the
 * profile tab must show both changes, and the backend must hold them. Another empties the tags,
 * then the resume, checking each refusal toast and that the add button still adds tags after each
 * one. The third checks that the second icon passes type 1. @After writes the seeded tags back, as
 * Base64 of a JSON array, together with the seeded resume.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EncodeUtils;
import com.hospital.osdoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callBackend;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openMe;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.popupOpenedBy;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedDoctor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job F33: edit the resume and the skill tags, and the checks of a save. */
@RunWith(RobolectricTestRunner.class)
public class ResumeGoodActTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
    }

    @After
    public void seededDoctor() throws Exception {
        callBackend("getupdateDoct", "userId", "a1000000000000000000000000000005",
                "goodAt", EncodeUtils.base64Encode2String("[\"孕产期保健\",\"妇科炎症\"]".getBytes("UTF-8")),
                "personalDetail", "妇产科主任医师，从事妇幼保健工作二十余年。");
    }

    private static ResumeGoodAct openResume(DoctMeFragment me) {
        click(me.getView().findViewById(R.id.mchange_iv));
        ResumeGoodAct act = awaitNext(me.getActivity(), ResumeGoodAct.class);
        // Tags load asynchronously; the flow has children only once they and the add button are
        // in.
        waitFor(() -> ((ViewGroup) act.findViewById(R.id.rg_flow)).getChildCount() > 0);
        return act;
    }

    private static void addTag(ResumeGoodAct act, String tag) {
        ViewGroup flow = act.findViewById(R.id.rg_flow);
        // The add button sits in the flow's last child, after every tag, so it is looked up there
        // each time the flow grows.
        View pop = popupOpenedBy(flow.getChildAt(flow.getChildCount() - 1).findViewById(R.id.flow_add));
        ((TextView) pop.findViewById(R.id.pop_etx)).setText(tag);
        // The popup's text field is set directly and then confirmed, adding the tag in front of
        // the add button.
        click(pop.findViewById(R.id.pop_ok));
    }

    /** Taps save; the button takes one tap a second. */
    private static void save(ResumeGoodAct act) throws InterruptedException {
        Thread.sleep(1100);
        click(act.findViewById(R.id.rg_btn));
    }

    @Test
    public void addedTagAndNewResumeAreSavedAndShownOnTheProfile() throws Exception {
        DoctMeFragment me = openMe("13800000005");
        ResumeGoodAct act = openResume(me);
        addTag(act, "产后康复");
        type(act, R.id.rg_rumtx, "妇产科主任医师，擅长产后康复。");
        save(act);

        // The editor finishes only on a successful save, so waiting for it comes before the toast
        // and profile checks.
        waitFor(act::isFinishing);
        assertEquals("信息更新成功", lastToast());
        // The profile's tag layout must pick up the new tag once the editor has closed.
        waitFor(() -> texts(me.getView().findViewById(R.id.mflowlayout)).contains("产后康复"));
        assertEquals("妇产科主任医师，擅长产后康复。",
                ((TextView) me.getView().findViewById(R.id.agotv)).getText().toString());
        String server = callBackend("getDoctorInfo", "doctorId", storedDoctor().getId());
        assertTrue(server, server.contains("产后康复") && server.contains("妇产科主任医师，擅长产后康复。"));
    }

    @Test
    public void refusedSavesKeepTheAddButtonWorking() throws Exception {
        ResumeGoodAct act = openResume(openMe("13800000006"));
        View flow = act.findViewById(R.id.rg_flow);
        // Deleting the only seeded tag leaves just the add button, as the next line checks.
        click(((ViewGroup) flow).getChildAt(0).findViewById(R.id.flow_iv));
        assertEquals(Arrays.asList("+ 添加"), texts(flow));
        save(act);
        // With no tags, the save is refused before the resume is even considered.
        assertEquals("请添加你的擅长标签！", lastToast());

        addTag(act, "小儿发热");
        assertEquals(Arrays.asList("小儿发热", "+ 添加"), texts(flow));
        // A resume of spaces only counts as empty.
        type(act, R.id.rg_rumtx, "  ");
        save(act);
        assertEquals("履历不能为空！", lastToast());

        addTag(act, "新生儿黄疸");
        // After two refused saves the add button still works, and the tags keep their order with
        // the add button last.
        assertEquals(Arrays.asList("小儿发热", "新生儿黄疸", "+ 添加"), texts(flow));
    }

    /** A village doctor's resume opens from the second change icon, as type 1. */
    @Test
    public void aVillageDoctorOpensTheResumeAsType1() {
        DoctMeFragment me = openMe("13800000002");
        click(me.getView().findViewById(R.id.mchange_iv2));
        ResumeGoodAct act = awaitNext(me.getActivity(), ResumeGoodAct.class);
        // getIntExtra falls back to 0, so reading 1 proves the extra was actually set.
        assertEquals(1, act.getIntent().getIntExtra("type", 0));
    }
}
