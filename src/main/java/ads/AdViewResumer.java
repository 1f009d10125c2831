package ads;

import com.google.android.gms.internal.ads.q90;

public final class AdViewResumer implements Runnable {

    public final AdContainerView adView;

    public AdViewResumer(AdContainerView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        AdContainerView adView = this.adView;
        // An IllegalStateException from resume goes to q90 with the "BaseAdView.resume" tag and
        // does not propagate out of run.
        try {
            adView.controller.resume();
        } catch (IllegalStateException e) {
            q90.c(adView.getContext()).a(e, "BaseAdView.resume");
        }
    }

}
