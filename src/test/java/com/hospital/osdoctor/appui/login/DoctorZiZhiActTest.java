package com.hospital.osdoctor.appui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorZiZhiActTest {

    private final String manufacturer = Build.MANUFACTURER;
    private final String brand = Build.BRAND;

    @Before
    public void loggedOutWithCameraAndStorage() {
        SPUtils.getInstance().clear();
        ReflectionHelpers.setStaticField(DoctorDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the FileProvider keeps the storage root of the first test that used it
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void ownRom() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    private static void huaweiRom() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HUAWEI");
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    /** A real picture, as a camera or the gallery leaves it. */
    private static void writePicture(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", o);
        }
    }

    /** Where the camera app writes: the file behind the FileProvider Uri (root "external"). */
    private static OutputStream cameraOutput(Uri output) throws Exception {
        assertEquals("com.hospital.osdoctor.fileprovider", output.getAuthority());
        assertTrue(output.getPath(), output.getPath().startsWith("/external/"));
        return new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(10)));
    }

    /** Waits until the preview shows the picture itself rather than the placeholder. */
    private static void awaitPreview(DoctorZiZhiAct screen) {
        ImageView preview = screen.findViewById(R.id.zhi_map);
        waitFor(() -> preview.getDrawable() != null
                && shadowOf(preview.getDrawable()).getCreatedFromResId() != R.mipmap.ic_placeholder);
    }

    /** zhi_ok lets one tap a second through. */
    private static void okAfterThrottle(DoctorZiZhiAct screen) {
        long later = System.currentTimeMillis() + 1100;
        waitFor(() -> System.currentTimeMillis() > later);
        click(screen.findViewById(R.id.zhi_ok));
    }

    /**
     * A6: after registering, OK without a picture is refused, also once the camera was left without
     * a shot; a picked picture shows, then Main opens.
     */
    @Test
    public void galleryPictureIsPreviewedAndOkOpensMain() throws Exception {
        DoctorZiZhiAct screen = Onboarding.registerVillageDoctor("13900000110");
        click(screen.findViewById(R.id.zhi_ok));
        assertEquals("请上传图片！", lastToast());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
        click(screen.findViewById(R.id.zhi_camera));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        okAfterThrottle(screen);
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        click(screen.findViewById(R.id.zhi_local));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(screen.getCacheDir(), "licence.png");
        writePicture(new FileOutputStream(picture));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        awaitPreview(screen);

        okAfterThrottle(screen);
        next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** Takes the qualification picture with the camera app, which writes it through the FileProvider. */
    private static void shootPicture(DoctorZiZhiAct screen) throws Exception {
        click(screen.findViewById(R.id.zhi_camera));
        Intent shot = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        writePicture(cameraOutput(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
        awaitPreview(screen);
    }

    /** A6 on a Huawei ROM: a camera picture, then qualiCheck lets a new doctor on and turns a refused one back. */
    @Test
    public void cameraPictureOnHuaweiGoesThroughQualiCheck() throws Exception {
        huaweiRom();
        DoctorZiZhiAct passed = Onboarding.registerVillageDoctor("13900000111");
        shootPicture(passed);
        click(passed.findViewById(R.id.zhi_ok));
        awaitNext(passed, MainActivity.class);
        assertTrue(passed.isFinishing());

        // 13800000009 is refused; its profile is complete, so login never leads here: open the screen on it.
        SPUtils.getInstance().clear();
        AppHarness.logIn("13800000009", MainActivity.class);
        DoctorZiZhiAct refused = Robolectric.buildActivity(DoctorZiZhiAct.class).setup().get();
        shootPicture(refused);
        click(refused.findViewById(R.id.zhi_ok));
        awaitNext(refused, LoginActivity.class);
        assertEquals("资质审核未通过，请联系管理员", lastToast());
        assertTrue(refused.isFinishing());
    }
}
