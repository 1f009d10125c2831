/*
 * Holds app-wide mutable settings in static fields and small helpers shared by the editor screens:
 * PNG writing into the app's private files, typeface-styled dialog text, toolbar colours, panel
 * slide animations and a thumbnail corner radius. Both file writers go through savePng and return
 * absolute paths.
 */
package poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;

import com.solrovex.pink.house.mcpe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's shared settings: the premium state, the preference keys and the server addresses that
 * PosterApplication derives from its base address.
 */
public class AppConfig {
    public static final String PREMIUM_KEY = "isPremium";
    public static final String PLAN_KEY = "plan";
    public static final String PREF_TEMP_PATH = "temp_path";

    /** The effect overlays, in the order the effect panel lists them ("o1" first). */
    public static final int[] overlays = {R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5};

    /**
     * Static and non-final: it stays false until some code sets it, and every reader sees the same
     * value.
     */
    public static boolean isPremium = false;

    public static String artApiUrl = "";
    public static String mainUrl = "";
    public static String fontUrl = "";
    public static String mediaUrl = "";
    public static String apiUrl = "";

    /** Writes the poster's background as a PNG in the app's files and returns its path. */
    public static String saveTempBitmap(Bitmap bitmap, Context context) throws IOException {
        // The name carries the current time in milliseconds, so two saves in the same millisecond
        // write the same file and the later one replaces it.
        return savePng(bitmap, new File(context.getFilesDir(), "temp"), "bg_" + System.currentTimeMillis() + ".png");
    }

    /** Writes a saved design's thumbnail as a PNG and returns its path, or null when that fails. */
    public static String saveThumbnail(Activity activity, Bitmap bitmap) {
        // Any IOException, from opening the file or from a failed compress, becomes null, so
        // callers must check the result; saveTempBitmap throws instead.
        try {
            return savePng(bitmap, new File(activity.getFilesDir(), "thumbnails"), "thumb_" + System.currentTimeMillis() + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    private static String savePng(Bitmap bitmap, File dir, String name) throws IOException {
        // The result is not checked: if the folder cannot be made, the FileOutputStream below
        // fails with an IOException instead.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; a false result is turned into an
            // IOException, and try-with-resources closes the stream either way.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        return file.getAbsolutePath();
    }

    /** The string resource in the given typeface, for dialogs. */
    public static CharSequence getTypefacedText(Context context, Typeface typeface, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        // The span covers every character but, being exclusive at both ends, would not grow over
        // text inserted before or after it.
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Gives the editor's toolbar the app's colours. */
    public static void styleToolbar(Toolbar toolbar, Activity activity) {
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(activity.getResources().getColor(android.R.color.white));
    }

    public static Animation getSlideUpAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up_new);
    }

    public static Animation getSlideDownAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down_view);
    }

    /** Corner radius, in pixels, of the thumbnails that the image loaders show. */
    public static int getTransformationValue() {
        return 12;
    }
}
