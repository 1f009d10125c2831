/*
 * Decodes in two passes: a bounds-only pass reads the size, then a real decode runs at the chosen
 * power-of-two sample.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawables at a preview size.
 */
public class BitmapHelper {

    /**
     * Decodes the resource downsampled by the largest power of two that keeps it at least
     * reqWidth x reqHeight. Returns null when resId is not a bitmap.
     */
    public static Bitmap decodeSampledResource(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sampleSize = 1;
        // Doubles while the next halving still meets both targets: a 1000x800 image asked for
        // 200x200 gives 2, then 4 (250x200), and stops before 8 (125x100).
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
