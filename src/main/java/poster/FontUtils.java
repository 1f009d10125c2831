/*
 * Creates the typeface on first use and keeps it in a static field, so later calls get the same
 * object whatever context they pass.
 */
package poster;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text typeface for panels, loaded once from the assets.
 */
public class FontUtils {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/Montserrat-Medium.ttf");
        }
        return typeface;
    }
}
