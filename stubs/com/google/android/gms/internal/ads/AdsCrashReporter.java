/* Stand-in for the Google Mobile Ads SDK's crash reporter (not served here): it records each
   exception it is given, with its tag, in the log (tag "AdsCrashReporter"). Nothing is sent. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class AdsCrashReporter {
    private static AdsCrashReporter instance;

    public static synchronized AdsCrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdsCrashReporter();
        }
        return instance;
    }

    public void report(Throwable throwable, String tag) {
        Log.e("AdsCrashReporter", tag, throwable);
    }
}
