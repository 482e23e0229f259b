/*
 * Robolectric tests of the first-launch guide. With the SPUtils store emptied, the guide shows a
 * three-page banner whose last page carries the button that leads to login. Once that button has
 * been pressed, a later launch finishes the guide at once and starts login instead. Each test
 * therefore starts from a cleared store, so state left by another test cannot skip the guide.
 */
package com.hospital.osdoctor.appui.banner;

import android.os.Looper;
import android.view.View;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.LoginActivity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void firstStart() {
        // Emptying the default store makes every test behave as the app's first start.
        SPUtils.getInstance().clear();
    }

    @Test
    public void firstStartShowsTheGuideAndItsLastButtonOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        BGABanner banner = guide.findViewById(R.id.guide_banner);
        assertEquals(3, banner.getViews().size());
        assertFalse(guide.isFinishing());
        // The button is hidden on the first page and only checked again on page 2, the last of the
        // three.
        assertEquals(View.GONE, banner.getItemView(0).findViewById(R.id.gb_btv).getVisibility());
        banner.setCurrentItem(2);
        // Idling the main looper runs what the page change posted, so the visibility read
        // afterwards reflects page 2.
        shadowOf(Looper.getMainLooper()).idle();
        View button = banner.getItemView(2).findViewById(R.id.gb_btv);
        assertEquals(View.VISIBLE, button.getVisibility());

        click(button);
        next(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartOpensLoginAtOnce() {
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The button on page 2 is clicked without scrolling there; that click alone is enough for
        // the next launch to skip the guide.
        click(((BGABanner) first.findViewById(R.id.guide_banner)).getItemView(2).findViewById(R.id.gb_btv));

        GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
