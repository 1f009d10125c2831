/*
 * Drives the dashboard's poster category screen through AppHarness, which starts a server once per
 * class and opens a fresh home activity before each test. Helpers measure and lay out
 * RecyclerViews at fixed sizes so that view holders exist to click and read. grid() settles
 * pending work before looking up the poster grid fragment by tag. Tests cover listing and
 * searching categories, opening a category grid and going back, the loading overlay after failed
 * requests or ads, the sort toggle, and paged loading in the grid.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenAdStandIn;
import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;
import com.solrovex.pink.house.mcpe.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import harness.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PosterCategoryFragmentTest {
    private DashBoardActivity dashBoard;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Before
    public void openHome() {
        dashBoard = AppHarness.openHome();
    }

    private RecyclerView openCategories() {
        dashBoard.findViewById(R.id.tvCategory).performClick();
        AppHarness.idle();
        return laidOut(dashBoard.findViewById(R.id.recyclerViewNameList), 2000);
    }

    /**
     * Without a measure and layout pass the list has no attached holders and
     * findViewHolderForAdapterPosition returns null; the width is fixed at exactly 1080 px and the
     * height comes from the caller.
     */
    private static RecyclerView laidOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        // Lays out again because a search may have changed the adapter; every position must fit in
        // 2000 px for its holder to exist.
        laidOut(list, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.snapTextView);
            names.add(name.getText().toString());
        }
        return names;
    }

    private PosterFragment grid() {
        // Idling first lets the fragment transaction started by a click commit; once back has been
        // pressed the lookup returns null.
        AppHarness.idle();
        return (PosterFragment) dashBoard.getSupportFragmentManager().findFragmentByTag("template_category_frgm");
    }

    /** The categories are listed (once, also in a recreated view) and searched; a card opens its posters three to a row; back returns. */
    @Test
    public void categoryOpensAsGridAndBackReturns() {
        RecyclerView list = openCategories();
        Fragment categories = dashBoard.getSupportFragmentManager().findFragmentById(R.id.frameContainerPoster);
        // Detaching and attaching recreates the fragment's view, so the list is looked up again
        // and its names are checked for entries added twice.
        dashBoard.getSupportFragmentManager().beginTransaction().detach(categories).commitNow();
        dashBoard.getSupportFragmentManager().beginTransaction().attach(categories).commitNow();
        list = dashBoard.findViewById(R.id.recyclerViewNameList);
        assertEquals(Arrays.asList("Birthday", "Business", "Quotes"), names(list));
        EditText search = dashBoard.findViewById(R.id.search_bar);
        // Matching ignores case, since "quo" still finds Quotes.
        search.setText("quo");
        assertEquals(Arrays.asList("Quotes"), names(list));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        PosterFragment grid = grid();
        assertEquals("Quotes", ((TextView) grid.getView().findViewById(R.id.tv_title)).getText().toString());
        // The grid is laid out 3000 px tall so all 12 posters of the first batch get holders.
        RecyclerView posters = laidOut(grid.recyclerView, 3000);
        assertEquals(3, ((GridLayoutManager) posters.getLayoutManager()).getSpanCount());
        assertEquals(12, posters.getAdapter().getItemCount());
        View paid = posters.findViewHolderForAdapterPosition(1).itemView;  // poster 302 is paid
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rlPremium).getVisibility());
        assertEquals(View.GONE, posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlPremium).getVisibility());

        grid.getView().findViewById(R.id.ivBack).performClick();
        assertNull(grid());
        // The category list shows again once the grid fragment is removed.
        assertTrue(list.isShown());
    }

    private boolean overlayDown() {
        // The overlay counts as down only when the window's touch block is cleared and the loading
        // view is gone.
        return (dashBoard.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                && dashBoard.findViewById(R.id.loading_view).getVisibility() == View.GONE;
    }

    private Dialog paidPrompt(RecyclerView posters) {
        posters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_image).performClick();  // 302 is paid
        // Idles until a dialog is showing and returns it; btn_yes on that dialog accepts the ad.
        AppHarness.idleUntil("the ad prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** An unknown poster (error status) and a rewarded ad that fails to load or to show take the overlay down. */
    @Test
    public void failedRequestOrAdTakesOverlayDown() {
        RecyclerView list = openCategories();
        PosterCategoryFragment categories = (PosterCategoryFragment) dashBoard.getSupportFragmentManager().findFragmentById(R.id.frameContainerPoster);
        // Poster id 999 is unknown; the overlay is up right after the call and must come down once
        // the error reply is handled.
        categories.onPosterClick(999, 3, true);
        assertTrue(!overlayDown());
        AppHarness.idleUntil("the overlay down", this::overlayDown);

        // Position 2 is Quotes, whose grid holds the paid poster 302 at position 1.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_item).performClick();
        RecyclerView posters = laidOut(grid().recyclerView, 3000);
        try {
            // noFill makes the rewarded ad fail to load and failToShow makes it load but fail to
            // show; the finally block resets both static flags so later tests get normal ads.
            FullScreenAdStandIn.noFill = true;
            paidPrompt(posters).findViewById(R.id.btn_yes).performClick();
            AppHarness.idle();
            assertTrue(overlayDown());
            FullScreenAdStandIn.noFill = false;
            FullScreenAdStandIn.failToShow = true;
            paidPrompt(posters).findViewById(R.id.btn_yes).performClick();
            AppHarness.idle();
            assertTrue(overlayDown());
        } finally {
            FullScreenAdStandIn.noFill = false;
            FullScreenAdStandIn.failToShow = false;
        }
        // Neither failure opened the editor or any other activity.
        assertNull(shadowOf(dashBoard).getNextStartedActivity());
    }

    /** The toggle cycles name order, reversed order and index order (unindexed last), changing its icon. */
    @Test
    public void sortToggleCyclesNameReverseAndIndexOrder() {
        RecyclerView list = openCategories();
        ImageView toggle = dashBoard.findViewById(R.id.ivFilter);
        Object[][] steps = {
                {Arrays.asList("Birthday", "Business", "Quotes"), R.drawable.icon_filter_as},
                {Arrays.asList("Quotes", "Business", "Birthday"), R.drawable.icon_filter_dis},
                {Arrays.asList("Business", "Birthday", "Quotes"), R.drawable.icon_filter_order}};
        for (Object[] step : steps) {
            // Each click moves the order on by one step and swaps the toggle's icon, which is
            // compared by the resource id it was created from.
            toggle.performClick();
            assertEquals(step[0], names(list));
            assertEquals(step[1], shadowOf(toggle.getDrawable()).getCreatedFromResId());
        }
    }

    /** The home's "more" tile opens the grid with the first 12; scrolling to the end shows the loading row, then the rest. */
    @Test
    public void moreTileGridLoadsNextBatchOnScroll() {
        // posterRecycler is a static field of PosterHomeFragment, laid out 4000 px tall so that
        // row 2, Quotes, has a holder.
        RecyclerView rows = laidOut(PosterHomeFragment.posterRecycler, 4000);
        RecyclerView quotes = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recyclerView);
        // A measure spec of 0 means unspecified, with size 0.
        quotes.measure(0, 0);
        quotes.layout(0, 0, 2000, 400);
        // Position 3 of a row is the more tile.
        quotes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView).performClick();
        // The grid is only 300 px tall, so a scroll can reach the end of the first 12.
        RecyclerView posters = laidOut(grid().recyclerView, 300);
        assertEquals(12, posters.getAdapter().getItemCount());

        posters.scrollBy(0, 5000);
        AppHarness.idle();
        // Reaching the end appends the loading row, view type 1, at position 12.
        assertEquals(13, posters.getAdapter().getItemCount());
        assertEquals(1, posters.getAdapter().getItemViewType(12));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds position 13 holds a poster, view type 0, and the list has 14 rows.
        assertEquals(14, posters.getAdapter().getItemCount());
        assertEquals(0, posters.getAdapter().getItemViewType(13));
    }
}
