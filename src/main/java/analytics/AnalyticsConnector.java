/*
 * Declares only the contract. Events and user properties travel with the origin of the SDK that
 * sends them, and registering a listener yields a handle that stands for that registration.
 */
package analytics;

import android.os.Bundle;

/**
 * What the Firebase SDKs of the app (each under its origin, such as "fcm" or "fiam") hand to
 * analytics: events, user properties, and one listener per origin.
 */
public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle params);

    ListenerHandle registerListener(String origin, Listener listener);

    void setUserProperty(String origin, String name, Object value);

    /**
     * Hears of the events that the measurement API records from the other origins.
     */
    interface Listener {
        void onEvent(String name, Bundle params);
    }

    /**
     * Handed back for a listener that was registered.
     */
    interface ListenerHandle {
    }
}
