/*
 * Follows the launch path: SplashActivity loads the font list and writes the font files, then
 * starts the dashboard. The dashboard's home fragment then publishes its category rows through the
 * static PosterHomeFragment.posterRecycler. The test checks each stage in that order.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.ui2.PosterHomeFragment;
import harness.AppHarness;
import helper.StorageHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** The launcher loads and downloads the fonts, then the dashboard shows the home rows. */
    @Test
    public void launcherLoadsFontsAndOpensDashboardHome() {
        // Another test in the same process may have left the static list set; without this reset
        // the wait for the home rows would pass at once.
        PosterHomeFragment.posterRecycler = null;  // an earlier test's rows are no sign of this home
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls only until the dashboard intent is issued, so the font checks below prove the
        // files were written before the dashboard starts.
        AppHarness.idleUntil("the dashboard", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(2, BaseActivity.fontList.size());
        assertTrue(splash.isFinishing());
        // Both fonts counted in fontList must exist with non-zero length under the main dir's font
        // folder.
        File fonts = new File(StorageHelper.getMainDir(splash), "font");
        assertTrue("fonts stored before the dashboard opens", new File(fonts, "Serif.ttf").length() > 0
                && new File(fonts, "SansBold.ttf").length() > 0);

        // Starts the pending dashboard intent; the home rows then fill on later looper turns.
        DashBoardActivity dashBoard = AppHarness.startNext(splash);
        AppHarness.idleUntil("the home rows", () -> PosterHomeFragment.posterRecycler != null
                && PosterHomeFragment.posterRecycler.getAdapter() != null);

        RecyclerView rows = PosterHomeFragment.posterRecycler;
        assertEquals(3, rows.getAdapter().getItemCount());
        List<String> texts = AppHarness.visibleTexts(dashBoard.getWindow().getDecorView());
        // Compares screen order of the row titles; the message prints every visible text when the
        // order is wrong.
        assertTrue(texts.toString(), texts.indexOf("Birthday") < texts.indexOf("Business"));
    }
}
