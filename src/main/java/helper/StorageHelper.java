package helper;

import android.content.Context;

import java.io.File;

/**
 * The app's own folder for downloaded files.
 */
public class StorageHelper {
    public static File getMainDir(Context context) {
        File dir = new File(context.getFilesDir(), ".FlyArt");
        dir.mkdirs();
        return dir;
    }
}
