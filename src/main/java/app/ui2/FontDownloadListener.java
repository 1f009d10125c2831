/*
 * Ends the poster download chain once the fonts are done. If the poster is free it opens the
 * editor, otherwise it offers the rewarded-ad popup. It reaches the fragment through the image
 * listener and the detail callback.
 */
package app.ui2;

import com.solrovex.pink.house.mcpe.Activity.DashBoardActivity;

import download.FontDownloader;

import java.util.ArrayList;

import poster.AppConfig;

class FontDownloadListener implements FontDownloader.Listener {
    final PosterDownloadListener downloadListener;

    FontDownloadListener(PosterDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onFailed(FontDownloader.DownloadError error) {
        // A font failure lifts the touch block and opens nothing.
        this.downloadListener.callback.fragment.hideProgress();
    }

    @Override
    public void onCompleted(FontDownloader.DownloadTask event, ArrayList fontTypes) {
        // The flag is the free value given to onPosterSelected. When it is false, the popup
        // receives the same font list for later use.
        if (this.downloadListener.callback.openEditor) {
            this.downloadListener.callback.fragment.openEditor(fontTypes);
            // The interstitial follows the editor launch only for users who are not premium.
            if (!AppConfig.isPremium) {

                DashBoardActivity.showInterstitial();
            }
        } else {
            this.downloadListener.callback.fragment.showAdPopup(fontTypes);
        }
    }
}
