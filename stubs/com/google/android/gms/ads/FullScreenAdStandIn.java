/* Part of the Google Mobile Ads stand-in (see AdRequest): what its full-screen ads share. Shown,
   an ad reports shown, then (for a rewarded one) the reward, then dismissed, each on the main thread. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAdStandIn {
    /** Set only by a test's own call: loads then fail with no fill, or shown ads fail to show. */
    public static boolean noFill, failToShow;
    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * All callbacks are posted at once, so the dismissal follows at once with no user action,
     * unlike the SDK, which dismisses when the user closes the ad.
     */
    protected void showAd(OnUserEarnedRewardListener rewardListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (failToShow) {
            if (callback != null) {
                handler.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad failed to show.")));
            }
            return;
        }
        if (callback != null) {
            handler.post(callback::onAdShowedFullScreenContent);
        }
        if (rewardListener != null) {
            handler.post(() -> rewardListener.onUserEarnedReward(new RewardItem("reward", 1)));
        }
        if (callback != null) {
            handler.post(callback::onAdDismissedFullScreenContent);
        }
    }

    protected static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        if (noFill) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}
