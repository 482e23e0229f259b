/*
 * Robolectric tests of the forum tab in the main screen. After logging in and switching to the
 * second bottom tab, they check the banner and a first page of ten articles. They also check that
 * scrolling the NestedScrollView to its end appends a second page, and that a pull-down gesture
 * replaces the list with page 1 again. The last test shows that a page whose load failed while the
 * network was down comes with the next load-more. Loading is asynchronous, so a waitFor poll
 * stands between each action and the assertion that depends on it.
 */
package com.hospital.osdoctor.appui.forum.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.bottomnavigation.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.networkDown;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {

    @Before
    public void fresh() {
        // A cleared store keeps login and guide state from one test out of the next.
        SPUtils.getInstance().clear();
    }

    /** Logs in as 王明 (hospital 1) and opens the 讲堂 tab. */
    private static View openForum() {
        MainActivity main = logIn("13800000001", MainActivity.class);
        // Child 1 of the BottomBar is the second tab; the loop then takes the visible
        // ForumFragment, not just any added one, and fails the test if none is shown.
        click(((BottomBar) main.findViewById(R.id.main_tab)).getChildAt(1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("the forum tab is not shown");
    }

    private static String firstTitle(RecyclerView list) {
        // Reads whichever row is laid out first, so it names the top article only while the list
        // is scrolled to its start.
        return ((TextView) list.getChildAt(0).findViewById(R.id.artic_title)).getText().toString();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 140, 260, 400};
        for (int i = 0; i < ys.length; i++) {
            // The four steps become DOWN, MOVE, MOVE, UP, 20 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The UP reuses the previous y, so the finger goes 100, 140, 260 and lifts at 260
            // rather than 400, a 160 px drag in all.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, i == ys.length - 1 ? ys[i - 1] : ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerAndArticlesLoadMoreAndRefresh() {
        View forum = openForum();
        assertEquals("健康讲堂", ((TextView) forum.findViewById(R.id.title_ap)).getText().toString());
        BGABanner banner = forum.findViewById(R.id.forum_banner);
        RecyclerView list = forum.findViewById(R.id.forum_rv);
        // Banner items, adapter items and laid-out rows must all be present before the first row's
        // text can be read.
        waitFor(() -> banner.getItemCount() == 2 && list.getAdapter().getItemCount() == 10 && list.getChildCount() == 10);
        assertEquals("青山县人民医院开展义诊活动", firstTitle(list));
        assertEquals("专家走进乡村，为村民免费体检。",
                ((TextView) list.getChildAt(0).findViewById(R.id.artic_content)).getText().toString());
        assertEquals("2025-04-16 08:00", ((TextView) list.getChildAt(0).findViewById(R.id.artic_time)).getText().toString());

        // scrolling to the end loads page 2: the last 4 of hospital 1's 14 articles
        NestedScrollView scroller = (NestedScrollView) list.getParent().getParent();
        scroller.fullScroll(View.FOCUS_DOWN);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // An extra second of idling lets anything the load-more left scheduled run out before the
        // scroller is moved back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // pulling down from the top reloads page 1 alone
        scroller.scrollTo(0, 0);
        pullDown(forum.findViewById(R.id.forum_layout));
        // Requiring 10 items instead of 14 shows the refresh replaced the list rather than adding
        // to it.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() == 10);
        assertEquals("青山县人民医院开展义诊活动", firstTitle(list));
    }

    /** A page that failed to load comes with the next load-more. */
    @Test
    public void aPageThatFailedToLoadComesWithTheNextLoadMore() throws Exception {
        View forum = openForum();
        RecyclerView list = forum.findViewById(R.id.forum_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        NestedScrollView scroller = (NestedScrollView) list.getParent().getParent();
        // With the network down the load-more fails, and the timeout toast is the proof the test
        // waits for.
        networkDown(true);
        scroller.fullScroll(View.FOCUS_DOWN);
        waitFor(() -> "网络连接超时".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        networkDown(false);

        scroller.scrollTo(0, 0);
        // Going to the top and then to the child's full height crosses the end again and fires
        // another load-more; 14 items means page 2 was asked for again, not page 3.
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
        waitFor(() -> list.getAdapter().getItemCount() == 14);
    }
}
