/* Stand-in for the Google Mobile Ads SDK (not served here): ads "load" at once, and when shown
   report shown, then dismissed. Nothing is fetched or displayed. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
