/*
 * A one-method callback through which the font panel reports each pick to its host.
 */
package app.listener;

import android.graphics.Typeface;

/**
 * Receives the font picked in the font panel: its name under font/ and the loaded typeface.
 */
public interface FontChangeListener {
    void onFontChange(String fontName, Typeface typeface);
}
