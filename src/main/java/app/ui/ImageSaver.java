/*
 * One static call shows a non-cancelable wait dialog and queues a Volley ImageRequest on the
 * application's shared request queue. On success it writes the bitmap to the given file and then
 * hands back the absolute path.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageRequest;
import com.solrovex.pink.house.mcpe.PosterApplication;
import com.solrovex.pink.house.mcpe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches a picked image and writes it as a PNG file, keeping its transparency, behind a wait
 * dialog. The callback gets the file's path; a failed fetch or write only closes the dialog.
 */
public class ImageSaver {

    public interface Callback {
        void onSaved(String path);
    }

    public static void save(Activity activity, String url, File file, Callback callback) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getResources().getString(R.string.plzwait));
        dialog.setCancelable(false);
        dialog.show();
        // Width and height of 0 ask for the image at full size, and ARGB_8888 keeps the alpha
        // channel that the PNG stores.
        ImageRequest request = new ImageRequest(url, bitmap -> {
            dialog.dismiss();
            // Compression and the file write run inside the response listener, on the thread
            // Volley delivers responses to, which is the main thread by default. The stream is
            // closed before the callback runs.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            callback.onSaved(file.getAbsolutePath());
        }, 0, 0, Bitmap.Config.ARGB_8888, error -> dialog.dismiss());
        PosterApplication.getInstance().addToRequestQueue(request);
    }
}
