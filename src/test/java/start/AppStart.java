/*
 * Runs the app from its launcher entry as the start command. The server starts before the class's
 * test, the splash activity runs until it asks for the next activity, and that activity is
 * started. Once the home rows appear, the visible texts are printed and a screenshot is written.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.solrovex.pink.house.mcpe.Activity.SplashActivity;

import java.io.File;

import app.ui2.PosterHomeFragment;
import harness.AppHarness;

/**
 * The start command (see README): the API stand-in, then the app from its launcher until the
 * dashboard's home shows; prints the visible texts and writes a screenshot. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void start() throws Exception {
        AppHarness.startProcessLifecycle();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent recorded, so startNext can still take it
        // afterwards.
        AppHarness.idleUntil("the dashboard", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity dashBoard = AppHarness.startNext(splash);
        AppHarness.idleUntil("the home rows", () -> PosterHomeFragment.posterRecycler != null
                && PosterHomeFragment.posterRecycler.getAdapter() != null);
        // About a second of extra looper idling and real sleep lets work on other threads post its
        // results before the screen is read.
        for (int i = 0; i < 20; i++) {
            AppHarness.idle();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + AppHarness.visibleTexts(dashBoard.getWindow().getDecorView()));
        File png = AppHarness.screenshot(dashBoard, "dashboard");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
