/*
 * Drives the phone-change form in Robolectric from the settings screen of a logged-in seeded
 * doctor. It walks the form through its refusals before sending a real code for a valid number and
 * submitting it. The result is then checked in four places: the toast, the settings screen still
 * open below, the doctor kept in Room, and the backend record. @After writes the seeded number
 * back on the backend, so later tests that log in with 13800000006 still match a doctor.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.widget.TextView;

import com.hospital.osdoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callBackend;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openMe;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openSettings;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.pause;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedDoctor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job F37: change the login phone with an SMS code; the settings screen shows the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
    }

    @After
    public void seededPhone() throws Exception {
        callBackend("getupdateDoct", "userId", "a1000000000000000000000000000006", "phone", "13800000006");
    }

    @Test
    public void theNewPhoneIsCheckedConfirmedByCodeAndShownInSettings() throws Exception {
        SetActivity set = openSettings(openMe("13800000006"));
        click(set.findViewById(R.id.set_phone_rl));
        // awaitNext returns the activity that settings started, so the test holds the form itself
        // rather than searching for it.
        ChangePhoneAct change = awaitNext(set, ChangePhoneAct.class);
        TextView send = change.findViewById(R.id.chp_send);

        type(change, R.id.chp_et, "1390013900");
        // Ten digits are too few, so the send-code button stays disabled and the submit below is
        // refused.
        assertFalse(send.isEnabled());
        click(change.findViewById(R.id.chp_btv));
        assertEquals("请输入正确的手机号！", lastToast());
        type(change, R.id.chp_et, "12345678901");
        click(send);
        // Eleven digits alone are not enough: this number is refused on send with its own toast.
        assertEquals("请输入正确的号码！", lastToast());

        // The pause lets real time pass, so this tap on send is not swallowed by the one-second
        // guard.
        pause(1100);
        type(change, R.id.chp_et, "13900139000");
        click(send);
        // The code shows up in the test backend only once the app's request has reached it.
        waitFor(() -> backend().captchaOf("13900139000") != null);
        // Once a code is sent, the send button turns into a countdown that starts at 60 seconds.
        assertEquals("（60S）", send.getText().toString());
        click(change.findViewById(R.id.chp_btv));
        assertEquals("请输入验证码！", lastToast());

        pause(1100);
        // The code is read back from the test backend instead of from an SMS.
        type(change, R.id.chp_code, backend().captchaOf("13900139000"));
        click(change.findViewById(R.id.chp_btv));
        waitFor(change::isFinishing);
        assertEquals("手机号修改成功！", lastToast());
        // Settings masks all but the first three and the last four digits, so 13900139000 shows as
        // 139****9000.
        assertEquals("139****9000", ((TextView) set.findViewById(R.id.set_phone_tv)).getText().toString());
        assertEquals("13900139000", storedDoctor().getPhone());
        assertTrue(callBackend("getDoctorInfo", "doctorId", storedDoctor().getId()).contains("13900139000"));
    }
}
