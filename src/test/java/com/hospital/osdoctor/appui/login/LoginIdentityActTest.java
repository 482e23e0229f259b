/*
 * Checks the identity choice screen that a doctor with an unfinished profile reaches after logging
 * in. Each tap on a choice row starts NonOrVillageRegisterAct with the int extra "identity", 1 for
 * the village row and 2 for the other, and switches the two round marks so that only the tapped
 * row shows circle_on. mark() identifies the mark by the mipmap resource its drawable was loaded
 * from. The back button finishes the screen.
 */
package com.hospital.osdoctor.appui.login;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.hospital.osdoctor.AppHarness.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginIdentityActTest {

    @Before
    public void loggedOut() {
        SPUtils.getInstance().clear();
    }

    /**
     * Robolectric's shadow records which resource id a drawable was created from, so the test can
     * compare ids instead of bitmaps.
     */
    private static int mark(LoginIdentityAct screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A3: a new doctor lands here after login; each choice is marked and opens registration with it. */
    @Test
    public void newDoctorChoosesVillageOrNonVillage() {
        LoginIdentityAct screen = AppHarness.logIn("13900000103", LoginIdentityAct.class);
        assertEquals("身份选择", ((TextView) screen.findViewById(R.id.black_title)).getText().toString());

        click(screen.findViewById(R.id.xr_cun));
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent from the second tap.
        Intent village = shadowOf(screen).getNextStartedActivity();
        assertEquals(NonOrVillageRegisterAct.class.getName(), village.getComponent().getClassName());
        // The default of 0 makes a missing "identity" extra fail rather than match either choice.
        assertEquals(1, village.getIntExtra("identity", 0));
        assertEquals(R.mipmap.circle_on, mark(screen, R.id.cun_iv));
        assertEquals(R.mipmap.circle_none, mark(screen, R.id.fei_cun_iv));

        click(screen.findViewById(R.id.xr_feicun));
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("identity", 0));
        assertEquals(R.mipmap.circle_on, mark(screen, R.id.fei_cun_iv));
        assertEquals(R.mipmap.circle_none, mark(screen, R.id.cun_iv));

        click(screen.findViewById(R.id.black_back));
        assertTrue(screen.isFinishing());
    }
}
