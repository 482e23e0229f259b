/*
 * Runs the app's first screen once and saves a picture of it. The backend starts and the API
 * settings point at it. The guide activity is then built and resumed, and the main looper runs for
 * two seconds. Finally the decor view is drawn into a PNG.
 */
package com.hospital.osdoctor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hospital.osdoctor.appui.banner.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the backend stand-in, launches the launcher under Robolectric
 * and writes what the screen shows to target/app-start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + AppHarness.backend().baseUrl());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Two seconds of looper time let posted and delayed work on the guide screen land before
        // the capture.
        long shown = System.currentTimeMillis() + 2000;
        AppHarness.waitFor(() -> System.currentTimeMillis() > shown);
        View screen = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers the screen is 720×1280 px. NATIVE graphics mode
        // makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
