package download;

import android.content.Context;

/**
 * The downloader for a template's font files; it works as ImageDownloader does.
 */
public class FontDownloader extends ImageDownloader {
    private static FontDownloader instance;

    private FontDownloader(Context context) {
        super(context);
    }

    public static synchronized FontDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FontDownloader(context.getApplicationContext());
        }
        return instance;
    }
}
