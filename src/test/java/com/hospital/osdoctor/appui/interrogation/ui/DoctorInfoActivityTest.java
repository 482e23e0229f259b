/*
 * Robolectric test of the doctor profile screen when its Intent carries a doctId extra. After
 * login it opens doctor 3's profile and compares the name, the department-and-hospital line, the
 * two tags and the intro with fixed text. It also checks that the number of rating rows equals
 * what the backend's getCommList returns. That count must hold again after Ui.pull with false and
 * a second of idling.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.hospital.osdoctor.AppHarness.logIn;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The tall screen lets every rating row lay out at once, so getChildCount equals the number of
 * ratings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DoctorInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Ui.freshStart();
    }

    /** B21b: started with doctId (nothing in the app starts it), it shows that doctor and their ratings. */
    @Test
    public void showsAnotherDoctorsProfileAndRatings() {
        logIn("13800000001", MainActivity.class);
        // One request of size 100 fetches the ratings for the expected count.
        int ratings = Ui.api("getCommList", "doctorId=3&page=1&size=100").getAsJsonArray().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoActivity.class).putExtra("doctId", 3);
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
        TextView name = info.findViewById(R.id.doct_name);
        RecyclerView list = info.findViewById(R.id.recycler);
        // Both the name and the full set of rows are loaded asynchronously, so the test waits for
        // both together.
        waitFor(() -> name.getText().length() > 0 && list.getChildCount() == ratings);
        assertEquals("张建国", name.getText().toString());
        // Department and title are joined by two tabs, and the hospital follows on a new line.
        assertEquals("内科\t\t主任医师\n江城市第一人民医院", ((TextView) info.findViewById(R.id.doct_hos)).getText().toString());
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.flowlayout)).getChildCount());
        assertEquals("心内科主任医师，长期参与远程会诊。", ((TextView) info.findViewById(R.id.info_agotv)).getText().toString());

        Ui.pull(info.findViewById(R.id.doct_refsh), false);
        Ui.idle(1000);
        assertEquals(ratings, list.getAdapter().getItemCount());
    }
}
