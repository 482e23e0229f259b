package com.hospital.osdoctor.appui.login;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.hospital.osdoctor.AppHarness;
import com.hospital.osdoctor.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static com.hospital.osdoctor.AppHarness.click;
import static com.hospital.osdoctor.AppHarness.next;
import static com.hospital.osdoctor.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding screens as a user goes through them: login, identity choice, the pickers. */
final class Onboarding {

    private Onboarding() {
    }

    /** Logs in with a phone whose profile is not complete and chooses identity 1 (village) or 2. */
    static NonOrVillageRegisterAct registerScreen(String phone, int identity) {
        LoginIdentityAct choice = AppHarness.logIn(phone, LoginIdentityAct.class);
        click(choice.findViewById(identity == 1 ? R.id.xr_cun : R.id.xr_feicun));
        return next(choice, NonOrVillageRegisterAct.class);
    }

    /** Lets animations, layout passes and delayed closes run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row (again, while nothing opens) until its popup shows with entries on its wheel. */
    static View openPicker(Activity screen, int rowId, int wheelId) {
        PopupWindow before = latestPopup();
        waitFor(() -> {
            if (latestPopup() == before) click(screen.findViewById(rowId));
            if (latestPopup() == before || !latestPopup().isShowing()) return false;
            WheelPicker wheel = latestPopup().getContentView().findViewById(wheelId);
            return !((List<?>) ReflectionHelpers.getField(wheel, "mData")).isEmpty();
        });
        settle();
        return latestPopup().getContentView();
    }

    /** A tap on the row this many rows below the wheel's centre row, which scrolls it there. */
    static void tapRow(View popup, int wheelId, int rowsDown) {
        WheelPicker wheel = popup.findViewById(wheelId);
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        float y = wheel.getPaddingTop() + (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 2f
                + rowsDown * row;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
    }

    static void confirm(View popup, int okId) {
        click(popup.findViewById(okId));
        settle();
    }

    /** Adds a skill tag through the add cell of the tag grid and the text popup. */
    static void addTag(NonOrVillageRegisterAct screen, String tag) {
        RecyclerView grid = screen.findViewById(R.id.c_rv);
        settle();
        click(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.shc_add));
        View popup = latestPopup().getContentView();
        ((TextView) popup.findViewById(R.id.pop_etx)).setText(tag);
        confirm(popup, R.id.pop_ok);
    }

    /** Registers a village doctor with the first area and rank and returns the photo screen. */
    static DoctorZiZhiAct registerVillageDoctor(String phone) {
        NonOrVillageRegisterAct screen = registerScreen(phone, 1);
        AppHarness.type(screen, R.id.c_name, "赵六");
        confirm(openPicker(screen, R.id.fei_cl_yy, R.id.whe_adrs_three), R.id.whe_ok);
        confirm(openPicker(screen, R.id.fei_cl_wz, R.id.whe_adrs), R.id.whe_ok);
        click(((android.view.ViewGroup) screen.findViewById(R.id.cf_tag)).getChildAt(0));
        AppHarness.type(screen, R.id.ct_vlv, "乡村医生十年");
        click(screen.findViewById(R.id.v_brn));
        return AppHarness.awaitNext(screen, DoctorZiZhiAct.class);
    }
}
