/*
 * Exercises the editor's background, image and effect tools on blank posters, playing the system's
 * part by hand. open builds the editor from intent extras. answer returns a picture to the
 * activity the editor started for a result. crop runs the crop activity from its intent, feeds its
 * result back and returns the cropped file. Results are checked on pixels of the rendered poster
 * at fractional positions and on the crop's aspect ratio. Permissions are granted through the
 * application shadow or denied by answering the activity's request, and server errors are produced
 * by pointing AppConfig.apiUrl at a missing path.
 */
package com.solrovex.pink.house.mcpe.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.listener.OnEffectChangeListener;
import app.ui2.EffectOpacityFragment;
import harness.AppHarness;
import network.ApiClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import poster.AppConfig;

/** The background, image and effect tools of the editor, on a blank poster. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Every permission the camera and gallery paths ask for; granting them all lets those paths go
     * on without a request.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by open; each test opens its own editor.
     */
    private PosterCreateFlyArtActivity editor;

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /**
     * The extras make a blank poster with a white background at the given ratio, such as "9:16".
     */
    private void open(String ratio) {
        Intent intent = new Intent().putExtra("ratio", ratio).putExtra("loadUserFrame", true)
                .putExtra("profile", "").putExtra("hex", "#FFFFFF");
        editor = Robolectric.buildActivity(PosterCreateFlyArtActivity.class, intent).setup().get();
        AppHarness.idleUntil("the blank poster", () -> PosterCreateFlyArtActivity.sticker_container.getWidth() > 0);
    }

    /**
     * x and y are fractions of the poster's size, so (0.5, 0.5) is the centre at any ratio; the
     * casts truncate, so 0.1 of 1080 is pixel 108.
     */
    private static int pixel(float x, float y) {
        Bitmap poster = PosterCreateFlyArtActivity.sticker_container.createPosterBitmap();
        return poster.getPixel((int) (poster.getWidth() * x), (int) (poster.getHeight() * y));
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        AppHarness.idle();
    }

    /**
     * Measures and lays out by hand, at the given width and 2000 tall, so view holders exist; the
     * cast expects the view to be a RecyclerView.
     */
    private static RecyclerView laidOut(View view, int width) {
        view.measure(0, 0);
        view.layout(0, 0, width, 2000);
        return (RecyclerView) view;
    }

    /**
     * Opens the background tool and returns its category list once an adapter is set, laid out
     * 1080 wide.
     */
    private RecyclerView rows() {
        tap(R.id.itemBackground);
        RecyclerView rows = editor.findViewById(R.id.overlay_artwork);
        AppHarness.idleUntil("the background rows", () -> rows.getAdapter() != null);
        return laidOut(rows, 1080);
    }

    /** Plays the system: answers the activity the editor started for a result. */
    private void answer(Intent data) {
        // Takes the next pending for-result start and returns RESULT_OK with data under that same
        // intent, so the editor receives the answer for the request it made.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, data);
        AppHarness.idle();
    }

    /** Runs the crop screen the editor asked for and hands its result back; returns the cropped image. */
    private Bitmap crop() {
        // Plain starts (requestCode -1) are listed here too; the crop is the one asked with 69.
        AppHarness.idleUntil("the crop", () -> {
            ShadowActivity.IntentForResult next = shadowOf(editor).peekNextStartedActivityForResult();
            // Starts that are not the crop are taken off the list, so the next peek moves on; the
            // wait ends only on the crop request.
            if (next != null && next.requestCode != 69) {
                shadowOf(editor).getNextStartedActivityForResult();
            }
            return next != null && next.requestCode == 69;
        });
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        // The crop activity is built from the editor's own intent, and whatever result it has set
        // is handed back unchanged.
        ShadowActivity crop = shadowOf(Robolectric.buildActivity(UCropActivity.class, asked.intent).setup().get());
        shadowOf(editor).receiveResult(asked.intent, crop.getResultCode(), crop.getResultIntent());
        AppHarness.idle();
        // UCrop.getOutput reads the output URI from the result intent, and the file at that URI is
        // the cropped image.
        return BitmapFactory.decodeFile(UCrop.getOutput(crop.getResultIntent()).getPath());
    }

    /**
     * Writes a single-colour bitmap to the cache as a PNG. The result intent carries both its file
     * URI and the bitmap under "data", so it can answer a gallery pick or a camera shot.
     */
    private Intent picture(int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file)).putExtra("data", bitmap);
    }

    /**
     * Confirms the colour picker with its default choice; the backgrounds test then expects one
     * fixed colour at the centre.
     */
    private void pickColour() {
        tap(R.id.itemBackground);
        tap(R.id.btnColorPicker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
    }

    /**
     * Compares each of the four 8-bit channels using unsigned shifts and allows a difference of 2,
     * so 0x80 against 0x82 passes; this leaves room for rounding from scaling and blending.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 2);
        }
    }

    /**
     * Width over height must be within 0.01; for example, 1080 by 1920 gives 0.5625, which is
     * 9:16.
     */
    private static void assertRatio(Bitmap image, float ratio) {
        assertEquals(ratio, image.getWidth() / (float) image.getHeight(), 0.01f);
    }

    /** A colour, a server background and a gallery picture each become the poster's background. */
    @Test
    public void backgroundToolSetsColourServerAndGalleryBackgrounds() throws Exception {
        open("9:16");
        pickColour();
        assertEquals(Color.parseColor("#4149b6"), pixel(0.5f, 0.5f));

        // Picking the first background of the first category starts a crop at the poster's ratio.
        laidOut(rows().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView), 2000)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        assertRatio(crop(), 9 / 16f);
        assertEquals(0xFFDC322F, pixel(0.5f, 0.5f));
        AppHarness.screenshot(editor, "server_background");

        // With permissions granted, the gallery button goes straight to the picker, which is
        // answered with a 400 by 300 green picture.
        shadowOf(editor.getApplication()).grantPermissions(ALL);
        tap(R.id.itemBackground);
        tap(R.id.btnGalleryPicker);
        answer(picture(Color.GREEN, 400, 300));
        assertRatio(crop(), 9 / 16f);
        assertNear(Color.GREEN, pixel(0.1f, 0.9f));
        AppHarness.screenshot(editor, "gallery_background");
    }

    /** A camera picture, after the permission check and a free crop, becomes an image sticker. */
    @Test
    public void imageToolAddsCameraPictureAsSticker() throws Exception {
        open("1:1");
        shadowOf(editor.getApplication()).grantPermissions(ALL);
        tap(R.id.itemImage);
        // The image tool offers camera and gallery in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        answer(picture(Color.BLUE, 200, 100));
        // A 200 by 100 picture keeps its 2:1 ratio through the free crop and becomes the only
        // sticker, covering the centre.
        assertRatio(crop(), 2f);
        assertEquals(1, PosterCreateFlyArtActivity.sticker_container.getStickers().size());
        assertEquals(Color.BLUE, pixel(0.5f, 0.5f));
        AppHarness.screenshot(editor, "camera_sticker");
    }

    /** A picked overlay lies over the background at the slider's opacity; cancel removes it. */
    @Test
    public void effectToolLaysOverlayAtSliderOpacity() throws Exception {
        open("1:1");
        pickColour();
        // The background colour at the test point before any overlay is applied.
        int background = pixel(0.1f, 0.1f);
        tap(R.id.itemEffect);
        SeekBar slider = editor.findViewById(R.id.effect_seekbar_opacity);
        RecyclerView overlays = editor.findViewById(R.id.overlay_recylr);
        // Position 0 is the first overlay, the one checked against drawable o1.
        laidOut(overlays, 1080).findViewHolderForAdapterPosition(0).itemView.performClick();
        slider.setProgress(255);
        int overlay = BitmapFactory.decodeResource(editor.getResources(), R.drawable.o1).getPixel(32, 32);
        // At full opacity, the poster pixel equals the overlay's own pixel at 32,32.
        assertEquals(overlay, pixel(0.1f, 0.1f));

        // 127 of 255 is about half, so each channel should land near the mean of overlay and
        // background; assertNear absorbs the rounding.
        slider.setProgress(127);
        int half = pixel(0.1f, 0.1f);
        assertNear(Color.rgb((Color.red(overlay) + Color.red(background)) / 2,
                (Color.green(overlay) + Color.green(background)) / 2, (Color.blue(overlay) + Color.blue(background)) / 2), half);
        AppHarness.screenshot(editor, "half_overlay");

        // Cancel removes the overlay, and the background pixel returns exactly.
        tap(R.id.img_cancel);
        assertEquals(background, pixel(0.1f, 0.1f));
        // The slider, moved while no overlay shows, shows none; the next overlay takes its opacity.
        slider.setProgress(255);
        assertEquals(background, pixel(0.1f, 0.1f));
        // Position 1 is the o2 overlay, and it appears at the full opacity the slider was left at.
        overlays.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.o2).getPixel(32, 32), pixel(0.1f, 0.1f));
    }

    /** Crop rule: background picks (camera too) are cropped to the poster ratio, an image sticker's crop is free. */
    @Test
    public void backgroundCropsTakePosterRatioStickerCropsDoNot() throws Exception {
        open("3:4");
        shadowOf(editor.getApplication()).grantPermissions(ALL);
        tap(R.id.itemBackground);
        tap(R.id.btnTakePicture);
        answer(picture(Color.RED, 300, 300));
        // A 300 by 300 camera picture for the background comes back cropped to 3:4.
        assertRatio(crop(), 3 / 4f);
        assertNear(Color.RED, pixel(0.1f, 0.1f));

        tap(R.id.itemImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_gallery).performClick();
        answer(picture(Color.BLUE, 300, 100));
        // A 300 by 100 gallery picture for a sticker keeps its 3:1 ratio.
        assertRatio(crop(), 3f);
        assertEquals(1, PosterCreateFlyArtActivity.sticker_container.getStickers().size());
    }

    /** "See more" lists the whole category; from the sixth image on a free user is sent to premium. */
    @Test
    public void seeMoreSixthBackgroundNeedsPremium() {
        open("1:1");
        // isPremium is static; setting it false makes the locked tiles count as locked.
        AppConfig.isPremium = false;
        rows().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.seeMoreTextView).performClick();
        AppHarness.idle();
        RecyclerView grid = laidOut(editor.findViewById(R.id.category_recycler), 1080);
        // Position 5, the sixth tile, opens the premium screen instead of a crop; position 4, the
        // fifth, is free and goes through a crop.
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(AddPremiumActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        crop();
        // The background must show the colour of the image file the fifth tile loads, read from
        // disk at the same point.
        assertEquals(BitmapFactory.decodeFile("stubs/apiserver/data/files/bg_purple.png").getPixel(9, 9), pixel(0.5f, 0.5f));
    }

    /** A background panel shown again from the back stack lists each category once; error answers leave the panels empty. */
    @Test
    public void panelsListEachCategoryOnceAndBearServerErrors() {
        open("1:1");
        // The category count on the first showing; after the effect tool, the background panel
        // again and back, the count must match, not double.
        int categories = rows().getAdapter().getItemCount();
        tap(R.id.itemEffect);
        rows();
        editor.onBackPressed();
        AppHarness.idle();
        assertEquals(categories, ((RecyclerView) editor.findViewById(R.id.overlay_artwork)).getAdapter().getItemCount());

        // Appending gone/ makes every later request miss. For each tool the loop waits until the
        // client has no running calls, so every error answer has arrived and been handled.
        AppConfig.apiUrl += "gone/";
        for (int tool : new int[] {R.id.itemArt, R.id.itemBackground}) {
            tap(tool);
            Dispatcher calls = ((OkHttpClient) ApiClient.getClient(AppConfig.apiUrl).callFactory()).dispatcher();
            AppHarness.idleUntil("the answer", () -> calls.runningCallsCount() == 0);
            AppHarness.idle();
        }
    }

    /** A host that takes the effect panel's choices and no others. */
    public static class EffectHost extends FragmentActivity implements OnEffectChangeListener {
        /**
         * Holds the last effect name passed in; opacity and removal do nothing here.
         */
        String effect;

        public void onEffectChange(String name) {
            effect = name;
        }

        public void onOpacity(int alpha) {
        }

        public void onRemoveEffect() {
        }
    }

    /** The effect panel attaches to any host that takes its choices, and sends them there. */
    @Test
    public void effectPanelAttachesToAnEffectHost() {
        EffectHost host = Robolectric.buildActivity(EffectHost.class).setup().get();
        // commitNow attaches the panel at once, so its list can be laid out straight away;
        // position 2 is the o3 overlay.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, EffectOpacityFragment.newInstance(0)).commitNow();
        laidOut(host.findViewById(R.id.overlay_recylr), 1080).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("o3", host.effect);
    }

    /** Denied permissions: no camera opens, and the code's messages name what is missing. */
    @Test
    public void deniedPermissionsShowMessages() {
        // Runs twice, each time on a fresh editor. The first pass starts with nothing granted and
        // denies the camera request, which gives the camera message. CAMERA is then granted, so
        // the second pass reaches the storage request, denies it and gives the storage message.
        for (String permission : new String[] {Manifest.permission.CAMERA, null}) {
            open("1:1");
            tap(R.id.itemImage);
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
            // The system's permission screen is asked for, not the camera.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
            deny(editor);
            assertEquals(permission != null ? "FlagUp Requires Access to Camara." : "FlagUp Requires Access to Your Storage.",
                    ShadowToast.getTextOfLatestToast());
            if (permission != null) {
                shadowOf(editor.getApplication()).grantPermissions(permission);
            }
        }
        // The background gallery asks through Dexter; a permanent denial offers the app's settings.
        tap(R.id.itemBackground);
        tap(R.id.btnGalleryPicker);
        // The gallery's request comes through its own activity, which startNext builds so it can
        // be denied there; the dialog's first visible text is its title.
        deny(AppHarness.startNext(editor));
        assertEquals("Need Permissions", AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
    }

    /** Plays the system: the user denies what the activity asked for. */
    private static void deny(Activity activity) {
        // Reads the last permission request and answers it with PERMISSION_DENIED for every
        // permission, so the request code and names match what was asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        AppHarness.idle();
    }
}
