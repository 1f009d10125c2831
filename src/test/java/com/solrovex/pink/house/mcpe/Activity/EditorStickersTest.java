/*
 * Covers the art tool and the sticker edit panel on a blank 1:1 poster. editorWithTwoStickers
 * builds the editor from intent extras and opens the art categories. It adds a star from the first
 * category, either directly or through that category's see-more grid, then a heart from the
 * second, which leaves the heart selected. showTab switches the panel's pager and draws frames
 * until it settles. The tests then work the tab's controls and read the results from the sticker's
 * own values and from pixels of the rendered poster, all through the static sticker_container.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.colorpicker.LineColorPicker;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui2.StickerEditFragment;
import harness.AppHarness;
import stickers.DrawableStickerView;
import stickers.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class EditorStickersTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** A blank 1:1 poster with a star (row "Shapes") and then a heart (row "Love") from the art tool. */
    private static PosterCreateFlyArtActivity editorWithTwoStickers(boolean starFromSeeMore) {
        // These extras make a blank poster with a white background instead of a template. The wait
        // lasts until the container has a width, which it only gets once laid out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterCreateFlyArtActivity.class)
                .putExtra("ratio", "1:1").putExtra("loadUserFrame", true).putExtra("profile", "")
                .putExtra("hex", "#FFFFFF").putExtra("edit", false);
        PosterCreateFlyArtActivity editor = Robolectric.buildActivity(PosterCreateFlyArtActivity.class, intent).setup().get();
        AppHarness.idleUntil("the blank poster", () -> PosterCreateFlyArtActivity.sticker_container.getWidth() > 0);
        RecyclerView rows = openArt(editor);
        if (starFromSeeMore) {
            View seeMore = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seeMoreTextView);
            assertTrue(seeMore.isShown());
            seeMore.performClick();
            // The whole category opens in its own list, found by id once it has been added.
            AppHarness.idleUntil("the whole category", () -> editor.findViewById(R.id.category_recycler) != null);
            // Index 0 is the first sticker of the category; count 1 waits until that sticker is on
            // the canvas.
            tapSticker(editor.findViewById(R.id.category_recycler), 0, 1);
        } else {
            tapSticker(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView), 0, 1);
        }
        editor.findViewById(R.id.imageView).performClick();
        AppHarness.idle();
        // Position 1 is the second category, and its first sticker brings the canvas to two.
        tapSticker(openArt(editor).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView), 0, 2);
        return editor;
    }

    /**
     * Waits until the categories list is shown with both categories loaded, then lays it out so
     * its rows can be fetched.
     */
    private static RecyclerView openArt(PosterCreateFlyArtActivity editor) {
        editor.findViewById(R.id.itemArt).performClick();
        AppHarness.idleUntil("the sticker categories", () -> {
            RecyclerView rows = editor.findViewById(R.id.overlay_artwork);
            return rows != null && rows.isShown() && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });
        return layout(editor.findViewById(R.id.overlay_artwork));
    }

    /**
     * Lays the list out by hand at 1080 by 2000, so view holders exist for its first positions.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * count is the expected total on the canvas, not an increment, so the caller passes 1 for the
     * first sticker and 2 for the second.
     */
    private static void tapSticker(RecyclerView stickers, int index, int count) {
        layout(stickers).findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.imageView).performClick();
        AppHarness.idleUntil("sticker " + count, () -> PosterCreateFlyArtActivity.sticker_container.getStickers().size() == count);
    }

    /** Taps the sticker panel's tab, draws frames (as the system would) until the pager has settled, and returns the tab's view. */
    private static View showTab(PosterCreateFlyArtActivity editor, int tab) {
        RecyclerView strip = editor.findViewById(R.id.tab_recycler);
        strip.findViewHolderForAdapterPosition(tab).itemView.performClick();
        StickerEditFragment panel = (StickerEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.frame_tools);
        View decor = editor.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // framesThere is an array so the lambda can change it. Because of &&, it only grows once
        // the pager's scrollX equals tab times its width, for example 720 for tab 2 on a 360-wide
        // pager. Three such checks are needed before the wait ends.
        int[] framesThere = {0};
        AppHarness.idleUntil("tab " + tab, () -> {
            // Drawing the whole window on each check plays the frames the system would draw, and
            // these frames move the pager's scroll.
            decor.draw(new Canvas(frame));
            return panel.viewPager.getScrollX() == tab * panel.viewPager.getWidth() && ++framesThere[0] > 2;
        });
        // Returns the view of the fragment that the tab adapter gives for this position; its
        // controls are then looked up by id.
        return panel.tabAdapter.createFragment(tab).getView();
    }

    private static DrawableStickerView sticker(int index) {
        return (DrawableStickerView) PosterCreateFlyArtActivity.sticker_container.getStickers().get(index);
    }

    /**
     * Renders the whole poster and reads one pixel at the sticker's centre plus an offset in
     * poster pixels.
     */
    private static int pixelAt(DrawableStickerView sticker, float dx, float dy) {
        Bitmap poster = PosterCreateFlyArtActivity.sticker_container.createPosterBitmap();
        return poster.getPixel((int) (sticker.getCenterX() + dx), (int) (sticker.getCenterY() + dy));
    }

    /** Two stickers from two categories are added, and each sticker tab edits the selected one. */
    @Test
    public void stickersAreAddedAndEdited() throws Exception {
        PosterCreateFlyArtActivity editor = editorWithTwoStickers(true);
        DrawableStickerView heart = sticker(1);
        assertEquals(heart, PosterCreateFlyArtActivity.sticker_container.getCurrentSticker());
        assertNotEquals(sticker(0).getStickerItem().getPath(), heart.getStickerItem().getPath());
        assertTrue(new File(heart.getStickerItem().getPath()).isFile());
        // The untinted centre colour is kept, so the test can show that removing the colour filter
        // brings it back.
        int heartColour = pixelAt(heart, 0, 0);

        ((SeekBar) showTab(editor, 0).findViewById(R.id.rotation_seekbar)).setProgress(45);
        // The rotation slider's progress is the angle in degrees.
        assertEquals(45f, heart.getRotation(), 0f);
        float scale = heart.getScale();
        showTab(editor, 1).findViewById(R.id.btn_plus).performClick();
        // The plus button multiplies the scale by 1.05, checked to within 1e-4.
        assertEquals(scale * 1.05f, heart.getScale(), 1e-4f);
        SeekBar opacity = showTab(editor, 2).findViewById(R.id.shadow_seekbar);
        // Opacity takes the slider's progress as it is; 255 then restores full opacity, so later
        // pixel checks see the tint alone.
        opacity.setProgress(200);
        assertEquals(200f, heart.getOpacityValue(), 0f);
        opacity.setProgress(255);

        View colour = showTab(editor, 3);
        // The palette needs a width before a position can be selected in it.
        AppHarness.idleUntil("the palette", () -> colour.findViewById(R.id.picker).getWidth() > 0);
        ((LineColorPicker) colour.findViewById(R.id.picker)).setSelectedColorPosition(14);
        assertEquals(Color.GREEN, pixelAt(heart, 0, 0));
        // half sits just inside the sticker's half width, so the offset (-half, -half) is near its
        // top-left corner. The white background shows there, which proves the tint covers only
        // drawn pixels.
        float half = heart.getWidth() / 2 - 2;
        assertEquals(Color.WHITE, pixelAt(heart, -half, -half));
        AppHarness.screenshot(editor, "tinted_rotated_sticker");
        // The StickerItem built by textsFrom must carry the tint and the rotation the tabs set.
        StickerItem kept = (StickerItem) editor.textsFrom(heart, true);
        assertEquals(Color.GREEN, kept.getColorFilter());
        assertEquals(45f, kept.getRotation(), 0f);

        // The add-colour dialog, confirmed with its default choice, tints the sticker's centre
        // black.
        colour.findViewById(R.id.img_add_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals(Color.BLACK, pixelAt(heart, 0, 0));
        // Remove clears the filter, and the centre goes back to its first colour.
        colour.findViewById(R.id.img_remove_color).performClick();
        assertNull(heart.getDrawable().getColorFilter());
        assertEquals(heartColour, pixelAt(heart, 0, 0));
    }

    /**
     * On opening a tab the slider takes the selected sticker's value without sending it back, and
     * the next step goes on from there.
     */
    @Test
    public void tabsFollowTheSelectedSticker() {
        PosterCreateFlyArtActivity editor = editorWithTwoStickers(false);
        DrawableStickerView star = sticker(0);
        // The heart is selected after it is added, so the first two tabs give it rotation 90 and
        // opacity 200.
        DrawableStickerView heart = sticker(1);
        ((SeekBar) showTab(editor, 0).findViewById(R.id.rotation_seekbar)).setProgress(90);
        ((SeekBar) showTab(editor, 2).findViewById(R.id.shadow_seekbar)).setProgress(200);
        // Opening another tab in between makes tab 2 open again, so its slider has to load the
        // heart's 200 without writing it back; plus then gives 201.
        showTab(editor, 1);
        showTab(editor, 2).findViewById(R.id.btn_plus).performClick();
        assertEquals(201f, heart.getOpacityValue(), 0f);
        showTab(editor, 1);
        // Rotation likewise carries on from 90, so one clockwise step gives 91.
        showTab(editor, 0).findViewById(R.id.btn_rotation_clock).performClick();
        assertEquals(91f, heart.getRotation(), 0f);

        // The current sticker, the heart, moves down by twice the star's height, so the star's
        // centre is no longer under it; the contains check confirms this.
        PosterCreateFlyArtActivity.sticker_container.moveCurrentSticker(0, star.getHeight() * 2);
        float x = star.getCenterX();
        float y = star.getCenterY();
        assertFalse(heart.contains(x, y));
        // A DOWN and an UP at the star's centre select the star.
        PosterCreateFlyArtActivity.sticker_container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        PosterCreateFlyArtActivity.sticker_container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
        showTab(editor, 1);
        showTab(editor, 0).findViewById(R.id.btn_rotation_clock).performClick();
        // The star was never rotated, so one step gives it 1, while the heart stays at 91.
        assertEquals(1f, star.getRotation(), 0f);
        assertEquals(91f, heart.getRotation(), 0f);
    }
}
