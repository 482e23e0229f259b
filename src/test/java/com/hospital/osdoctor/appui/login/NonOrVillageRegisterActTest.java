/*
 * Exercises the registration form for both identities: name, a sex tag group, popup wheel pickers
 * for area or hospital, department and rank, skill tags and a résumé field. Each screen is reached
 * through the Onboarding helpers, which log in and choose the identity. A successful submit opens
 * DoctorZiZhiAct, stores DoctorType in SPUtils and writes a doctor JSON record to DoctorDatabase,
 * which the tests search as text. The validation test replaces the computation scheduler with a
 * TestScheduler so that submit clicks can be spaced in virtual time.
 */
package com.hospital.osdoctor.appui.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.appui.login.Onboarding.addTag;
import static com.hospital.osdoctor.appui.login.Onboarding.confirm;
import static com.hospital.osdoctor.appui.login.Onboarding.openPicker;
import static com.hospital.osdoctor.appui.login.Onboarding.registerScreen;
import static com.hospital.osdoctor.appui.login.Onboarding.settle;
import static com.hospital.osdoctor.appui.login.Onboarding.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NonOrVillageRegisterActTest {

    @Before
    public void loggedOut() {
        SPUtils.getInstance().clear();
        // DoctorDatabase keeps a static instance; clearing it makes getInstance build a new one
        // for this test's application instead of returning one from an earlier test.
        ReflectionHelpers.setStaticField(DoctorDatabase.class, "instance", null);
    }

    @After
    public void realTime() {
        // Resetting removes the TestScheduler handler, so later tests get the real computation
        // scheduler again.
        RxJavaPlugins.reset();
    }

    private static String text(NonOrVillageRegisterAct screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String storedDoctor(NonOrVillageRegisterAct screen) {
        // blockingGet waits on the test thread for the DAO's single result; the stored JSON text
        // is what the assertions search.
        return DoctorDatabase.getInstance(screen).getDoctorJsonDao().getDoctorJson().blockingGet().getJson();
    }

    /** A4: a village doctor picks sex, area (three wheels) and rank, and goes on to the photo. */
    @Test
    public void villageDoctorRegistersAndGoesOnToThePhoto() {
        NonOrVillageRegisterAct screen = registerScreen("13800000008", 1);
        assertEquals("村医注册", text(screen, R.id.title_ap));
        type(screen, R.id.c_name, "张三");
        // Child index 1 of the sex group is stored as "sex":1, while child index 0 in the
        // non-village test is stored as "sex":2.
        click(((ViewGroup) screen.findViewById(R.id.cf_tag)).getChildAt(1));

        View area = openPicker(screen, R.id.fei_cl_yy, R.id.whe_adrs);
        // One row below the centre on the first wheel and on the third wheel selects the second
        // entry of each.
        tapRow(area, R.id.whe_adrs, 1);
        tapRow(area, R.id.whe_adrs_three, 1);
        confirm(area, R.id.whe_ok);
        assertEquals("白石县清河镇西湾村", text(screen, R.id.ct_yv));
        // Confirming the area also fills the department field with that village's clinic, so the
        // village form has no separate department picker.
        assertEquals("西湾村村室", text(screen, R.id.ct_sv));

        View rank = openPicker(screen, R.id.fei_cl_wz, R.id.whe_adrs);
        // Four rows below the initial centre row picks the fifth rank entry.
        tapRow(rank, R.id.whe_adrs, 4);
        confirm(rank, R.id.whe_ok);
        assertEquals("乡村医生", text(screen, R.id.ct_wv));

        type(screen, R.id.ct_vlv, "在村卫生室工作八年");
        click(screen.findViewById(R.id.v_brn));
        awaitNext(screen, DoctorZiZhiAct.class);
        assertEquals(1, SPUtils.getInstance().getInt("DoctorType"));
        String doctor = storedDoctor(screen);
        // Substring checks do not depend on the field order inside the JSON.
        assertTrue(doctor, doctor.contains("\"name\":\"张三\"") && doctor.contains("\"sex\":1")
                && doctor.contains("\"id\":1212") && doctor.contains("\"infoStatus\":1"));
    }

    /** A5: a non-village doctor picks hospital, department and rank, and keeps up to four skill tags. */
    @Test
    public void nonVillageDoctorRegistersWithUpToFourSkillTags() {
        NonOrVillageRegisterAct screen = registerScreen("13900000105", 2);
        assertEquals("非村医注册", text(screen, R.id.title_ap));
        type(screen, R.id.c_name, "王五");
        click(((ViewGroup) screen.findViewById(R.id.cf_tag)).getChildAt(0));

        View hospital = openPicker(screen, R.id.fei_cl_yy, R.id.sort_hp);
        tapRow(hospital, R.id.sort_hp, 2);
        confirm(hospital, R.id.sort_ok);
        assertEquals("江城市第一人民医院", text(screen, R.id.ct_yv));
        View depart = openPicker(screen, R.id.fei_cl_sk, R.id.whe_adrs);
        tapRow(depart, R.id.whe_adrs, 1);
        confirm(depart, R.id.whe_ok);
        assertEquals("外科", text(screen, R.id.ct_sv));
        // Confirming without moving the wheel keeps its first entry.
        confirm(openPicker(screen, R.id.fei_cl_wz, R.id.whe_adrs), R.id.whe_ok);
        assertEquals("主任医师", text(screen, R.id.ct_wv));

        for (String tag : new String[]{"骨折", "关节", "运动损伤", "脊柱"}) {
            addTag(screen, tag);
        }
        RecyclerView grid = screen.findViewById(R.id.c_rv);
        // Settling lets the RecyclerView lay out, so findViewHolderForAdapterPosition returns
        // holders for every cell.
        settle();
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            // With four tags there is no visible add cell, so four is the most the grid accepts.
            assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.shc_add).getVisibility());
        }
        // Deleting the tag at position 1 shifts the later tags up one place.
        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shc_del));
        settle();
        // The count stays at four because the add cell comes back after the three remaining tags,
        // at position 3.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("运动损伤", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shc_tv)).getText().toString());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.shc_add).getVisibility());

        type(screen, R.id.ct_vlv, "骨科临床十五年");
        click(screen.findViewById(R.id.v_brn));
        awaitNext(screen, DoctorZiZhiAct.class);
        assertEquals(2, SPUtils.getInstance().getInt("DoctorType"));
        String doctor = storedDoctor(screen);
        assertTrue(doctor, doctor.contains("\"name\":\"王五\"") && doctor.contains("\"sex\":2")
                && doctor.contains("江城市第一人民医院") && doctor.contains("外科") && doctor.contains("主任医师")
                && doctor.contains("骨折") && doctor.contains("运动损伤") && doctor.contains("脊柱") && !doctor.contains("关节"));
    }

    /** A4/A5 checks: submit names the first empty field, in the screen's order. */
    @Test
    public void submitToastsTheFirstEmptyFieldInOrder() {
        // The handler makes every request for the computation scheduler return this clock, so
        // whatever time window submit uses passes only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        NonOrVillageRegisterAct screen = registerScreen("13900000106", 2);
        Runnable submit = () -> {
            // Three virtual seconds before each click let it through that window; without this,
            // repeated clicks could be dropped and the expected toast never shown.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            click(screen.findViewById(R.id.v_brn));
        };
        // A name of only spaces counts as empty, so the value is checked after trimming.
        type(screen, R.id.c_name, "   ");
        submit.run();
        assertEquals("姓名不能为空", lastToast());
        type(screen, R.id.c_name, "李四");
        submit.run();
        assertEquals("所在医院不能为空", lastToast());
        // An untouched picker confirmed as it opens still fills its field, so the next check moves
        // on.
        confirm(openPicker(screen, R.id.fei_cl_yy, R.id.sort_hp), R.id.sort_ok);
        submit.run();
        assertEquals("所在科室不能为空", lastToast());
        confirm(openPicker(screen, R.id.fei_cl_sk, R.id.whe_adrs), R.id.whe_ok);
        submit.run();
        assertEquals("医生职位不能为空", lastToast());
        confirm(openPicker(screen, R.id.fei_cl_wz, R.id.whe_adrs), R.id.whe_ok);
        submit.run();
        assertEquals("请选择性别", lastToast());
        click(((ViewGroup) screen.findViewById(R.id.cf_tag)).getChildAt(1));
        submit.run();
        assertEquals("擅长标签不能为空", lastToast());
        addTag(screen, "儿童哮喘");
        // A résumé of only spaces is refused like an empty one.
        type(screen, R.id.ct_vlv, "  ");
        submit.run();
        assertEquals("履历不能为空", lastToast());

        NonOrVillageRegisterAct village = registerScreen("13900000107", 1);
        type(village, R.id.c_name, "李四");
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        click(village.findViewById(R.id.v_brn));
        // For the village form, area is asked right after name, in place of hospital.
        assertEquals("所在区域不能为空", lastToast());
        confirm(openPicker(village, R.id.fei_cl_yy, R.id.whe_adrs), R.id.whe_ok);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        click(village.findViewById(R.id.v_brn));
        // The area confirm has also filled the department, so rank is the next missing field.
        assertEquals("医生职位不能为空", lastToast());
    }
}
