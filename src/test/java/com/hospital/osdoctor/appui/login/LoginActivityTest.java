/*
 * Drives the login screen under Robolectric by typing a phone number, requesting an SMS code and
 * submitting, then checks the toast, the next activity and what ends up in SPUtils. The @Before
 * clears stored preferences, and each test builds its own LoginActivity, so no login state carries
 * over between tests. The first test reads the code back from the harness backend rather than
 * assuming one. The second checks that local validation stops each bad input with a toast before
 * any activity starts.
 */
package com.hospital.osdoctor.appui.login;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void loggedOut() {
        // Clearing SPUtils matters because the first test asserts the EUId that login stores
        // there, and a value left by another test would hide a failed write.
        SPUtils.getInstance().clear();
        AppHarness.backend();
    }

    private static LoginActivity loginScreen() {
        // setup() runs the create, start and resume steps, so views exist and their listeners are
        // attached before the test types or clicks.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A1: the code is sent with a countdown, and a complete doctor lands on MainActivity. */
    @Test
    public void phoneAndSmsCodeLogAFinishedDoctorIntoMain() {
        String phone = "13800000001";
        LoginActivity login = loginScreen();
        TextView send = login.findViewById(R.id.sendcode_tv);
        // Ten of the eleven digits keep the send button disabled; it becomes enabled only once the
        // full number is typed.
        type(login, R.id.phone_etxt, phone.substring(0, 10));
        assertFalse(send.isEnabled());
        type(login, R.id.phone_etxt, phone);
        assertTrue(send.isEnabled());

        click(send);
        // Waits for both the backend to hold a captcha for this phone and the button text to
        // switch to the bracketed countdown, since either can happen first.
        waitFor(() -> AppHarness.backend().captchaOf(phone) != null && send.getText().toString().startsWith("（"));
        // Accepting 60 to 58 seconds lets a slow run pass even if a tick or two has gone by before
        // this check.
        assertTrue(send.getText().toString(), send.getText().toString().matches("（(60|59|58)S）"));
        assertFalse(send.isEnabled());

        type(login, R.id.code_etxt, AppHarness.backend().captchaOf(phone));
        click(login.findViewById(R.id.loginTv));
        awaitNext(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // Login must have persisted the doctor's id under the EUId key for MainActivity to be the
        // right destination.
        assertEquals("a1000000000000000000000000000001", SPUtils.getInstance().getString("EUId"));
    }

    /** A1 checks: a wrong phone (on sending and on login) and an empty code stop before the server. */
    @Test
    public void wrongPhoneAndEmptyCodeAreRefused() {
        // "12345678901" has eleven digits but fails the mobile-number check, and it is refused
        // both on sending and on login, each with its own message.
        LoginActivity notMobile = loginScreen();
        type(notMobile, R.id.phone_etxt, "12345678901");
        click(notMobile.findViewById(R.id.sendcode_tv));
        assertEquals("请输入正确的号码！", lastToast());
        type(notMobile, R.id.code_etxt, "123456");
        click(notMobile.findViewById(R.id.loginTv));
        assertEquals("请输入正确的手机号！", lastToast());

        // A ten-digit phone is refused on login even when a code is filled in.
        LoginActivity shortPhone = loginScreen();
        type(shortPhone, R.id.phone_etxt, "1380013800");
        type(shortPhone, R.id.code_etxt, "123456");
        click(shortPhone.findViewById(R.id.loginTv));
        assertEquals("请输入正确的手机号！", lastToast());

        LoginActivity noCode = loginScreen();
        type(noCode, R.id.phone_etxt, "13800000001");
        click(noCode.findViewById(R.id.loginTv));
        assertEquals("请输入验证码！", lastToast());
        // Nothing was started, so the empty code stopped the flow before any request led to a new
        // screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(noCode).getNextStartedActivity());
    }
}
