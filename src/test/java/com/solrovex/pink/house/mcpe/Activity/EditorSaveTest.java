/*
 * Checks the editor's save path from end to end. It covers the PNG written to the poster folder
 * under DCIM, the template rows stored for the design, the share screen and the content URI it
 * hands out, and reopening a saved design. It also covers two failures: an ad that fails to show,
 * and a folder that cannot be made. save() is the shared step: it presses save and waits until the
 * editor asks for the share activity, whose "uri" extra is the written file. Posters are compared
 * by assertSamePoster on a sparse grid of pixels, and the static database instance is cleared
 * around every test.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.FullScreenAdStandIn;
import com.solrovex.pink.house.mcpe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import database.TemplateDatabase;
import database.TemplateRecord;
import harness.AppHarness;
import stickers.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** The database helper is a process-wide singleton; each test starts (and leaves) with none, as a new process would. */
    @Before
    @After
    public void newProcess() throws Exception {
        // Reflection reaches the private static field, and setting it to null drops any helper
        // kept from an earlier test.
        Field instance = TemplateDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the home's first poster and saves it; returns the saved poster once the share screen is asked for. */
    private static Bitmap save(PosterCreateFlyArtActivity editor) {
        editor.findViewById(R.id.img_save).performClick();
        // The share activity is only queued, not started, so peeking at its intent is enough to
        // read the path.
        AppHarness.idleUntil("the share screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        File png = new File(shadowOf(editor).peekNextStartedActivity().getStringExtra("uri"));
        // The file must sit directly in the poster folder inside the public DCIM directory,
        // compared by its parent File.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FlyArt Poster"),
                png.getParentFile());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /**
     * Compares widths, then pixels on a grid that starts at 5 and steps by a seventh of each side.
     * For a width of 1080 the step is 154, so x takes 5, 159, 313 and so on up to 929, which is
     * seven columns. Heights are checked only through the sampled pixels. Both sides need at least
     * 7 pixels, or the step is 0 and the loop never ends.
     */
    private static void assertSamePoster(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        for (int x = 5; x < expected.getWidth(); x += expected.getWidth() / 7) {
            for (int y = 5; y < expected.getHeight(); y += expected.getHeight() / 7) {
                assertEquals("pixel " + x + "," + y, expected.getPixel(x, y), actual.getPixel(x, y));
            }
        }
    }

    /** Save writes the poster PNG, one template row with its texts and sticker, then opens the share screen. */
    @Test
    public void saveWritesPosterAndDesignThenShares() throws Exception {
        PosterCreateFlyArtActivity editor = EditorLayersTest.openPoster();
        // The poster as rendered before saving is the reference for the saved file, the share
        // screen's image and the shared stream.
        Bitmap shown = PosterCreateFlyArtActivity.sticker_container.createPosterBitmap();
        Bitmap saved = save(editor);
        assertSamePoster(shown, saved);

        // USER rows are saved designs; one save makes one row, and the files for its preview and
        // image must exist.
        TemplateDatabase db = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication());
        List<TemplateRecord> rows = db.getTemplatesByType("USER");
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0).getPreview()).isFile());
        assertTrue(new File(rows.get(0).getImagePath()).isFile());
        // The first template's three stickers are two texts and one sticker, and each is stored
        // with the row.
        assertEquals(2, db.getTextItems(rows.get(0).getId()).size());
        List<StickerItem> stickers = db.getComponents(rows.get(0).getId(), "STICKER");
        assertEquals(1, stickers.size());
        assertTrue(new File(stickers.get(0).getSavedPath()).isFile());

        // startNext builds the queued share activity, so its poster view can be read.
        ShareImageFlyArtActivity share = AppHarness.startNext(editor);
        Bitmap onShare = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivPoster)).getDrawable()).getBitmap();
        assertSamePoster(saved, onShare);

        // Share hands the chooser a content URI of the saved PNG, which the receiving app opens.
        share.findViewById(R.id.tvShare).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The FileProvider is created by hand so the content resolver can open the URI taken from
        // EXTRA_STREAM.
        Robolectric.buildContentProvider(FileProvider.class).create();
        try (InputStream in = share.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertSamePoster(saved, BitmapFactory.decodeStream(in));
        }
    }

    /** A rewarded interstitial that fails to show still leads to the share screen. */
    @Test
    public void shareOpensWhenTheAdFailsToShow() {
        // The flag is static and shared across tests, so it is reset in finally even if save's
        // wait fails; save returning at all shows the share screen was asked for.
        FullScreenAdStandIn.failToShow = true;
        try {
            save(EditorLayersTest.openPoster());
        } finally {
            FullScreenAdStandIn.failToShow = false;
        }
    }

    /** The editor started with Temp_Type MY_TEMP and position 0 shows the saved design, on its image or its colour. */
    @Test
    public void savedDesignReopens() {
        reopens(false);
    }

    @Test
    public void savedColourDesignReopens() {
        reopens(true);
    }

    /**
     * In the colour case, the background tool's colour picker is confirmed with its default choice
     * before saving, so the saved design has a colour background instead of an image.
     */
    private static void reopens(boolean colour) {
        PosterCreateFlyArtActivity editor = EditorLayersTest.openPoster();
        if (colour) {
            editor.findViewById(R.id.itemBackground).performClick();
            AppHarness.idle();
            editor.findViewById(R.id.btnColorPicker).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.idle();
        }
        Bitmap saved = save(editor);
        // MY_TEMP with position 0 opens the first user design, here the one just saved.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), PosterCreateFlyArtActivity.class)
                .putExtra("Temp_Type", "MY_TEMP").putExtra("position", 0);
        Robolectric.buildActivity(PosterCreateFlyArtActivity.class, reopen).setup();
        // sticker_container is read again after the new activity is built; its three stickers are
        // the saved design's two texts and one sticker.
        AppHarness.idleUntil("the saved stickers", () -> PosterCreateFlyArtActivity.sticker_container.getStickers().size() == 3);
        // One more idle after the count lets remaining queued work finish before the render is
        // compared.
        AppHarness.idle();
        assertSamePoster(saved, PosterCreateFlyArtActivity.sticker_container.createPosterBitmap());
    }

    /** A poster folder that cannot be made: save says so and closes its wait dialog. */
    @Test
    public void saveWithoutFolderSaysSo() throws Exception {
        PosterCreateFlyArtActivity editor = EditorLayersTest.openPoster();
        // Its name links to a place under a plain file, where no folder can be made.
        Path dcim = Files.createDirectories(Files.createTempDirectory("storage").resolve(Environment.DIRECTORY_DCIM));
        Files.createSymbolicLink(dcim.resolve("FlyArt Poster"), Files.createTempFile("plain", "").resolve("x"));
        // The public directories are pointed at the temporary root, so DCIM resolves to the
        // directory made above.
        ShadowEnvironment.setExternalStoragePublicDirectory(dcim.getParent());
        editor.findViewById(R.id.img_save).performClick();
        // Both conditions must hold at once: the folder error toast is showing and no progress
        // dialog is still open, so a wait dialog left showing fails the test.
        AppHarness.idleUntil("the message", () -> editor.getString(R.string.create_dir_err).equals(ShadowToast.getTextOfLatestToast())
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
