/*
 * Draws and measures IntEditableValue text stickers and DrawableStickerView images under a plain
 * Application. It checks text-size fitting, the ink added by styles, rebuilding zoomed text from a
 * TextItem snapshot, and image tint, opacity and colour taken from a StickerItem. The helper text
 * builds a 40 sp sticker and ink counts its opaque pixels, and the tests compare those counts.
 */
package stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A second sandbox (native graphics) cannot load PosterApplication's keys library again.
@Config(application = Application.class)
public class StickerClassesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Pixels per sp on the test display; the font sizes below are read in pixels and compared with
     * sp values times this factor.
     */
    private final float sp = context.getResources().getDisplayMetrics().scaledDensity;

    private IntEditableValue text(String s) {
        IntEditableValue t = new IntEditableValue(context);
        t.setText(s);
        t.setTextSize(40);
        t.setMaxTextSize(40);
        t.resizeText();
        return t;
    }

    /**
     * Counts pixels with alpha above 128 after drawing at the origin on a 1200 by 400 bitmap, a
     * rough measure of the ink the sticker lays down; anything drawn past the bitmap's edges is
     * not counted.
     */
    private static int ink(EditableValue sticker) {
        Bitmap bitmap = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        sticker.setPosition(0, 0);
        sticker.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += Color.alpha(bitmap.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void textShrinksToItsBoxAndKeepsMaxSizeWithout() {
        IntEditableValue free = text("A fairly long poster line");
        // With no box the size stays at the 40 sp maximum, converted to pixels.
        assertEquals(40 * sp, free.getFontSize(), 0.01f);

        IntEditableValue boxed = text("A fairly long poster line");
        // setStroke(200, 0) gives the sticker a 200-pixel-wide box, as the width assert shows, so
        // resizeText shrinks the font to fit it.
        boxed.setStroke(200, 0);
        boxed.resizeText();
        assertTrue(boxed.getFontSize() < 40 * sp);
        assertEquals(200, boxed.getWidth(), 0.5f);
        // Measured widths don't scale exactly with the size: in any box the line stays one line.
        for (int box = 100; box < 400; box++) {
            boxed.setStroke(box, 0);
            boxed.resizeText();
            // A height under one and a half font sizes means the text is still one line.
            assertTrue("box " + box, boxed.getHeight() < 1.5f * boxed.getFontSize());
        }
    }

    @Test
    public void boldItalicUnderlineAndStrikeAreDrawn() {
        int plain = ink(text("Sale"));
        IntEditableValue bold = text("Sale");
        // Mode 3 turns on both bold and italic, as the typeface checks confirm.
        bold.setBoldMode(3);
        assertTrue(bold.getTextTypeface().isBold() && bold.getTextTypeface().isItalic());
        assertTrue(ink(bold) > plain);
        IntEditableValue lined = text("Sale");
        lined.setUnderline(true);
        assertTrue(ink(lined) > plain);
        lined.setUnderline(false);
        lined.setStrike(true);
        assertTrue(ink(lined) > plain);
    }

    @Test
    public void snapshotOfZoomedTextRestoresSameBox() {
        IntEditableValue t = text("Grand opening");
        t.setScale(1.5f);
        t.setPosition(100, 300);
        // As textsFrom stores it and addTextStickerFromSaved rebuilds it: size times scale, in sp.
        TextItem item = new TextItem();
        item.setFontSize(t.getFontSize());
        item.setScale(t.getScale());
        item.setX(t.getPosition()[0]);
        item.setY(t.getPosition()[1]);
        IntEditableValue restored = text("Grand opening");
        // Worked example: a 40 sp sticker at scale 1.5 stores 40 × sp pixels and 1.5, so the
        // rebuilt sticker gets 40 × sp × 1.5 / sp = 60 sp at scale 1, and its height must match
        // the zoomed one within 2 pixels.
        restored.setTextSize(item.getFontSize() * item.getScale() / sp);
        restored.setMaxTextSize(item.getFontSize() * item.getScale() / sp);
        restored.resizeText();
        restored.setPosition(item.getX(), item.getY());
        assertEquals(t.getHeight(), restored.getHeight(), 2f);
        assertEquals(t.getCenterY(), restored.getCenterY(), 1f);
    }

    @Test
    public void imageTintOpacityAndItemColour() {
        Bitmap white = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        DrawableStickerView image = new DrawableStickerView(new BitmapDrawable(context.getResources(), white));
        Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.setPosition(0, 0);

        image.setColor(Color.RED);
        image.setOpacity(128);
        image.draw(new Canvas(out));
        // OR-ing in full alpha compares only the RGB part with red; the alpha is checked
        // separately against the 128 opacity.
        assertEquals(Color.RED, out.getPixel(5, 5) | 0xFF000000);
        assertEquals(128, Color.alpha(out.getPixel(5, 5)), 2);

        // -1 is 0xFFFFFFFF, which is white, so no visible tint remains; the draw at full opacity
        // covers the earlier result on the same bitmap.
        image.setColor(-1);
        image.setOpacity(255);
        image.draw(new Canvas(out));
        assertEquals(Color.WHITE, out.getPixel(5, 5));

        StickerItem item = new StickerItem();
        item.setColorFilter(Color.BLUE);
        // setItem takes the image's colour from the item's colour filter.
        image.setItem(item);
        assertEquals(Color.BLUE, image.getColor());
    }
}
