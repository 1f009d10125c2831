/*
 * Checks the home fragment's rows of category thumbnails, its search box, its name strip and its
 * ratio cards, through the static posterRecycler and selectedPosition fields of
 * PosterHomeFragment. Each test opens a fresh home via AppHarness, with the server started once
 * for the class. row() lays out the outer list and returns the nested thumbnail list of one row.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;
import com.solrovex.pink.house.mcpe.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import harness.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class PosterHomeFragmentTest {
    private DashBoardActivity dashBoard;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Before
    public void openHome() {
        dashBoard = AppHarness.openHome();
    }

    private RecyclerView row(int position) {
        // Measure spec 0 is unspecified; the 4000 px layout leaves room for every row to get a
        // holder.
        PosterHomeFragment.posterRecycler.measure(0, 0);
        PosterHomeFragment.posterRecycler.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = PosterHomeFragment.posterRecycler.findViewHolderForAdapterPosition(position);
        // A null holder means the row was not laid out, and the message names which one.
        assertNotNull("row " + position, holder);
        return holder.itemView.findViewById(R.id.recyclerView);
    }

    /** Rows of up to four thumbnails, the fourth a "more" tile; a category of two has none. */
    @Test
    public void rowsShowAtMostFourThumbnailsWithMoreTile() {
        RecyclerView birthday = row(0);
        birthday.measure(0, 0);
        birthday.layout(0, 0, 2000, 400);
        assertEquals(4, birthday.getAdapter().getItemCount());
        View more = birthday.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.clMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        ((RecyclerView.Adapter) birthday.getAdapter()).onBindViewHolder(birthday.findViewHolderForAdapterPosition(3), 0);
        assertEquals("a recycled more tile bound to a plain poster", View.GONE, more.getVisibility());
        // Row 1, Business, holds only two posters, so it gets no more tile.
        assertEquals(2, row(1).getAdapter().getItemCount());
    }

    /** The search keeps the categories whose name contains the text, in any case; empty brings all back. */
    @Test
    public void searchFiltersCategoriesByName() {
        EditText search = dashBoard.findViewById(R.id.search_bar);
        search.setText("BUS");
        // "BUS" matches Business regardless of case.
        assertEquals(1, PosterHomeFragment.posterRecycler.getAdapter().getItemCount());
        search.setText("");
        assertEquals(3, PosterHomeFragment.posterRecycler.getAdapter().getItemCount());
    }

    /** Tapping a name selects it; a ratio card keeps that ratio's posters, "all" brings every one back. */
    @Test
    public void nameStripSelectsAndRatioCardsReset() {
        RecyclerView names = dashBoard.findViewById(R.id.recyclerViewNameList);
        names.measure(0, 0);
        names.layout(0, 0, 2000, 200);
        View quotes = names.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Quotes", ((TextView) quotes.findViewById(R.id.snapTextView)).getText().toString());
        quotes.findViewById(R.id.rlBack).performClick();
        // The tap stores the picked index in the static selectedPosition.
        assertEquals(2, PosterHomeFragment.selectedPosition);

        dashBoard.findViewById(R.id.cv_image1).performClick();
        assertEquals(View.GONE, dashBoard.findViewById(R.id.ll_select_ratio).getVisibility());
        // Picking a ratio hides the ratio chooser and keeps all three rows, but Business now has
        // only one matching poster.
        assertEquals(3, PosterHomeFragment.posterRecycler.getAdapter().getItemCount());
        assertEquals(1, row(1).getAdapter().getItemCount());
        dashBoard.findViewById(R.id.cv_image2).performClick();
        assertEquals(1, row(0).getAdapter().getItemCount());
        // cv_image_all brings back every poster, and cv_cat_all brings back every category and
        // hides rl_select_cat.
        dashBoard.findViewById(R.id.cv_image_all).performClick();
        assertEquals(2, row(1).getAdapter().getItemCount());
        dashBoard.findViewById(R.id.cv_cat_all).performClick();
        assertEquals(3, PosterHomeFragment.posterRecycler.getAdapter().getItemCount());
        assertTrue(dashBoard.findViewById(R.id.rl_select_cat).getVisibility() == View.GONE);
    }
}
