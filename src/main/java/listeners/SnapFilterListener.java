/*
 * Carries the background and sticker panels' choices to their host as plain callbacks: a colour, a
 * request to open the camera or the gallery, a downloaded file's local path, or a category list
 * with a chosen position, type and mode.
 */
package listeners;

import com.solrovex.pink.house.mcpe.data.CategoryList;
import com.solrovex.pink.house.mcpe.data.StickerCategoryList;

import java.util.ArrayList;

/**
 * Receives the background and sticker panels' choices.
 */
public interface SnapFilterListener {
    void onSnapBgColor(int bgColor);

    void onSnapBgOpenCamera();

    void onSnapBgOpenGallery();

    /**
     * resultCode 104 hands on the local file of a downloaded background.
     */
    void onSnapFilter(int activityRequestCode, int resultCode, String path, String fileName);

    /**
     * thumb is the local file of a downloaded sticker.
     */
    void onSnapFilterAddSticker(String thumb, String name);

    void onSnapFilterBackground(ArrayList<CategoryList> backgrounds, int position, String type, String mode);

    void onSnapFilterSticker(ArrayList<StickerCategoryList> categories, int position, String type, String mode);
}
