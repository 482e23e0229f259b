package com.hospital.osdoctor.appui.service.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.forum.ui.ForumFragment;
import com.hospital.osdoctor.appui.service.DoUrlFactory;
import com.hospital.osdoctor.bottomnavigation.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void fresh() {
        SPUtils.getInstance().clear();
    }

    private static String shownUrl(WebActivity web) {
        ViewGroup parent = web.findViewById(R.id.web_llparent);
        return shadowOf((WebView) parent.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void bannerAndArticleTapsOpenTheirPages() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        click(((BottomBar) main.findViewById(R.id.main_tab)).getChildAt(1));
        Fragment forum = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                forum = f;
            }
        }
        BGABanner banner = forum.getView().findViewById(R.id.forum_banner);
        RecyclerView list = forum.getView().findViewById(R.id.forum_rv);
        waitFor(() -> banner.getItemCount() == 2 && list.getChildCount() == 10);
        String base = backend().baseUrl();

        click(banner.getItemView(banner.getCurrentItem()));
        WebActivity page = next(main, WebActivity.class);
        assertEquals(base + "pages/about.html", page.getIntent().getStringExtra("URL"));
        assertEquals(base + "pages/about.html", shownUrl(page));
        click(page.findViewById(R.id.web_back_iv));
        assertTrue(page.isFinishing());

        click(list.getChildAt(0).findViewById(R.id.artic_rl));
        WebActivity article = next(main, WebActivity.class);
        assertEquals(base + "pages/article/14", shownUrl(article));
        click(article.findViewById(R.id.iv_finish));
        assertTrue(article.isFinishing());

        DoUrlFactory.gotoWebNow(main, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
