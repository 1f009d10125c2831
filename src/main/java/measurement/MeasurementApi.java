/*
 * Keeps an in-memory record of logged events and user properties, gated by one collection flag,
 * and passes each recorded event to the registered listeners on the caller's thread. Recording,
 * the flag and the readers share the object's lock, and the getters hand out copies taken under
 * it. Listeners sit in a copy-on-write list, so they can be added without that lock.
 */
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The measurement client's API: records the events and user properties it is given (nothing while
 * data collection is off) and tells every registered listener of each recorded event.
 */
public class MeasurementApi {

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params);
    }

    /**
     * Switching it off stops new records but keeps those already made.
     */
    private boolean collectionEnabled;
    private final List<String> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    public MeasurementApi(boolean collectionEnabled) {
        this.collectionEnabled = collectionEnabled;
    }

    /**
     * Turns recording on or off, as the app's data-collection default changes.
     */
    public synchronized void setDataCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void logEvent(String origin, String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        events.add(origin + ":" + name);
        for (OnEventListener listener : listeners) {
            // Listeners run while the lock is held, so a slow listener delays every other
            // synchronized call; params reach them but are not stored.
            listener.onEvent(origin, name, params);
        }
    }

    public synchronized void setUserProperty(String origin, String name, Object value) {
        if (collectionEnabled) {
            userProperties.put(name, value);
        }
    }

    public void registerOnEventListener(OnEventListener listener) {
        listeners.add(listener);
    }

    /**
     * The recorded events as "origin:name", oldest first.
     */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, Object> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
