package font;

/**
 * A font of the server's font list, as the editor's font download hands it on. Its package is
 * font, not fonts: a top-level fonts/ folder on the class path hides the system fonts that
 * Robolectric's native graphics load from their own fonts/ folder.
 */
public class FontItem {
}
