/*
 * Checks that WebActivity opens and shows the right page from each place it is reached: the forum
 * banner and article list inside MainActivity, and the two links on the login screen. pageOf
 * relies on WebActivity placing exactly one WebView in web_llparent. shownUrl reads that view's
 * last loaded URL through its shadow. The login test also drives the page controls: the title from
 * the WebChromeClient, the browser button, and back, which walks page history before closing.
 */
package com.hospital.osdoctor.appui.service.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.forum.ui.ForumFragment;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.appui.service.DoUrlFactory;
import com.hospital.osdoctor.bottomnavigation.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void fresh() {
        SPUtils.getInstance().clear();
    }

    private static WebView pageOf(WebActivity web) {
        LinearLayout parent = web.findViewById(R.id.web_llparent);
        // Fails unless the container holds exactly one child, which is then cast to WebView.
        assertEquals(1, parent.getChildCount());
        return (WebView) parent.getChildAt(0);
    }

    private static String shownUrl(WebActivity web) {
        return shadowOf(pageOf(web)).getLastLoadedUrl();
    }

    @Test
    public void bannerAndArticleTapsOpenTheirPages() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        // getChildAt(1) is the forum tab.
        click(((BottomBar) main.findViewById(R.id.main_tab)).getChildAt(1));
        Fragment forum = null;
        // The last ForumFragment wins; if none is found, the view lookups below fail with a
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                forum = f;
            }
        }
        BGABanner banner = forum.getView().findViewById(R.id.forum_banner);
        RecyclerView list = forum.getView().findViewById(R.id.forum_rv);
        // Waits for the backend data: two banner items and the ten rows of the first article page.
        waitFor(() -> banner.getItemCount() == 2 && list.getChildCount() == 10);
        String base = backend().baseUrl();

        // The current banner item opens its URL, both as the URL extra and as the loaded page.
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

        // A null URL starts no activity.
        DoUrlFactory.gotoWebNow(main, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A2: both pages open from the login screen at their URLs; title, back, close and browser. */
    @Test
    public void loginScreenOpensPrivacyPolicyAndDoctorAgreement() {
        // Builds the login screen directly, without the harness login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        click(login.findViewById(R.id.xy_text));
        WebActivity privacy = next(login, WebActivity.class);
        WebView page = pageOf(privacy);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://privacy.example/privacy.html", shadow.getLastLoadedUrl());
        // No page really loads, so onReceivedTitle is called by hand; the bar shows whatever title
        // it receives.
        shadow.getWebChromeClient().onReceivedTitle(page, "隐私政策");
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.webbar_title)).getText().toString());

        // The browser icon hands the page to a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://privacy.example/privacy.html"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        // Gives the VIEW intent for this URL one activity to resolve to.
        shadowOf(privacy.getPackageManager()).addResolveInfoForIntent(view, browser);
        click(privacy.findViewById(R.id.iv_more));
        Intent opened = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://privacy.example/privacy.html", opened.getDataString());

        // Back goes back in the page history first, then closes.
        shadow.pushEntryToHistory("http://privacy.example/privacy.html");
        shadow.pushEntryToHistory("http://privacy.example/more.html");
        // With two history entries, the first press only calls goBack; that leaves one entry, so
        // the second press closes the screen.
        click(privacy.findViewById(R.id.web_back_iv));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(privacy.isFinishing());
        click(privacy.findViewById(R.id.web_back_iv));
        assertTrue(privacy.isFinishing());

        click(login.findViewById(R.id.yisheng_text));
        WebActivity agreement = next(login, WebActivity.class);
        assertEquals("http://agreement.example/", shadowOf(pageOf(agreement)).getLastLoadedUrl());
        // iv_finish closes the page directly.
        click(agreement.findViewById(R.id.iv_finish));
        assertTrue(agreement.isFinishing());
    }
}
