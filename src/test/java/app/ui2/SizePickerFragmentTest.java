/*
 * Tests the create screen's size picker: its list of sizes, the preview that follows the picked
 * ratio, and save, which starts the poster editor with that ratio. AppHarness starts the server
 * once, and each test opens its own home activity. The editor is checked through its static
 * sticker_container, which the test waits on until it is laid out square.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;
import com.solrovex.pink.house.mcpe.Activity.PosterCreateFlyArtActivity;
import com.solrovex.pink.house.mcpe.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SizePickerFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** The size list, a pick gives the preview its ratio, save opens the editor on a blank white poster of that ratio. */
    @Test
    public void pickedSizeOpensEditorOnBlankPoster() {
        DashBoardActivity dashBoard = AppHarness.openHome();
        dashBoard.findViewById(R.id.tvCreate).performClick();
        AppHarness.idle();
        View preview = dashBoard.findViewById(R.id.posterView);
        // The first size is 3:4, so height over width is 4/3, within 0.02.
        assertEquals(4 / 3f, preview.getLayoutParams().height / (float) preview.getLayoutParams().width, 0.02f);
        RecyclerView sizes = dashBoard.findViewById(R.id.rvList);
        // The list is exactly 2000 px wide with an unspecified height spec, and is laid out so
        // positions 1 and 7 have holders.
        sizes.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), 0);
        sizes.layout(0, 0, 2000, 300);
        sizes.findViewHolderForAdapterPosition(7).itemView.performClick();
        // Position 7 is landscape 16:9, so width over height is compared here.
        assertEquals(16 / 9f, preview.getLayoutParams().width / (float) preview.getLayoutParams().height, 0.02f);
        AppHarness.idle();
        sizes.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHarness.idle();
        assertEquals("1:1", ((TextView) dashBoard.findViewById(R.id.tvSize)).getText().toString());
        assertEquals(preview.getLayoutParams().width, preview.getLayoutParams().height);

        dashBoard.findViewById(R.id.ivSave).performClick();
        PosterCreateFlyArtActivity editor = AppHarness.startNext(dashBoard);
        // Waits until the container exists, has a width and is square before the poster is
        // rendered.
        AppHarness.idleUntil("the blank poster", () -> PosterCreateFlyArtActivity.sticker_container != null
                && PosterCreateFlyArtActivity.sticker_container.getWidth() > 0
                && PosterCreateFlyArtActivity.sticker_container.getWidth() == PosterCreateFlyArtActivity.sticker_container.getHeight());
        Bitmap poster = PosterCreateFlyArtActivity.sticker_container.createPosterBitmap();
        assertEquals(poster.getWidth(), poster.getHeight());
        // The centre pixel of the rendered poster is white, showing a blank background.
        assertEquals(Color.WHITE, poster.getPixel(poster.getWidth() / 2, poster.getHeight() / 2));
        assertTrue(editor.findViewById(R.id.designToolView).isShown());
    }

    /** A recreated view lists each size once; a new picker starts again at 3:4, as its preview shows. */
    @Test
    public void newPickerStartsAtFirstSizeListedOnce() {
        DashBoardActivity dashBoard = AppHarness.openHome();
        dashBoard.findViewById(R.id.tvCreate).performClick();
        AppHarness.idle();
        Fragment picker = dashBoard.getSupportFragmentManager().findFragmentById(R.id.frameContainerPoster);
        dashBoard.getSupportFragmentManager().beginTransaction().detach(picker).commitNow();
        // The view is recreated; the count of 17 shows the sizes were not added a second time.
        dashBoard.getSupportFragmentManager().beginTransaction().attach(picker).commitNow();
        RecyclerView sizes = dashBoard.findViewById(R.id.rvList);
        assertEquals(17, sizes.getAdapter().getItemCount());
        sizes.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), 0);
        sizes.layout(0, 0, 2000, 300);
        // Picking 1:1 here must not carry over to the next picker.
        sizes.findViewHolderForAdapterPosition(1).itemView.performClick();

        dashBoard.findViewById(R.id.tvHome).performClick();
        dashBoard.findViewById(R.id.tvCreate).performClick();
        AppHarness.idle();
        dashBoard.findViewById(R.id.ivSave).performClick();
        // The ratio reaches the editor as the "ratio" intent extra.
        assertEquals("3:4", shadowOf(dashBoard).getNextStartedActivity().getStringExtra("ratio"));
    }
}
