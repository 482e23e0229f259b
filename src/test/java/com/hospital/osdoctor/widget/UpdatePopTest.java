/*
 * Exercises the app's update prompt end to end under Robolectric against the local backend
 * returned by AppHarness.backend(). Each test logs in to MainActivity, waits for the popup window
 * and checks its buttons, and where relevant also checks the file saved at Config.PATH, the
 * notification with id 1920 and the installer intent. setUp clears the preferences and the static
 * DoctorDatabase and EventBus instances, grants storage permissions and roots external storage at
 * Config.PATH's grandparent folder. After each test the backend's release is put back to version
 * code 2, not forced.
 */
package com.hospital.osdoctor.widget;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.api.Config;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import static com.hospital.osdoctor.AppHarness.backend;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job G44: the update prompt about a second after the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePopTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear();
        // The static fields are cleared by reflection so no instance from an earlier test is
        // reused; EventBus.getDefault builds a new default bus when its field is null.
        for (Field f : new Field[]{DoctorDatabase.class.getDeclaredField("instance"), EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Config.PATH was fixed when first read, under that test's external storage: keep it here
        File apk = new File(Config.PATH);
        // Config.PATH lies two folders below the storage root, so its grandparent becomes this
        // test's external storage and the same path stays valid. Deleting the file means no test
        // starts with a release already downloaded.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        apk.getParentFile().mkdirs();
        apk.delete();
    }

    @After
    public void seededRelease() {
        // The forced test switches the release to forced (isForce 1); resetting to code 2, isForce
        // 0 keeps later tests on the optional prompt.
        backend().setRelease(2, 0);
    }

    private View popup() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        // A dismissed window can stay the latest one, so isShowing is what turns a closed prompt
        // into null.
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** The host runs FileDownloader's service in this process, as the system would on bindService. */
    private void runDownloadService() throws Exception {
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        app.getPackageManager().getServiceInfo(intent.getComponent(), 0); // only a declared service is bound
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // The binder from onBind is registered for this component, so the app's bindService
        // connects to this in-process service.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }

    /** Both downloads run in this one test: FileDownloader stays bound to the service of the first test that downloads. */
    @Test
    public void optionalUpdateDownloadsTheReleaseThenOffersToInstallIt() throws Exception {
        // a download that fails, the release file being gone from the server, says so
        Object store = ReflectionHelpers.getField(backend(), "store");
        Object release = ReflectionHelpers.getField(store, "apk");
        // With the store's apk field null, Store.download returns null and the server answers the
        // download with 404. The object is kept in release and put back once the failure has been
        // checked.
        ReflectionHelpers.setField(store, "apk", null);
        logIn("13800000001", MainActivity.class);
        waitFor(() -> popup() != null);
        // The service is set up after the prompt appears and before OK is pressed, because the
        // download starts from the OK button.
        runDownloadService();
        click(popup().findViewById(R.id.app_btv_ok));
        awaitTimed(() -> "更新下载失败！请稍后重试！".equals(lastToast()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification, id 1920, carries its state in the title: 下载失败 here, and
        // 下载完成 after the second download.
        assertEquals("下载失败", shadowOf(nm).getNotification(1920).extras.getString(Notification.EXTRA_TITLE));
        ReflectionHelpers.setField(store, "apk", release);

        logIn("13800000001", MainActivity.class);
        waitFor(() -> popup() != null);
        View update = popup();
        assertEquals("V1.1.0", ((TextView) update.findViewById(R.id.app_vname)).getText().toString());
        // An optional release (isForce 0) shows the later button app_btv_next.
        assertEquals(View.VISIBLE, update.findViewById(R.id.app_btv_next).getVisibility());
        click(update.findViewById(R.id.app_btv_ok));
        awaitTimed(() -> popup() != null && popup().findViewById(R.id.ins_ok) != null);
        // The expected size is the server's own Content-Length for the release file, so the saved
        // file is compared with what was actually served rather than with a fixed number.
        long size = new URL(backend().baseUrl() + "download/osdoctor-1.1.0.apk").openConnection().getContentLengthLong();
        assertEquals(size, new File(Config.PATH).length());
        Notification done = shadowOf(nm).getNotification(1920);
        assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the finished notification must open the file through the app's FileProvider
        // authority, not through a file path.
        assertEquals(FileProvider.getUriForFile(app, "com.hospital.osdoctor.fileprovider", new File(Config.PATH)),
                shadowOf(done.contentIntent).getSavedIntent().getData());

        View install = popup();
        assertEquals(View.VISIBLE, install.findViewById(R.id.ins_cancel).getVisibility());
        click(install.findViewById(R.id.ins_ok));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The install button starts an ACTION_VIEW on the downloaded file, whose path ends in
        // osdoctor.apk.
        assertTrue(installer.getData().getPath().endsWith("/osdoctor.apk"));
    }

    @Test
    public void laterPutsOffThisVersion() {
        logIn("13800000001", MainActivity.class);
        waitFor(() -> popup() != null);
        click(popup().findViewById(R.id.app_btv_next));
        awaitTimed(() -> popup() == null);
        // Pressing later stores the offered version code, 2, under the AppUpdate preference.
        assertEquals(2, SPUtils.getInstance().getInt("AppUpdate"));

        logIn("13800000001", MainActivity.class);
        // Three seconds of wall-clock time give the start-up version check time to be answered, so
        // a null popup afterwards means the put-off version was not offered again.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end); // the check at start has been answered
        assertNull(popup());
    }

    @Test
    public void forcedUpdateHasNoWayOutAndADownloadedReleaseIsOfferedAtOnce() throws Exception {
        backend().setRelease(2, 1);
        // AppUpdate already holds 2 and the release is forced, yet the prompt still shows, now
        // without the later button.
        SPUtils.getInstance().put("AppUpdate", 2);
        logIn("13800000001", MainActivity.class);
        waitFor(() -> popup() != null);
        assertEquals(View.GONE, popup().findViewById(R.id.app_btv_next).getVisibility());

        // the newer release is already at Config.PATH (the host reads no APK, so its version is given)
        Files.write(new File(Config.PATH).toPath(), new byte[]{'P', 'K'});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.hospital.osdoctor";
        info.versionCode = 2;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(Config.PATH, info);
        logIn("13800000001", MainActivity.class);
        // The archive at Config.PATH already has the offered version, so the install prompt shows
        // at once with no download, and a forced release hides its cancel button.
        waitFor(() -> popup() != null && popup().findViewById(R.id.ins_ok) != null);
        assertEquals(View.GONE, popup().findViewById(R.id.ins_cancel).getVisibility());
    }

    /** Waits while the clock moves on too: the download's messages reach the main thread delayed. */
    private static void awaitTimed(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms ahead so that delayed messages run
            // before the condition is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
