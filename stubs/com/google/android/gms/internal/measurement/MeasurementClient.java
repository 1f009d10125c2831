/* Stand-in for the Google Play services measurement client (not served here) that the analytics
   connector starts. One client per process; it hands out the measurement API that records what the
   connector passes on. Nothing is sent anywhere. */
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementApi;

public class MeasurementClient {
    private static MeasurementClient instance;

    private final MeasurementApi measurementApi;

    private MeasurementClient(boolean collectionEnabled) {
        measurementApi = new MeasurementApi(collectionEnabled);
    }

    /**
     * The first call makes the client; its config's "dataCollectionDefaultEnabled" (true when
     * absent) says whether anything is recorded. Later calls get the same client.
     */
    public static synchronized MeasurementClient getInstance(Context context, String appId, String apiKey,
                                                             String projectId, Bundle config) {
        if (instance == null) {
            instance = new MeasurementClient(config == null || config.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    public MeasurementApi getMeasurementApi() {
        return measurementApi;
    }
}
