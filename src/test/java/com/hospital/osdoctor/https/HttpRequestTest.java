/*
 * Calls the app's ApiService from HttpRequest against the backend that AppHarness starts, and
 * checks the rules the other tests rely on: captcha login, article paging, doctor status and
 * head-image upload. Every call blocks with blockingFirst, so responses are checked in order on
 * the test thread. logIn repeats the login path: request a captcha, read it from the server, send
 * phone and captcha, and return the doctor id that later calls pass as userId. Each test uses its
 * own phone so accounts share no state.
 */
package com.hospital.osdoctor.https;

import android.os.Looper;

import com.baidubce.services.bos.model.PutObjectRequest;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.api.ApiService;
import com.hospital.osdoctor.appui.forum.bean.ArticleList;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.utils.bos.BosFactory;
import com.hospital.osdoctor.utils.bos.OnBosCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on, through the app's own client against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private BackendServer server;
    private ApiService api;

    @Before
    public void connect() {
        server = AppHarness.backend();
        // The app's own client, so requests go through the same service the screens use.
        api = HttpRequest.getInstance().getApiService();
    }

    private static Map<String, String> map(String... kv) {
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Logs a phone in as LoginActivity does and returns its doctor's id. */
    private String logIn(String phone) {
        // Code 0 means success in every check here.
        assertEquals(0, api.getCaptcha(phone).blockingFirst().getCode());
        BaseModel<DoctorInfo> in = api.getDoctorUser(map("phone", phone, "captcha", server.captchaOf(phone))).blockingFirst();
        // Shows the server's message if the login fails.
        assertEquals(in.getMessage(), 0, in.getCode());
        return in.getData().getDoctor().getId();
    }

    @Test
    public void onlyTheCaptchaSentToThePhoneLogsIn() {
        String phone = "13900000401";
        assertEquals(0, api.getCaptcha(phone).blockingFirst().getCode());
        String code = server.captchaOf(phone);
        // A code that surely differs from the real one: if the real one is 000000, 111111 is used
        // instead.
        String wrong = code.equals("000000") ? "111111" : "000000";

        BaseModel<DoctorInfo> refused = api.getDoctorUser(map("phone", phone, "captcha", wrong)).blockingFirst();
        assertNotEquals(0, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());

        BaseModel<DoctorInfo> in = api.getDoctorUser(map("phone", phone, "captcha", code)).blockingFirst();
        assertEquals(0, in.getCode());
        assertEquals(phone, in.getData().getDoctor().getPhone());
        // A newly registered doctor starts with infoStatus 0.
        assertEquals(0, in.getData().getDoctor().getInfoStatus());
        // a used code does not log in twice
        assertNotEquals(0, api.getDoctorUser(map("phone", phone, "captcha", code)).blockingFirst().getCode());
    }

    @Test
    public void articlePagesEndInAnEmptyPage() {
        String doctor = logIn("13900000402");
        List<String> titles = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            BaseModel<List<ArticleList>> answer = api.getArtList(
                    map("userId", doctor, "page", String.valueOf(page), "size", "10", "hospitalId", "1")).blockingFirst();
            assertEquals(0, answer.getCode());
            // With size 10, the 14 articles split into pages of 10, 4 and an empty third page.
            assertEquals(page == 1 ? 10 : page == 2 ? 4 : 0, answer.getData().size());
            for (ArticleList a : answer.getData()) {
                titles.add(a.getArticleDO().getTitle());
            }
        }
        assertEquals("青山县人民医院开展义诊活动", titles.get(0));
        // All 14 titles are distinct, so no article repeats across pages.
        assertEquals(14, titles.stream().distinct().count());
    }

    @Test
    public void aStatusChangeReadsBack() {
        String doctor = logIn("13900000403");
        // A new doctor's status reads 3; setting 1 reads back as 1, and status 7 is refused and
        // leaves it at 1.
        assertEquals(3, (int) api.getDoctorStatus(doctor).blockingFirst().getData());
        assertEquals(0, api.getChangeStatus(doctor, 1).blockingFirst().getCode());
        assertEquals(1, (int) api.getDoctorStatus(doctor).blockingFirst().getData());
        assertNotEquals(0, api.getChangeStatus(doctor, 7).blockingFirst().getCode());
        assertEquals(1, (int) api.getDoctorStatus(doctor).blockingFirst().getData());
    }

    @Test
    public void anUploadedHeadImageIsServedAtTheProfileAddress() throws Exception {
        String doctor = logIn("13900000404");
        // Eight bytes written to a temp file and compared byte for byte after download.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        File file = File.createTempFile("head", ".jpg");
        Files.write(file.toPath(), jpeg);
        // Progress and total start at different values (-1 and -2), so equality afterwards shows
        // the last progress report reached the total.
        long[] done = {-1, -2};
        boolean[] failed = {false};
        BosFactory.getRequest(BosFactory.getClient(), "headImage/t4head.jpg", file, new OnBosCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long bytesWritten, long totalSize) {
                done[0] = bytesWritten;
                done[1] = totalSize;
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        // Drains the main looper before checking, in case the callbacks are posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!failed[0] && done[0] == done[1]);

        // MeInfoAct sends the bare name once the upload is complete
        BaseModel<DoctorInfo> updated = api.getupdateDoct(map("userId", doctor, "headImage", "t4head.jpg")).blockingFirst();
        assertEquals(0, updated.getCode());
        // The profile now returns the head image as a full URL that serves the same bytes.
        assertArrayEquals(jpeg, read(updated.getData().getDoctor().getHeadImage()));
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole stream in 4 KB chunks; read returns -1 at end of stream, which stops the
        // loop.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
