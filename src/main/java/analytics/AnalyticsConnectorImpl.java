/*
 * Holds one process-wide analytics connector built lazily over the measurement client, and passes
 * events and user properties through EventChecks before handing them to the MeasurementApi.
 * getInstance must run first to create the connector. For the default app it also subscribes to
 * data-collection default changes, so later toggles reach the measurement API. logEvent and
 * setUserProperty return silently when any check fails. registerListener keeps wrappers in a
 * concurrent map keyed by origin and builds them only for the fiam and clx origins.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.CrashlyticsListener;
import com.google.firebase.analytics.connector.internal.EventChecks;
import com.google.firebase.analytics.connector.internal.InAppMessagingListener;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementApi;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * connector.
     */
    private static volatile AnalyticsConnector instance;

    private final MeasurementApi measurementApi;

    /**
     * Maps each origin string to its listener wrapper. Puts happen only when hasListener found no
     * entry, so each origin keeps its first wrapper.
     */
    final Map listeners;

    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // The outer null test skips locking once the connector exists. The inner test, under the
        // class lock, stops two threads that both saw null from building two connectors.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Sized for the single key it may hold; for a non-default app the bundle stays
                    // empty.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // Runnable::run delivers each change on the publishing thread. The handler
                        // looks up the measurement client again and forwards the new enabled
                        // value.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event ->
                                MeasurementClient.getInstance(context, null, null, null, null).getMeasurementApi().setDataCollectionEnabled(event.getPayload().enabled));
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    // Later calls return this connector even with a different FirebaseApp or
                    // context, because those arguments are then only null-checked.
                    instance = new AnalyticsConnectorImpl(MeasurementClient.getInstance(context, null, null, null, bundle).getMeasurementApi());
                }
            }
        }
        return instance;
    }

    private AnalyticsConnectorImpl(MeasurementApi measurementApi) {
        Preconditions.checkNotNull(measurementApi);
        this.measurementApi = measurementApi;
        this.listeners = new ConcurrentHashMap();
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null params becomes an empty bundle, so the checks and trimming below always have a
        // bundle to read.
        if (params == null) {
            params = new Bundle();
        }
        if (!EventChecks.isOriginAllowed(origin)) {
            return;
        }
        if (!EventChecks.isEventAllowed(name, params)) {
            return;
        }
        if (!EventChecks.isEventAllowedForOrigin(origin, name, params)) {
            return;
        }
        // Trimming runs only on events that passed all three checks, just before the bundle is
        // sent.
        EventChecks.trimParams(origin, name, params);
        this.measurementApi.logEvent(origin, name, params);
    }

    @Override
    public AnalyticsConnector.ListenerHandle registerListener(String origin, AnalyticsConnector.Listener listener) {
        Preconditions.checkNotNull(listener);
        if (!EventChecks.isOriginAllowed(origin)) {
            return null;
        }
        // A second registration for an origin that already has a wrapper returns null and leaves
        // the first wrapper in place.
        if (hasListener(origin)) {
            return null;
        } else {
            Object listenerWrapper = null;
            // Any other allowed origin gets no wrapper and falls through to return null without
            // storing anything.
            if ("fiam".equals(origin)) {
                listenerWrapper = new InAppMessagingListener(measurementApi, listener);
            } else if ("clx".equals(origin)) {
                listenerWrapper = new CrashlyticsListener(measurementApi, listener);
            }
            if (listenerWrapper != null) {
                listeners.put(origin, listenerWrapper);
                // The handle declares no members of its own, so a non-null return only signals
                // that a wrapper was stored.
                return new AnalyticsConnector.ListenerHandle() {
                };
            }
            return null;
        }
    }

    @Override
    public void setUserProperty(
            String origin, String name, Object value) {
        if (!EventChecks.isOriginAllowed(origin)) {
            return;
        }
        if (!EventChecks.isUserPropertyAllowed(origin, name)) {
            return;
        }
        this.measurementApi.setUserProperty(origin, name, value);
    }

    private final boolean hasListener(String origin) {
        // An empty origin always counts as having no listener.
        return !origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null;
    }

}
