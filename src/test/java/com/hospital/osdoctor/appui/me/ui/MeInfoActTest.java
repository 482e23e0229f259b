/*
 * Exercises the personal-info screen reached from settings. Picking a picture through a content
 * picker must upload it, and the bytes served at the stored head-image address must equal the
 * picked file. Refusing the photo permissions must toast and leave the screen open. Sex,
 * department and job title are changed through popup pickers, each checked on screen, by toast and
 * on the backend. openInfo waits for the job-title text to fill, as the doctor loads
 * asynchronously. @After restores the seeded sex, department, rank and head image for two doctors.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.hospital.osdoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.hospital.osdoctor.AppHarness.awaitNext;
import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.callBackend;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.drag;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.fetch;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openMe;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.openSettings;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.popupOpenedBy;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.storedDoctor;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.text;
import static com.hospital.osdoctor.appui.me.ui.MeSteps.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F35 (change the avatar) and F36 (sex, department and job title) on 个人信息. */
@RunWith(RobolectricTestRunner.class)
public class MeInfoActTest {

    @Before
    public void setUp() throws Exception {
        MeSteps.reset();
    }

    @After
    public void seededDoctors() throws Exception {
        callBackend("getupdateDoct", "userId", "a1000000000000000000000000000004",
                "sex", "1", "doctorDepartmentId", "3", "doctorRankId", "2");
        callBackend("getupdateDoct", "userId", "a1000000000000000000000000000005", "headImage", "seed/doctor5.png");
    }

    private static MeInfoAct openInfo(String phone) {
        SetActivity set = openSettings(openMe(phone));
        click(set.findViewById(R.id.set_info_rl));
        MeInfoAct info = awaitNext(set, MeInfoAct.class);
        // Until the job title is filled in, the doctor has not loaded, and the pickers would act
        // on an empty screen.
        waitFor(() -> text(info, R.id.zw_tv).length() > 0);
        return info;
    }


    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        // With these permissions granted ahead of time, the avatar tap goes straight to the picker
        // instead of asking for permissions. The refusal test relies on that request being made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MeInfoAct info = openInfo("13800000005");
        click(info.findViewById(R.id.set_iv_rl));
        // The avatar tap starts a picker for a result, and the test answers it below instead of a
        // real gallery.
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        File picture = new File(info.getCacheDir(), "portrait.jpg");
        Files.write(picture.toPath(), "a photo".getBytes("UTF-8"));
        // Returning RESULT_OK with a file URI is what starts the upload.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "头像更换成功！".equals(lastToast()));

        String head = storedDoctor().getHeadImage();
        // The stored address must lie under headImage/, and fetching it must return exactly the
        // written bytes.
        assertTrue(head, head.contains("headImage/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(head));
    }

    @Test
    public void refusingThePhotoPermissionsForGoodToastsAndKeepsTheScreen() throws Exception {
        MeInfoAct info = openInfo("13800000005");
        click(info.findViewById(R.id.set_iv_rl));
        // Without granted permissions, the tap records a permission request instead of starting
        // the picker.
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered as denied, with the same request code the screen
        // asked with.
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // utilcode's toast shows its text in a view of its own
        waitFor(() -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("请打开相关权限！"));
        // A refusal must not close the info screen.
        assertFalse(info.isFinishing());
    }

    @Test
    public void sexDepartmentAndTitleAreChangedThroughTheirPickers() throws Exception {
        MeInfoAct info = openInfo("13800000004");
        String id = storedDoctor().getId();
        // The man choice must update the text at once, while the success toast waits for the
        // backend to answer.
        click(popupOpenedBy(info.findViewById(R.id.set_sex_rl)).findViewById(R.id.sex_man));
        assertEquals("男", text(info, R.id.sex_tv));
        waitFor(() -> "性别更换成功！".equals(lastToast()));

        View departments = popupOpenedBy(info.findViewById(R.id.set_ks_rl));
        // Dragging the department wheel 3000 px up from y=400 scrolls it toward the end of the
        // list, where 中医科 is picked.
        drag(departments.findViewById(R.id.whe_adrs), 400, -3000);
        click(departments.findViewById(R.id.whe_ok));
        assertEquals("中医科", text(info, R.id.ks_tv));
        waitFor(() -> "科室更换成功！".equals(lastToast()));

        View titles = popupOpenedBy(info.findViewById(R.id.set_zw_rl));
        // Dragging the title wheel 3000 px down from y=100 scrolls it back toward the start, where
        // 主任医师 is picked.
        drag(titles.findViewById(R.id.whe_adrs), 100, 3000);
        click(titles.findViewById(R.id.whe_ok));
        assertEquals("主任医师", text(info, R.id.zw_tv));
        waitFor(() -> "职位更换成功！".equals(lastToast()));

        // The backend record must carry both new names, not only the screen.
        String server = callBackend("getDoctorInfo", "doctorId", id);
        assertTrue(server, server.contains("中医科") && server.contains("主任医师"));
        assertEquals(2, storedDoctor().getSex());
    }
}
