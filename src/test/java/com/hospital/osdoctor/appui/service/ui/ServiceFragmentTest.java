/*
 * Signs in, taps the third BottomBar tab and checks that the visible fragment is ServiceFragment
 * with its title.
 */
package com.hospital.osdoctor.appui.service.ui;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.bottomnavigation.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    @Before
    public void fresh() {
        // No earlier login survives in SharedPreferences.
        SPUtils.getInstance().clear();
    }

    @Test
    public void theServiceTabShowsWithItsTitle() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        // getChildAt(2) is the third tab, counting from zero.
        click(((BottomBar) main.findViewById(R.id.main_tab)).getChildAt(2));
        Fragment shown = null;
        // The last visible fragment wins; if none is visible, shown stays null and the instanceof
        // check fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof ServiceFragment);
        assertEquals("服务", ((TextView) shown.getView().findViewById(R.id.title_ap)).getText().toString());
    }
}
