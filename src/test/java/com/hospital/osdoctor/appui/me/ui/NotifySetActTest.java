/*
 * Opens the notification settings from the settings screen and checks the switch and the notice
 * row. Tapping the switch must store false under IsNotiCheck in SPUtils. While system
 * notifications are on, the notice row shows no popup. Once Robolectric's notification manager
 * reports them off and a settings activity is registered for the app-details intent, the row shows
 * a popup whose confirm button starts that system screen for this package.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openMe;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openSettings;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.popup;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job F40: the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class NotifySetActTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
    }

    @Test
    public void theSwitchIsStoredAndOffSystemNotificationsLeadToTheAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SetActivity set = openSettings(openMe("13800000001"));
        click(set.findViewById(R.id.set_message_rl));
        NotifySetAct notify = awaitNext(set, NotifySetAct.class);
        // The switch reacts to touch events, so tap sends a real down and up. Reading with a
        // default of true proves false was actually written.
        tap(notify.findViewById(R.id.not_switch));
        assertFalse(SPUtils.getInstance().getBoolean("IsNotiCheck", true));

        click(notify.findViewById(R.id.noti_wb));
        // Notifications are on by default in Robolectric, so the row must not show a popup.
        assertNull(popup());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // the system's settings screen for an app's details
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        // Robolectric's package manager resolves nothing for this intent until an activity is
        // registered for it, so one is added by hand.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new android.content.pm.ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, settingsApp);
        click(notify.findViewById(R.id.noti_wb));
        // popup() returns the popup only while it is still showing, so the confirm button is found
        // in the live dialog.
        click(popup().findViewById(R.id.noti_pko));
        // The started intent is read from the application's shadow, which records it instead of
        // launching anything.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.hospital.osdoctor", opened.getDataString());
    }
}
