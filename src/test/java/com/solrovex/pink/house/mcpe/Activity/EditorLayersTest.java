/*
 * Drives the poster editor through its layers panel and undo history, and provides the step the
 * other editor tests use to open a template. openPoster goes from the home screen to the first
 * poster, waits for the editor activity and its first undo snapshot, then hands the editor back.
 * All later checks read the editor through static fields of PosterCreateFlyArtActivity such as
 * sticker_container and lay_container, so they always see the editor opened last. The row and tap
 * helpers wait on the main looper through AppHarness before they return or after they touch.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.woxthebox.draglistview.DragListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.ui2.PosterHomeFragment;
import harness.AppHarness;
import stickers.EditableValue;

@RunWith(RobolectricTestRunner.class)
public class EditorLayersTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /**
     * Views get no layout pass of their own here, so each recycler is measured and laid out by
     * hand before it is asked for view holders; without this step,
     * findViewHolderForAdapterPosition has nothing bound to return. The outer list is laid out
     * 1080 by 4000 so that its first row exists. The nested row is laid out 2000 wide so that its
     * first poster tile is bound.
     */
    static PosterCreateFlyArtActivity openPoster() {
        DashBoardActivity dashBoard = AppHarness.openHome();
        RecyclerView rows = PosterHomeFragment.posterRecycler;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        RecyclerView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        row.measure(0, 0);
        row.layout(0, 0, 2000, 400);
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // The click only queues the editor's intent, and startNext builds that activity from it,
        // so the wait has to come first.
        AppHarness.idleUntil("the editor intent", () -> shadowOf(dashBoard).peekNextStartedActivity() != null);
        PosterCreateFlyArtActivity editor = AppHarness.startNext(dashBoard);
        // One entry in stickerData is the baseline snapshot; the layers test's later counts of 2
        // are measured from it.
        AppHarness.idleUntil("the baseline snapshot", () -> editor.stickerData.size() == 1);
        return editor;
    }

    /** The layers panel lists, selects, locks, hides, reorders and deletes; grid, lock, undo, redo, back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void layersPanelAndTools() throws Exception {
        PosterCreateFlyArtActivity editor = openPoster();
        List<EditableValue> start = PosterCreateFlyArtActivity.sticker_container.getStickers();
        // The first template opens with three stickers; the row positions 0 to 2 used below depend
        // on this count.
        assertEquals(3, start.size());
        editor.findViewById(R.id.img_layers).performClick();
        AppHarness.idle();
        DragListView list = editor.findViewById(R.id.drag_list_view);
        RecyclerView rows = list.getRecyclerView();
        assertEquals(3, rows.getAdapter().getItemCount());
        // Waits until the last row is bound, so the screenshot shows all three rows.
        row(rows, 2);
        AppHarness.screenshot(editor, "layers_panel");
        // Drag the bottom row's handle to the top: the bottom sticker is drawn last.
        View bottom = row(rows, 2);
        View handle = bottom.findViewById(R.id.layer);
        // x is the middle of the handle and y starts at the middle of the bottom row. Ten moves,
        // 20 ms apart, each lower y by a tenth of (y - 5), so the tenth move lands on y = 5 near
        // the top of the list. Idling after each move lets the drag list scroll and swap rows as
        // it goes.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = bottom.getTop() + bottom.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * (y - 5) / 10, 0));
            AppHarness.idle();
        }
        // The release is over the top row. Rows list the canvas in reverse order, so the sticker
        // that was first on the canvas ends at canvas index 2.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 5, 0));
        AppHarness.idleUntil("the reorder", () -> canvas().get(2) == start.get(0));

        // Rows list the canvas top first; a tap selects, the icons lock and hide.
        row(rows, 1).performClick();
        // In a three-row list, row 1 is canvas index 1 in both orders, so the tapped row's sticker
        // is the one that becomes current.
        assertEquals(canvas().get(1), PosterCreateFlyArtActivity.sticker_container.getCurrentSticker());
        row(rows, 1).findViewById(R.id.img_lock).performClick();
        assertTrue(canvas().get(1).locked);
        EditableValue image = start.get(0);
        // The pixel at the image's centre is read before and after hiding; a changed colour shows
        // the hidden sticker is left out of the rendered poster.
        int[] c = {(int) image.getCenterX(), (int) image.getCenterY()};
        int shown = PosterCreateFlyArtActivity.sticker_container.createPosterBitmap().getPixel(c[0], c[1]);
        // Row 0 is the canvas top, index 2, which the drag gave to the sticker that started first
        // on the canvas.
        row(rows, 0).findViewById(R.id.img_visible).performClick();
        assertFalse(image.visible);
        assertTrue(shown != PosterCreateFlyArtActivity.sticker_container.createPosterBitmap().getPixel(c[0], c[1]));

        // Deleting the bottom row's text takes a snapshot, so undo brings it back and redo removes it again.
        EditableValue deleted = canvas().get(0);
        // The tap goes through the window's touch dispatch, not performClick, so the delete icon
        // is hit the way a finger would hit it.
        tap(row(rows, 2).findViewById(R.id.img_delete));
        // The delete pushes a second snapshot onto stickerData, and the snapshot work runs in a
        // task, hence the wait.
        AppHarness.idleUntil("the delete snapshot", () -> editor.stickerData.size() == 2);
        assertEquals(2, canvas().size());
        assertFalse(canvas().contains(deleted));
        assertEquals(2, rows.getAdapter().getItemCount());
        // Clickability of the undo and redo icons stands for their enabled state: one undo is
        // available, and no redo until an undo has run.
        assertTrue(editor.img_action_undo.isClickable());
        assertFalse(editor.img_action_redo.isClickable());
        // Undo brings back three stickers and leaves nothing more to undo, because only the delete
        // was recorded after the baseline.
        editor.img_action_undo.performClick();
        assertEquals(3, canvas().size());
        assertFalse(editor.img_action_undo.isClickable());
        assertTrue(editor.img_action_redo.isClickable());
        editor.img_action_redo.performClick();
        assertEquals(2, canvas().size());
        assertTrue(editor.img_action_undo.isClickable());
        assertFalse(editor.img_action_redo.isClickable());

        // One click on each toolbar icon must leave the container reporting the grid shown and the
        // canvas locked.
        editor.findViewById(R.id.img_grid).performClick();
        assertTrue(PosterCreateFlyArtActivity.sticker_container.getIsGridSHow());
        editor.findViewById(R.id.img_lock).performClick();
        assertTrue(PosterCreateFlyArtActivity.sticker_container.isLocked());

        // Back closes the open layers panel first, then asks before leaving.
        editor.onBackPressed();
        // The first back only hides lay_container, the layers panel; the activity keeps running.
        AppHarness.idleUntil("the panel closed", () -> PosterCreateFlyArtActivity.lay_container.getVisibility() == View.GONE);
        assertFalse(editor.isFinishing());
        // The second back opens a confirm dialog, and the activity finishes only when its yes
        // button is pressed.
        editor.onBackPressed();
        AppHarness.idle();
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    /** Each undo snapshot holds the canvas as it was at its change, however late its task runs. */
    @Test
    public void undoSnapshotsHoldTheCanvasAtEachChange() {
        PosterCreateFlyArtActivity editor = openPoster();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is collected instead of run, so both removals happen before either
        // snapshot task runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // Removing index 0 twice takes the canvas from three stickers to one.
        PosterCreateFlyArtActivity.sticker_container.removeSticker(canvas().get(0));
        PosterCreateFlyArtActivity.sticker_container.removeSticker(canvas().get(0));
        tasks.forEach(Runnable::run);
        AppHarness.idle();
        // One undo returns to the state after the first removal, two stickers; a snapshot that
        // read the canvas only when its task ran would show one.
        editor.img_action_undo.performClick();
        assertEquals(2, canvas().size());
    }

    /**
     * Waits until the position is bound, because the panel's list fills in over later frames, and
     * then returns that row's item view.
     */
    private static View row(RecyclerView rows, int position) {
        AppHarness.idleUntil("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap in the window at the middle of the view: it reaches the view only where it shows. */
    private static void tap(View view) {
        // getLocationInWindow gives the view's offset in the window, so the touch lands at the
        // view's centre in root coordinates. A DOWN followed by an UP 50 ms later reads as a tap.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Fetched again on every call, so each check reflects the latest reorders and deletes.
     */
    private static List<EditableValue> canvas() {
        return PosterCreateFlyArtActivity.sticker_container.getStickers();
    }
}
