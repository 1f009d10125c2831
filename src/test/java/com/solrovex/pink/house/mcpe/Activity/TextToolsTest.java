/*
 * Drives the poster editor on a blank poster. Texts are added through the text tool's dialog, then
 * the text panel's tabs change the selected text. MainEditFragment holds those tabs as a ViewPager
 * and a tab adapter. openEditorWith must run first in every test, because it sets editor and
 * canvas, which tap, tab, click and text read. Checks go both to the IntEditableValue sticker and
 * to its getTextItem model, so a tool must update both.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.colorpicker.LineColorPicker;
import com.solrovex.pink.house.mcpe.model.TabItem;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ui2.MainEditFragment;
import harness.AppHarness;
import stickers.EditableValue;
import stickers.IntEditableValue;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {
    /**
     * Set by openEditorWith; canvas is the static sticker_container of the editor that was just
     * started.
     */
    private PosterCreateFlyArtActivity editor;
    private StickerView canvas;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** Opens the editor on a blank poster ("create own") and adds each text through the text tool's dialog. */
    private void openEditorWith(String... texts) {
        DashBoardActivity dashBoard = AppHarness.openHome();
        // "Create own" and then save on the dashboard start the editor on a blank poster.
        dashBoard.findViewById(R.id.tvCreate).performClick();
        AppHarness.idle();
        dashBoard.findViewById(R.id.ivSave).performClick();
        editor = AppHarness.startNext(dashBoard);
        // Waits for a non-zero width so that taps at canvas coordinates land inside the laid-out
        // view.
        AppHarness.idleUntil("the blank poster", () -> PosterCreateFlyArtActivity.sticker_container != null
                && PosterCreateFlyArtActivity.sticker_container.getWidth() > 0);
        canvas = PosterCreateFlyArtActivity.sticker_container;
        // Every text is added by the same tap, text button and dialog steps, so texts appear in
        // getStickers() in argument order.
        for (String text : texts) {
            tap(2, 2);
            editor.findViewById(R.id.itemText).performClick();
            answerDialog(text, R.id.btnAddTextSDialog);
        }
    }

    /** Types into the text dialog, presses the button and returns the text it opened with. */
    private static String answerDialog(String text, int button) {
        // Reads whatever dialog was shown last, so it must be called right after the action that
        // opens the text dialog. The text shown before typing is returned, so an edit dialog can
        // be checked for its starting text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.auto_fit_edit_text);
        String shown = input.getText().toString();
        input.setText(text);
        dialog.findViewById(button).performClick();
        AppHarness.idle();
        return shown;
    }

    /**
     * Sends a down and an up with the same time and point straight to the canvas, then idles so
     * handlers posted by the touch run before the next step.
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
    }

    /** Shows a tab of the text panel and returns its view. */
    private View tab(int position) {
        MainEditFragment panel = (MainEditFragment) editor.getSupportFragmentManager().findFragmentById(R.id.frame_tools);
        panel.viewPager.setCurrentItem(position);
        AppHarness.idle();
        return ((TabItem) panel.tabAdapter.getTabs().get(position)).getFragment().getView();
    }

    /**
     * Presses the button the given number of times and idles only once, after the last press.
     */
    private void click(View tab, int id, int times) {
        for (int i = 0; i < times; i++) {
            tab.findViewById(id).performClick();
        }
        AppHarness.idle();
    }

    private IntEditableValue text(int i) {
        return (IntEditableValue) canvas.getStickers().get(i);
    }

    /**
     * Counts exact ARGB matches only, so blended edge pixels of the text are not counted; for the
     * green text only pixels equal to the parsed green count.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            n += pixel == color ? 1 : 0;
        }
        return n;
    }

    /** Texts added and edited through the dialog; each tool of the text panel changes the selected text. */
    @Test
    public void textToolsChangeTheSelectedText() throws Exception {
        openEditorWith("Hello");
        tap(2, 2);
        editor.findViewById(R.id.itemText).performClick();
        // Cancel must not add a sticker, whatever was typed.
        answerDialog("Nothing", R.id.btnCancelDialog);
        assertEquals(1, canvas.getStickers().size());
        tap(2, 2);
        editor.findViewById(R.id.itemText).performClick();
        answerDialog("World", R.id.btnAddTextSDialog);
        assertEquals(2, canvas.getStickers().size());
        IntEditableValue world = text(1);
        // The stored text carries a trailing space after the typed word. A new text starts black
        // with alignment 2, the centre code.
        assertEquals("World ", world.getText());
        assertEquals(Color.BLACK, world.getTextColor());
        assertEquals(2, world.getTextItem().getAlignment());

        // Two taps on the text's centre open its edit dialog with the current text. The all-blank
        // answer is then rejected and the text kept.
        tap(world.getCenterX(), world.getCenterY());
        tap(world.getCenterX(), world.getCenterY());
        assertEquals("World ", answerDialog("  ", R.id.btnAddTextSDialog));
        assertEquals("World ", world.getText());
        // The edit button on tab 0 opens the same dialog, and here a non-blank answer replaces the
        // text.
        click(tab(0), R.id.btn_edit_text, 1);
        answerDialog("Earth", R.id.btnAddTextSDialog);
        assertEquals("Earth ", world.getText());

        // The width is kept so the font change can be shown to re-measure the text box.
        float width = world.getWidth();
        RecyclerView fonts = tab(1).findViewById(R.id.font_recycler);
        fonts.measure(0, 0);
        fonts.layout(0, 0, 2000, 200);
        // The font list is laid out so the holder at position 2 exists; its font name is checked
        // right after.
        fonts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.font_text).performClick();
        assertEquals("ComingSoon.ttf", world.getTextItem().getFontName());
        assertNotEquals(width, world.getWidth(), 0.5f);

        int green = Color.parseColor("#00ff00");
        ((LineColorPicker) tab(2).findViewById(R.id.picker)).setSelectedColorPosition(14);
        // Tabs 4 and 5 are set to give the text a shadow; the pixel scan further down checks that
        // a reddish shadow is drawn.
        click(tab(4), R.id.btn_plus, 6);
        ((LineColorPicker) tab(5).findViewById(R.id.picker)).setSelectedColorPosition(27);
        assertEquals(green, world.getTextColor());
        assertEquals(green, world.getTextItem().getColor());
        // The first text keeps its black colour, since the tools only touch the selected sticker.
        assertEquals(Color.BLACK, text(0).getTextColor());
        Bitmap poster = canvas.createPosterBitmap();
        assertTrue(countPixels(poster, green) > 50);
        int shadowed = 0;
        // Scans the row through the text's centre. A pixel counts as shadow when its red exceeds
        // green by more than 40 and blue by more than 20. For example (200, 50, 60) counts, while
        // the green text and black pixels do not.
        for (int x = 0; x < poster.getWidth(); x++) {
            int p = poster.getPixel(x, (int) world.getCenterY());
            shadowed += Color.red(p) > Color.green(p) + 40 && Color.red(p) > Color.blue(p) + 20 ? 1 : 0;
        }
        assertTrue("a red shadow is drawn", shadowed > 0);
        AppHarness.screenshot(editor, "text-tools");

        click(tab(3), R.id.btnUnderlineFont, 1);
        click(tab(3), R.id.btnStrickFont, 1);
        assertTrue(world.underline && world.strike);
        // The product is 1 only when both the underline and strike codes are 1.
        assertEquals(1, world.getTextItem().getUnderline() * world.getTextItem().getStrike());
        click(tab(6), R.id.btn_minus, 1);
        assertEquals(254, world.getOpacity());
        click(tab(7), R.id.btn_rotation_clock, 1);
        assertEquals(1f, world.getRotation(), 0.01f);
        float scale = world.getScale();
        click(tab(8), R.id.btn_plus, 1);
        assertTrue(world.getScale() > scale);
        // The first text must stay unrotated after the rotation tool acts on the second.
        assertEquals(0f, text(0).getRotation(), 0.01f);
    }

    /** Bold/italic merge into the style codes 0-3 and alignment codes 1 left, 2 centre, 3 right; the style tab follows the selection. */
    @Test
    public void styleAndAlignmentCodesFollowTheSelection() {
        openEditorWith("Hello", "Hi");
        IntEditableValue hi = text(1);
        View style = tab(3);
        // Each row is the boldMode, bold and italic values expected after the matching button.
        // Bold gives 1. Adding italic gives 3. Pressing bold again leaves italic only, which is 2.
        // So 0 is neither style, 1 bold, 2 italic and 3 both.
        int[][] expect = {{1, 1, 0}, {3, 1, 1}, {2, 0, 1}};
        int[] buttons = {R.id.btnBoldFont, R.id.btnItalicFont, R.id.btnBoldFont};
        for (int i = 0; i < 3; i++) {
            click(style, buttons[i], 1);
            assertEquals(expect[i][0], hi.boldMode);
            assertEquals(expect[i][1], hi.getTextItem().getBold());
            assertEquals(expect[i][2], hi.getTextItem().getItalic());
        }
        int[] aligns = {R.id.img_left_alignment, R.id.img_right_alignment, R.id.img_center_alignment};
        // The order left, right, centre makes every click change the value: 1, then 3, then 2.
        int[] codes = {1, 3, 2};
        for (int i = 0; i < 3; i++) {
            click(style, aligns[i], 1);
            assertEquals(codes[i], hi.getTextItem().getAlignment());
        }

        EditableValue hello = text(0);
        // Tapping just inside hello's left edge at its vertical centre selects hello; the next
        // assert confirms it is the current sticker.
        tap(hello.getPosition()[0] + 3, hello.getCenterY());
        assertEquals(hello, canvas.getCurrentSticker());
        click(style, R.id.btnBoldFont, 1);
        // Bold applies only to hello, which goes from 0 to 1, while hi keeps its italic-only code
        // 2.
        assertEquals(1, ((IntEditableValue) hello).boldMode);
        assertEquals(2, hi.boldMode);
        // Back on the italic text, the toggles show its italic on and bold off.
        tap(hi.getCenterX(), hi.getCenterY());
        // With hi selected again, italic switches off from hi's own state and leaves 0; a toggle
        // state kept from hello would give a different code.
        click(style, R.id.btnItalicFont, 1);
        assertEquals(0, hi.boldMode);
    }

    /** Nudges move the selected text by 2 px; letter spacing is in hundredths of an em and line spacing 1 + tenths, kept through undo. */
    @Test
    public void nudgeAndSpacing() {
        openEditorWith("Hello\nWorld");
        IntEditableValue text = text(0);
        int[] ids = {R.id.btn_move_left, R.id.btn_move_right, R.id.btn_move_down, R.id.btn_move_up};
        // Expected offsets per button: left -2 in x, right +2 in x, down +2 in y, up -2 in y. The
        // position is cloned first, so the before values cannot change with the move, whether or
        // not getPosition returns a live array.
        float[][] moves = {{-2, 0}, {2, 0}, {0, 2}, {0, -2}};
        for (int i = 0; i < 4; i++) {
            float[] before = text.getPosition().clone();
            click(tab(0), ids[i], 1);
            assertEquals(before[0] + moves[i][0], text.getPosition()[0], 0.01f);
            assertEquals(before[1] + moves[i][1], text.getPosition()[1], 0.01f);
        }

        // Undo snapshots are taken on each change, not later on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        float width = text.getWidth();
        float height = text.getHeight();
        // Five plus steps of a hundredth of an em give a letter spacing of 0.05. On tab 10, five
        // steps of a tenth give a line spacing of 1 + 0.5 = 1.5.
        click(tab(9), R.id.btn_plus, 5);
        assertEquals(0.05f, text.getLetterSpacing(), 1e-4f);
        assertTrue(text.getWidth() > width);
        click(tab(10), R.id.btn_plus, 5);
        assertEquals(1.5f, text.getLineSpacing(), 1e-4f);
        assertTrue(text.getHeight() > height);
        // The minus step is undone, so both spacings must come back as 0.05 and 1.5. The sticker
        // is read again from the canvas rather than through text.
        click(tab(9), R.id.btn_minus, 1);
        editor.findViewById(R.id.img_action_undo).performClick();
        AppHarness.idle();
        IntEditableValue restored = text(0);
        assertEquals(0.05f, restored.getLetterSpacing(), 1e-4f);
        assertEquals(1.5f, restored.getLineSpacing(), 1e-4f);
    }
}
