/*
 * Handles the poster-detail response. It stores the first poster's data, text and stickers on the
 * fragment, recreates the local image and font folders, and starts the image download, whose
 * listener then starts the font download. The image list puts the poster image first, followed by
 * a media URL for each sticker with an image. The font list holds a font URL for each text entry
 * with a font family. A missing body, empty data or a network failure only hides the progress
 * overlay.
 */
package app.ui2;

import android.util.Log;

import com.solrovex.pink.house.mcpe.model.PosterCo;
import com.solrovex.pink.house.mcpe.model.PosterInfo;
import com.solrovex.pink.house.mcpe.model.Sticker_info;
import com.solrovex.pink.house.mcpe.model.Text_info;

import download.ImageDownloader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;

import poster.AppConfig;

class PosterDetailCallback implements Callback<PosterInfo> {
    final PosterCategoryFragment fragment;
    /**
     * Carried through both download listeners, where it chooses between the editor and the ad
     * popup.
     */
    final boolean openEditor;

    PosterDetailCallback(PosterCategoryFragment fragment, boolean openEditor) {
        this.fragment = fragment;
        this.openEditor = openEditor;
    }

    @Override
    public void onResponse(Call<PosterInfo> call, Response<PosterInfo> response) {
        PosterInfo posterInfo = response.body();
        // An error status (no body) or an empty data list only lifts the touch block. Only the
        // first PosterCo is used.
        if (posterInfo != null && posterInfo.getData() != null && posterInfo.getData().size() > 0) {
            this.fragment.posterCos = posterInfo.getData();
            this.fragment.textInfos = ((PosterCo) this.fragment.posterCos.get(0)).getText_info();
            this.fragment.stickerInfos = ((PosterCo) this.fragment.posterCos.get(0)).getSticker_info();
            PosterCo posterCo = (PosterCo) this.fragment.posterCos.get(0);
            // Replaces the fragment's ratio with the fetched poster's ratio.
            this.fragment.ratio = posterCo.getRatio();
            final ArrayList images = new ArrayList();
            final ArrayList fonts = new ArrayList();
            // The poster image is added as given, without the media URL prefix that the sticker
            // images get.
            images.add(posterCo.getImage());
            // Sticker images and fonts are collected for the entries that have a value.
            for (int i = 0; i < this.fragment.stickerInfos.size(); i++) {
                if (!((Sticker_info) this.fragment.stickerInfos.get(i)).getSt_image().equals("")) {
                    images.add(AppConfig.mediaUrl+((Sticker_info) this.fragment.stickerInfos.get(i)).getSt_image());
                }
            }
            for (int i = 0; i < this.fragment.textInfos.size(); i++) {
                if (!((Text_info) this.fragment.textInfos.get(i)).getFont_family().equals("")) {
                    fonts.add(AppConfig.fontUrl+((Text_info) this.fragment.textInfos.get(i)).getFont_family());
                    this.fragment.fontFamilies.add(((Text_info) this.fragment.textInfos.get(i)).getFont_family());
                }
            }
            // Both folders are deleted and recreated, so files from the previous poster are
            // removed before the new downloads.
            String imagesdirPath = this.fragment.getContext().getFilesDir() + "/.FlyArt/Images/";
            String fontdirPath = this.fragment.getContext().getFilesDir() + "/.FlyArt/Font/";
            File imgDir = new File(imagesdirPath);
            if (imgDir.exists()) {
                this.fragment.deleteFile(imgDir);
            }
            imgDir.mkdir();
            File fontDir = new File(fontdirPath);
            if (fontDir.exists()) {
                this.fragment.deleteFile(fontDir);
            }
            fontDir.mkdir();
            // The listener holds the font URLs and the font folder, so the font download starts
            // only after the images finish.
            ImageDownloader.getInstance(this.fragment.getActivity().getApplicationContext()).start(new ImageDownloader.DownloadTask(this, ImageDownloader.Mode.DOWNLOAD, images, imagesdirPath, new PosterDownloadListener(this, fonts, fontdirPath)));
        } else {
            this.fragment.hideProgress();
        }
    }


    @Override
    public void onFailure(Call<PosterInfo> call, Throwable t) {
        this.fragment.hideProgress();
        // The failure message is logged after the touch block is lifted.
        Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
    }
}
