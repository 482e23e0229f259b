/*
 * Builds the second phone-change screen directly and submits a new number there, with no code step
 * at all. A ten-digit number is refused with a toast. An eleven-digit one closes the screen, and
 * the number must then reach both the doctor kept in Room and the backend record. @After puts the
 * seeded number back so other tests can log in with it.
 */
package com.hospital.osdoctor.appui.me.ui;

import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callBackend;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.pause;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedDoctor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ChangePhoneNextAct (part of job F37): nothing in the app starts it, so the host does. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNextActTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
    }

    @After
    public void seededPhone() throws Exception {
        callBackend("getupdateDoct", "userId", "a1000000000000000000000000000006", "phone", "13800000006");
    }

    @Test
    public void aCheckedNumberReplacesThePhoneWithoutACode() throws Exception {
        // Logging in first stores a doctor in Room, and the screen changes that doctor's phone.
        logIn("13800000006", MainActivity.class);
        ChangePhoneNextAct next = Robolectric.buildActivity(ChangePhoneNextAct.class).setup().get();
        type(next, R.id.next_new_phone, "1390013900");
        click(next.findViewById(R.id.next_btv));
        assertEquals("请输入正确的手机号！", lastToast());

        // next_btv takes one tap a second, so real time must pass before the second submit counts.
        pause(1100);
        type(next, R.id.next_new_phone, "13900139001");
        click(next.findViewById(R.id.next_btv));
        // A finishing screen is the sign that the save went through.
        waitFor(next::isFinishing);
        assertEquals("手机号修改成功！", lastToast());
        assertEquals("13900139001", storedDoctor().getPhone());
        assertTrue(callBackend("getDoctorInfo", "doctorId", storedDoctor().getId()).contains("13900139001"));
    }
}
