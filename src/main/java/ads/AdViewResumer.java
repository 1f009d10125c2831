package ads;

import com.google.android.gms.internal.ads.AdsCrashReporter;

public final class AdViewResumer implements Runnable {

    public final AdContainerView adView;

    public AdViewResumer(AdContainerView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        // An IllegalStateException from resume goes to AdsCrashReporter with the "BaseAdView.resume" tag and
        // does not propagate out of run.
        try {
            adView.controller.resume();
        } catch (IllegalStateException e) {
            AdsCrashReporter.getInstance(adView.getContext()).report(e, "BaseAdView.resume");
        }
    }

}
