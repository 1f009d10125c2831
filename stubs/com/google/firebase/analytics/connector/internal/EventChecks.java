/* Stand-in for the checks of the Firebase analytics connector's internals (not served here). They
   follow Firebase Analytics' documented rules: the SDK origins that may log, names of 1 to 40 (user
   properties 24) letters, digits and underscores starting with a letter, the reserved "firebase_",
   "google_" and "ga_" prefixes, the reserved event and user property names, at most 25 parameters
   and string values of at most 100 characters. */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class EventChecks {
    private static final Set<String> ORIGINS = new HashSet<>(Arrays.asList("fcm", "fdl", "fiam", "frc", "clx"));
    private static final Set<String> RESERVED_EVENTS = new HashSet<>(Arrays.asList("ad_activeview", "ad_click",
            "ad_exposure", "ad_query", "ad_reward", "adunit_exposure", "app_background", "app_clear_data",
            "app_exception", "app_remove", "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew", "app_update", "app_upgrade",
            "dynamic_link_app_open", "dynamic_link_app_update", "dynamic_link_first_open", "error", "first_open",
            "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open",
            "notification_receive", "os_update", "session_start", "session_start_with_rollout", "user_engagement"));
    private static final Set<String> RESERVED_PROPERTIES = new HashSet<>(Arrays.asList("first_open_time",
            "last_deep_link_referrer", "user_id"));

    private EventChecks() {
    }

    public static boolean isOriginAllowed(String origin) {
        return ORIGINS.contains(origin);
    }

    /**
     * The event name and every parameter name are well formed, with at most 25 parameters.
     */
    public static boolean isEventAllowed(String name, Bundle params) {
        if (!isName(name, 40) || params.size() > 25) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isName(key, 40)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A reserved event name passes only from the SDK that owns it: notification events from "fcm",
     * dynamic link events from "fdl".
     */
    public static boolean isEventAllowedForOrigin(String origin, String name, Bundle params) {
        if (!RESERVED_EVENTS.contains(name)) {
            return true;
        }
        return ("fcm".equals(origin) && name.startsWith("notification_"))
                || ("fdl".equals(origin) && name.startsWith("dynamic_link_"));
    }

    /**
     * Cuts string values to 100 characters.
     */
    public static void trimParams(String origin, String name, Bundle params) {
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String && ((String) value).length() > 100) {
                params.putString(key, ((String) value).substring(0, 100));
            }
        }
    }

    public static boolean isUserPropertyAllowed(String origin, String name) {
        return isName(name, 24) && !RESERVED_PROPERTIES.contains(name);
    }

    private static boolean isName(String name, int maxLength) {
        return name != null && name.length() <= maxLength && name.matches("[A-Za-z][A-Za-z0-9_]*")
                && !name.startsWith("firebase_") && !name.startsWith("google_") && !name.startsWith("ga_");
    }
}
