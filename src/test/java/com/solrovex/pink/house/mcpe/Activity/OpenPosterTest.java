/*
 * Robolectric tests that open posters from the home screen's rows and check what follows. The
 * server is started once per class, and each test opens the dashboard through AppHarness. A poster
 * is tapped through the static PosterHomeFragment.posterRecycler, so openHome must run before
 * tapPoster. The looper is then polled until the editor intent or the premium dialog appears. The
 * FullScreenAdStandIn flags are static and outlive a test, so the overlay test resets them in a
 * finally block.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenAdStandIn;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.model.Sticker_info;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui2.PosterHomeFragment;
import harness.AppHarness;
import stickers.EditableValue;
import stickers.IntEditableValue;

@RunWith(RobolectricTestRunner.class)
public class OpenPosterTest {
    /**
     * Runs once before any test, so the server already answers when openHome loads the home rows.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    private DashBoardActivity openHome() {
        DashBoardActivity dashBoard = AppHarness.openHome();
        return dashBoard;
    }

    /**
     * Robolectric does not lay views out by itself, so the outer list and then the row's inner
     * list are measured and laid out at fixed sizes. Only then do view holders exist for the
     * requested positions. A position outside what fits in 1080x4000 or 2000x400 has no holder,
     * and the call chain fails with a NullPointerException.
     */
    private static void tapPoster(int row, int index) {
        RecyclerView rows = PosterHomeFragment.posterRecycler;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // The outer position picks a category row; the nested RecyclerView with id recyclerView
        // holds that row's posters, indexed by the second argument.
        RecyclerView posters = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recyclerView);
        posters.measure(0, 0);
        posters.layout(0, 0, 2000, 400);
        posters.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.imageView).performClick();
    }

    /**
     * Waits in two stages. First it waits for a pending intent on the dashboard, then starts that
     * activity. Then it waits until the static sticker_container holds three stickers, because the
     * template's downloads finish on later looper turns.
     */
    private static PosterCreateFlyArtActivity waitForEditor(DashBoardActivity dashBoard) {
        AppHarness.idleUntil("the editor intent", () -> shadowOf(dashBoard).peekNextStartedActivity() != null);
        PosterCreateFlyArtActivity editor = AppHarness.startNext(dashBoard);
        // Three is the sticker count both callers expect, for example two texts and one image
        // sticker for the free poster.
        AppHarness.idleUntil("the template's stickers", () -> PosterCreateFlyArtActivity.sticker_container != null
                && PosterCreateFlyArtActivity.sticker_container.getStickers().size() == 3);
        return editor;
    }

    /** A free poster's details, images and fonts are downloaded and the editor shows its texts and sticker. */
    @Test
    public void freePosterOpensInEditor() throws Exception {
        DashBoardActivity dashBoard = openHome();
        tapPoster(0, 0);
        AppHarness.screenshot(waitForEditor(dashBoard), "free-poster");
        List<EditableValue> stickers = PosterCreateFlyArtActivity.sticker_container.getStickers();
        // Only IntEditableValue entries are counted as texts, so of the three stickers, two texts
        // leave exactly one image sticker.
        int texts = 0;
        for (EditableValue sticker : stickers) {
            if (sticker instanceof IntEditableValue) {
                texts++;
                // Each one-line title stays on one line in its box.
                assertTrue(sticker.getHeight() < 1.5f * ((IntEditableValue) sticker).getFontSize() * sticker.getScale());
            }
        }
        assertEquals(2, texts);
    }

    /** Poster 201's first sticker has no image and its first text no font: the others' files still come. */
    @Test
    public void entriesWithoutImageOrFontSkipOnlyThemselves() {
        // Per the test's doc comment, row 1 index 0 is poster 201, whose first sticker has no
        // image and first text no font.
        DashBoardActivity dashBoard = openHome();
        tapPoster(1, 0);
        Intent intent = waitForEditor(dashBoard).getIntent();
        ArrayList<Sticker_info> stickers = intent.getParcelableArrayListExtra("sticker");
        // The entry without an image stays in the list with an empty path rather than being
        // dropped, so the second entry still sits at index 1 with a real file.
        assertEquals("", stickers.get(0).getSt_image());
        assertTrue(new File(stickers.get(1).getSt_image()).isFile());
        // Only one font name is passed on, because the text without a font adds none; that font's
        // file is written under the .FlyArt/Font folder of the files dir.
        assertEquals(1, intent.getStringArrayListExtra("fonts").size());
        assertTrue(new File(dashBoard.getFilesDir(), ".FlyArt/Font/Serif.ttf").isFile());
    }

    /**
     * The overlay counts as down only when both hold: the window has lost FLAG_NOT_TOUCHABLE, so
     * touches reach the screen again, and loading_view is GONE.
     */
    private static boolean overlayDown(DashBoardActivity dashBoard) {
        return (dashBoard.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                && dashBoard.findViewById(R.id.loading_view).getVisibility() == View.GONE;
    }

    /** An unknown poster (error status) and a rewarded ad that fails to load or to show take the overlay down. */
    @Test
    public void failedRequestOrAdTakesOverlayDown() {
        DashBoardActivity dashBoard = openHome();
        PosterHomeFragment home = (PosterHomeFragment) dashBoard.getSupportFragmentManager().findFragmentById(R.id.frameContainerPoster);
        // Calls the fragment's click handler directly for a poster the server does not know. The
        // assert right after shows the overlay goes up at once, before the request answers.
        home.onPosterClick(999, 1, true);
        assertTrue(!overlayDown(dashBoard));
        AppHarness.idleUntil("the overlay down", () -> overlayDown(dashBoard));
        try {
            // With noFill the rewarded ad fails to load; the second round sets failToShow instead.
            // After each "watch" press the overlay must be down again.
            FullScreenAdStandIn.noFill = true;
            waitForPrompt(dashBoard).findViewById(R.id.btn_yes).performClick();
            AppHarness.idle();
            assertTrue(overlayDown(dashBoard));
            FullScreenAdStandIn.noFill = false;
            FullScreenAdStandIn.failToShow = true;
            waitForPrompt(dashBoard).findViewById(R.id.btn_yes).performClick();
            AppHarness.idle();
            assertTrue(overlayDown(dashBoard));
        } finally {
            FullScreenAdStandIn.noFill = false;
            FullScreenAdStandIn.failToShow = false;
        }
        // None of the failed paths may have started the editor or any other activity.
        assertNull(shadowOf(dashBoard).getNextStartedActivity());
    }

    /**
     * Taps row 0 index 1 and waits until the latest dialog exists and is showing.
     */
    private static Dialog waitForPrompt(DashBoardActivity dashBoard) {
        tapPoster(0, 1);  // poster 102 is paid
        AppHarness.idleUntil("the premium prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A paid poster prompts; close dismisses, "premium" opens the premium screen, "watch" shows the ad, then the editor. */
    @Test
    public void paidPosterPromptsForAdOrPremium() {
        DashBoardActivity dashBoard = openHome();
        Dialog prompt = waitForPrompt(dashBoard);
        // Close only dismisses the prompt; no activity is started.
        prompt.findViewById(R.id.ivClose).performClick();
        assertTrue(!prompt.isShowing());
        assertNull(shadowOf(dashBoard).getNextStartedActivity());

        prompt = waitForPrompt(dashBoard);
        // getNextStartedActivity consumes the intent it returns, so the premium intent is gone
        // before the "watch" case checks for the editor.
        prompt.findViewById(R.id.btn_no).performClick();
        assertEquals(AddPremiumActivity.class.getName(),
                shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());

        prompt = waitForPrompt(dashBoard);
        // After "watch" the prompt closes at once, but the editor intent appears only on a later
        // looper turn, so it is polled for.
        prompt.findViewById(R.id.btn_yes).performClick();
        assertTrue(!prompt.isShowing());
        AppHarness.idleUntil("the editor intent", () -> shadowOf(dashBoard).peekNextStartedActivity() != null);
        assertEquals(PosterCreateFlyArtActivity.class.getName(),
                shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
    }
}
