/*
 * Robolectric tests for the leave-message screen that opens after an unanswered call, checked
 * against the backend's stored message list as well as the UI. Each test starts fresh, logs in and
 * posts the LEAVE_MSG event carrying ZHENG to raise the popup, which it then accepts or declines.
 * openLeaveMessage and pickThreePhotos build the common starting state. messages() reads the
 * backend list newest first, so index 0 is the message a test just caused and a size difference
 * counts new messages. Each photo is a small cache file whose bytes name the file, so downloading
 * an uploaded URL shows which picture was sent.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.lastToast;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.networkDown;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.type;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.DOCTOR;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LeaveMessageActTest {
    /**
     * Patient id used both for the popup event and for the message list query, so before and after
     * counts always compare the same list.
     */
    private static final String ZHENG = "b2000000000000000000000000000003";

    @Before
    public void setUp() throws Exception {
        // Every test begins as a fresh install with camera, microphone and storage permissions
        // already granted.
        Ui.freshStart();
    }

    /** B19, B20: after an unanswered call the doctor leaves a text with photos, uploaded to BOS. */
    @Test
    public void unansweredCallLeadsToAMessageWithUploadedPhotos() throws Exception {
        LeaveMessageAct leave = openLeaveMessage();
        // Back is pressed first to show it does not close the screen. The send tap with empty text
        // must then only raise the empty-text toast.
        leave.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(leave.isFinishing());
        click(leave.findViewById(R.id.leave_ok));
        assertEquals("请描述您的具体情况！", lastToast());

        // The grid holds a, b, c and the add cell. Deleting child 1 removes b, leaving a, c and
        // the add cell, which is why the upload URLs below are a then c.
        RecyclerView photos = pickThreePhotos(leave);
        click(photos.getChildAt(1).findViewById(R.id.item_leave_ld));
        waitFor(() -> photos.getChildCount() == 3);

        int before = messages().size();
        type(leave, R.id.leave_et, "请按时服药");
        // More than a second passes before the send tap, the throttle case Ui.idle describes.
        Ui.idle(1100);
        click(leave.findViewById(R.id.leave_ok));
        // The loading dialog with its upload text must be up while the uploads run, and it must be
        // gone once the screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正在上传...", Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.loading_tv));
        waitFor(leave::isFinishing);
        assertEquals("留言成功！", lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        JsonArray after = messages();
        // Exactly one message is added. The photo URLs keep the grid order, and fetching each one
        // returns the "photo <name>" bytes that photo() wrote.
        assertEquals(before + 1, after.size());
        JsonObject newest = after.get(0).getAsJsonObject();
        assertEquals("请按时服药", newest.getAsJsonObject("leaveMessageDo").get("message").getAsString());
        JsonArray urls = newest.getAsJsonArray("imageUrlList");
        assertEquals(2, urls.size());
        assertEquals("photo a.jpg", Ui.get(urls.get(0).getAsString()));
        assertEquals("photo c.jpg", Ui.get(urls.get(1).getAsString()));
    }

    /** B19, B20: leaving no message, from the popup or from the message screen, still tells the backend. */
    @Test
    public void unansweredCallCanEndWithoutAMessage() throws Exception {
        // Declining the popup with no_thanks still stores one message on the backend.
        MainActivity main = logIn("13800000001", MainActivity.class);
        int before = messages().size();
        EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.LEAVE_MSG, ZHENG));
        click(Ui.window(R.id.no_thanks));
        waitFor(() -> messages().size() == before + 1);

        // Second path: the popup is accepted and text is typed, but leave_drop discards it. The
        // total is before + 2, covering both paths, and the newest message text is empty.
        EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.LEAVE_MSG, ZHENG));
        click(Ui.window(R.id.yes_do));
        LeaveMessageAct leave = next(main, LeaveMessageAct.class);
        type(leave, R.id.leave_et, "不会被发送");
        click(leave.findViewById(R.id.leave_drop));
        waitFor(leave::isFinishing);
        JsonArray after = messages();
        assertEquals(before + 2, after.size());
        assertEquals("", after.get(0).getAsJsonObject().getAsJsonObject("leaveMessageDo").get("message").getAsString());
    }

    /** B19, B20: after a photo fails to upload, sending again without it sends the photos that are left. */
    @Test
    public void aFailedUploadIsSentAgainWithTheRemainingPhotos() throws Exception {
        LeaveMessageAct leave = openLeaveMessage();
        RecyclerView photos = pickThreePhotos(leave);
        // a.jpg is deleted after it was picked, so its upload fails while b and c can still be
        // read.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").delete()); // gone from the phone

        int before = messages().size();
        type(leave, R.id.leave_et, "请按时服药");
        Ui.idle(1100);
        click(leave.findViewById(R.id.leave_ok));
        // The failure toast appears first. The 1500 ms wait lets the other two uploads end, after
        // which the dialog is closed and no message has been stored.
        waitFor(() -> "图片上传失败！请稍后重试！".equals(lastToast()));
        Ui.idle(1500); // the other two uploads land
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, messages().size());

        // Child 0 is a, the failed photo. Removing it leaves b, c and the add cell, so the resend
        // carries b and c only.
        click(photos.getChildAt(0).findViewById(R.id.item_leave_ld));
        waitFor(() -> photos.getChildCount() == 3);
        click(leave.findViewById(R.id.leave_ok));
        waitFor(leave::isFinishing);
        JsonArray urls = messages().get(0).getAsJsonObject().getAsJsonArray("imageUrlList");
        assertEquals(2, urls.size());
        assertEquals("photo b.jpg", Ui.get(urls.get(0).getAsString()));
        assertEquals("photo c.jpg", Ui.get(urls.get(1).getAsString()));
    }

    /** B19, B20: a message that could not be sent is not sent along with leaving no message. */
    @Test
    public void aFailedSendIsNotRepeatedByLeavingNoMessage() throws Exception {
        LeaveMessageAct leave = openLeaveMessage();
        int before = messages().size();
        type(leave, R.id.leave_et, "请按时服药");
        // With the network down, the send fails with the timeout toast and stores nothing.
        networkDown(true);
        click(leave.findViewById(R.id.leave_ok));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接超时", lastToast());
        // The network is restored before the drop, so the no-message request can reach the
        // backend.
        networkDown(false);

        click(leave.findViewById(R.id.leave_drop));
        waitFor(leave::isFinishing);
        JsonArray after = messages();
        // Only one new message, with empty text: the failed typed message is not sent along with
        // it.
        assertEquals(before + 1, after.size());
        assertEquals("", after.get(0).getAsJsonObject().getAsJsonObject("leaveMessageDo").get("message").getAsString());
    }

    /**
     * Logs in as the test doctor, raises the popup, accepts it with yes_do, and returns the
     * leave-message activity started from the main screen.
     */
    private static LeaveMessageAct openLeaveMessage() throws Exception {
        MainActivity main = logIn("13800000001", MainActivity.class);
        EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.LEAVE_MSG, ZHENG));
        click(Ui.window(R.id.yes_do));
        return next(main, LeaveMessageAct.class);
    }

    /** Picks a.jpg, b.jpg and c.jpg from the gallery; returns the photo grid, which then holds them and the add cell. */
    private static RecyclerView pickThreePhotos(LeaveMessageAct leave) throws Exception {
        // The empty grid shows only the add cell at child 0. Tapping it starts a picker for a
        // result, and that captured intent is answered with three URIs in ClipData.
        RecyclerView photos = leave.findViewById(R.id.leave_rv);
        click(photos.getChildAt(0).findViewById(R.id.item_leave_add));
        Intent pick = shadowOf(leave).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // newRawUri takes a label, given empty here. Items b and c are appended after a, so the
        // grid receives a, b, c in that order.
        picked.setClipData(ClipData.newRawUri("", photo("a.jpg")));
        picked.getClipData().addItem(new ClipData.Item(photo("b.jpg")));
        picked.getClipData().addItem(new ClipData.Item(photo("c.jpg")));
        shadowOf(leave).receiveResult(pick, Activity.RESULT_OK, picked);
        // The grid reaches 4 children: three photos plus the add cell.
        waitFor(() -> photos.getChildCount() == 4);
        return photos;
    }

    /** This doctor's messages with 郑小红 on the backend, newest first. */
    private static JsonArray messages() {
        // One page of up to 100 rows, so size() serves as the message count.
        return api("getLeaveMessageList", "userId=" + ZHENG + "&doctorId=" + DOCTOR + "&page=1&size=100")
                .getAsJsonObject().getAsJsonArray("leaveMessageVoList");
    }

    /** A picture in the phone's storage (its bytes say which). */
    private static Uri photo(String name) throws Exception {
        // Writes "photo <name>" as UTF-8 into the cache directory, replacing any earlier file with
        // that name, and returns a file URI for it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("photo " + name).getBytes(StandardCharsets.UTF_8));
        }
        return Uri.fromFile(file);
    }
}
