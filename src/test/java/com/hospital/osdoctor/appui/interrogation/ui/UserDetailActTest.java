/*
 * Tests the patient detail screen opened from an inquiry row: header texts, record groups per
 * doctor, the missed-calls tab and one doctor's records screen. They also cover the missed-call
 * image grid with its viewer, and an area that lacks a full name. For that last case a local
 * HttpServer forwards every request to the backend and strips areaInfo.fullName from matching
 * replies. The app is pointed at the server through the osdoctor.api property and a reset of
 * HttpRequest's static request field, then pointed back in a finally block.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.https.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.DOCTOR;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.row;
import static com.hospital.osdoctor.appui.interrogation.ui.Ui.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UserDetailActTest {
    /**
     * A query fragment for this patient, not a bare id.
     */
    private static final String ZHOU = "userId=b2000000000000000000000000000001";

    @Before
    public void setUp() throws Exception {
        Ui.freshStart();
    }

    /** B17, B18: a row opens the patient's records and missed calls; a doctor's group opens their records. */
    @Test
    public void detailShowsRecordsMissedCallsAndOneDoctorsRecords() {
        UserDetailAct detail = openDetail("周桂英");
        View screen = detail.getWindow().getDecorView();
        JsonObject records = Ui.api("getUserMedicalRecordDetail", ZHOU + "&page=1&size=10").getAsJsonObject();
        waitFor(() -> text(screen, R.id.ud_treat_tv).length() > 0);
        assertEquals("周桂英(女)", text(screen, R.id.ud_tvname));
        // The area and the age are joined by two tabs.
        assertEquals("青山县柳溪镇桃源村\t\t68岁", text(screen, R.id.ud_tvarea));
        assertEquals("咨询记录（共" + records.get("totalNumber").getAsInt() + "次）", text(screen, R.id.ud_treat_tv));
        RecyclerView groups = Ui.fragment(detail, TreatmentFragment.class).getView().findViewById(R.id.ud_rv);
        // One group row per doctor in the backend's record list.
        waitFor(() -> groups.getChildCount() == records.getAsJsonArray("medicalRecordDoctorVoList").size());

        int missed = Ui.total("getLeaveMessageList", ZHOU + "&doctorId=" + DOCTOR);
        assertEquals("未接记录（共" + missed + "次）", text(screen, R.id.ud_miss_tv));
        click(detail.findViewById(R.id.ud_miss_ll));
        RecyclerView calls = Ui.fragment(detail, MissCallFragment.class).getView().findViewById(R.id.miss_rv);
        // At most 10 rows are expected, however many missed calls there are.
        waitFor(() -> calls.getChildCount() == Math.min(missed, 10));
        // Switches back to the records tab so TreatmentFragment's groups are shown again.
        click(detail.findViewById(R.id.ud_treat_ll));

        View mine = null;
        // Keeps the last group row whose doctor label is the logged-in doctor's name.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (text(groups.getChildAt(i), R.id.us_tname).equals("王明")) mine = groups.getChildAt(i);
        }
        click(mine.findViewById(R.id.us_rl));
        UserSingleDetailAct single = next(detail, UserSingleDetailAct.class);
        int count = Ui.total("getUserMedicalRecordDetailForMore", ZHOU + "&doctorId=" + DOCTOR);
        RecyclerView list = single.findViewById(R.id.su_rv);
        // At most 15 rows are expected on the single-doctor screen.
        waitFor(() -> list.getChildCount() == Math.min(count, 15));
        View one = single.getWindow().getDecorView();
        assertEquals("（共" + count + "次）王明青山县人民医院周桂英(女)", text(one, R.id.su_count) + text(one, R.id.su_dname)
                + text(one, R.id.su_darea) + text(one, R.id.su_name));
    }

    /** B17 image grid and viewer; MissChildAdapter binds each thumbnail through its own holder (mend). */
    @Test
    public void thumbnailOpensTheViewerAtItsImageAlsoWhenItsCellIsReused() throws Exception {
        String images = "[\"seed/patient1.png\",\"seed/patient2.png\",\"seed/patient3.png\"]";
        // Seeds a message with three image paths, passed as a URL-encoded JSON array in imageUrl.
        Ui.api("addLeaveMessage", "userId=b2000000000000000000000000000004&doctorId=" + DOCTOR
                + "&messageType=2&message=3pics&imageUrl=" + URLEncoder.encode(images, "UTF-8"));
        UserDetailAct detail = openDetail("孙德胜");
        click(detail.findViewById(R.id.ud_miss_ll));
        RecyclerView calls = Ui.fragment(detail, MissCallFragment.class).getView().findViewById(R.id.miss_rv);
        waitFor(() -> calls.getChildCount() > 0);
        RecyclerView grid = calls.getChildAt(0).findViewById(R.id.item_mrv);
        assertEquals("3pics", text(calls.getChildAt(0), R.id.item_mcontent));
        assertEquals(3, grid.getChildCount());

        // Tapping the second thumbnail must open the viewer at index 1 over all three images.
        click(grid.getChildAt(1));
        assertEquals(1, viewer().getCurrentItem());
        assertEquals(3, viewer().getAdapter().getCount());
        // The dialog is dismissed so the next viewer() reads the dialog opened by the following
        // tap.
        ShadowDialog.getLatestDialog().dismiss();

        // the grid reuses the first cell for the third image, as a recycler does
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = grid.getAdapter();
        // Rebinding the holder at position 0 with item 2 mimics recycling. A tap on that cell must
        // then open image 2, the position of its latest bind.
        cells.bindViewHolder(grid.findViewHolderForAdapterPosition(0), 2);
        click(grid.getChildAt(0));
        assertEquals(2, viewer().getCurrentItem());
    }

    /** A patient whose area has no full name shows its short name in both details (mend). */
    @Test
    public void areaWithoutFullNameShowsItsShortName() throws Exception {
        HttpServer proxy = withoutAreaFullName();
        try {
            UserDetailAct detail = openDetail("周桂英");
            View screen = detail.getWindow().getDecorView();
            waitFor(() -> text(screen, R.id.ud_tvarea).length() > 0);
            assertEquals("桃源村\t\t68岁", text(screen, R.id.ud_tvarea));
            RecyclerView groups = Ui.fragment(detail, TreatmentFragment.class).getView().findViewById(R.id.ud_rv);
            waitFor(() -> groups.getChildCount() > 0);
            click(groups.getChildAt(0).findViewById(R.id.us_rl));
            View single = next(detail, UserSingleDetailAct.class).getWindow().getDecorView();
            waitFor(() -> text(single, R.id.su_area).length() > 0);
            assertEquals("桃源村\t\t68岁", text(single, R.id.su_area));
        } finally {
            // Always stops the server and points the app back at the real backend, so later tests
            // are not left on the server.
            proxy.stop(0);
            pointAppAt(AppHarness.backend().baseUrl());
        }
    }

    private static UserDetailAct openDetail(String patient) {
        MainActivity main = logIn("13800000001", MainActivity.class);
        // Uses the inquiry tab's list, and opens the row through its in_ll area.
        RecyclerView list = TabInquiryFragmentTest.list(main);
        waitFor(() -> row(list, patient) != null);
        click(row(list, patient).findViewById(R.id.in_ll));
        return next(main, UserDetailAct.class);
    }

    /** The pager of the image viewer that is open. */
    private static ViewPager viewer() {
        // text null, so any shown ViewPager in the latest dialog matches.
        return Ui.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class, null);
    }

    /** Points the app at a backend whose patients' areas come without a full name, until stopped. */
    private static HttpServer withoutAreaFullName() throws Exception {
        String backend = AppHarness.backend().baseUrl();
        // Port 0 on loopback lets the system pick a free port, read back when the app is pointed
        // here.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            // Drops the leading slash and appends path and query to the backend base URL, fetching
            // with a plain GET.
            JsonObject answer = new JsonParser().parse(Ui.get(backend + ex.getRequestURI().toString().substring(1))).getAsJsonObject();
            // The prefix also matches paths that extend it, such as
            // getUserMedicalRecordDetailForMore. Their replies must then hold data.user.areaInfo.
            if (ex.getRequestURI().getPath().startsWith("/getUserMedicalRecordDetail")) {
                answer.getAsJsonObject("data").getAsJsonObject("user").getAsJsonObject("areaInfo").remove("fullName");
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // The header is sent with the exact body length before the body is written.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.start();
        pointAppAt("http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        return proxy;
    }

    private static void pointAppAt(String url) throws Exception {
        // Besides the property, HttpRequest's static request field is reset to null by reflection;
        // the tests depend on the app's next request then using the new address.
        System.setProperty("osdoctor.api", url);
        Field request = HttpRequest.class.getDeclaredField("request");
        request.setAccessible(true);
        request.set(null, null);
    }
}
