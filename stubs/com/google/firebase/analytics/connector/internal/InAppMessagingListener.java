/* Stand-in for the Firebase analytics connector's internal wrapper of the listener that Firebase In-App Messaging
   ("fiam") registers (not served here): it registers with the measurement API and hands the
   listener each recorded event of the other origins. */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import analytics.AnalyticsConnector;
import measurement.MeasurementApi;

public class InAppMessagingListener implements MeasurementApi.OnEventListener {
    private final AnalyticsConnector.Listener listener;

    public InAppMessagingListener(MeasurementApi measurementApi, AnalyticsConnector.Listener listener) {
        this.listener = listener;
        measurementApi.registerOnEventListener(this);
    }

    @Override
    public void onEvent(String origin, String name, Bundle params) {
        if (!"fiam".equals(origin)) {
            listener.onEvent(name, params);
        }
    }
}
