package app.ui2;

import com.solrovex.pink.house.mcpe.model.PosterCo;
import com.solrovex.pink.house.mcpe.model.Sticker_info;

import download.FontDownloader;
import download.ImageDownloader;

import java.util.ArrayList;

/**
 * Writes the downloaded image results back into the fetched poster, then starts the font download.
 */
class PosterDownloadListener implements ImageDownloader.Listener {
    final PosterDetailCallback callback;
    final ArrayList fonts;
    final String fontdirPath;

    PosterDownloadListener(PosterDetailCallback callback, ArrayList fonts, String fontdirPath) {
        this.callback = callback;
        this.fonts=fonts;
        this.fontdirPath=fontdirPath;
    }

    @Override
    public void onCompleted(ImageDownloader.DownloadTask event, ArrayList results) {
        // The first result is the poster image, the rest belong to the stickers that have an
        // image, in order.
        int sticker = 0;
        for (int i = 0; i < results.size(); i++) {
            // Example: with 3 results and stickers 0 and 2 having images, result 0 goes to the
            // poster, result 1 to sticker 0 and result 2 to sticker 2. The count must match the
            // images list built in PosterDetailCallback.
            if (i == 0) {
                ((PosterCo) this.callback.fragment.posterCos.get(i)).setImage((String) results.get(i));
            } else {
                while (((Sticker_info) this.callback.fragment.stickerInfos.get(sticker)).getSt_image().equals("")) {
                    sticker++;
                }
                ((Sticker_info) this.callback.fragment.stickerInfos.get(sticker++)).setSt_image((String) results.get(i));
            }
        }
        FontDownloader.getInstance(this.callback.fragment.getActivity().getApplicationContext()).start(new FontDownloader.DownloadTask(this, FontDownloader.Mode.DOWNLOAD, this.fonts, this.fontdirPath, new FontDownloadListener(this)));
    }

    @Override
    public void onFailed(ImageDownloader.DownloadError error) {
        // Failure ends the chain here and only lifts the touch block.
        this.callback.fragment.hideProgress();
    }
}
