/*
 * Copies the ads-enabled, test-mode and debug-mode switches out of an AdSettings object once, at
 * construction, and exposes them read-only, so later changes to that object are not seen here.
 */
package ads;

import config.AdSettings;

public final class AdFlags {
    private final boolean adsEnabled;
    private final boolean testMode;
    private final boolean debugMode;

    public AdFlags(AdSettings settings) {
        this.adsEnabled = settings.adsEnabled;
        this.testMode = settings.testMode;
        this.debugMode = settings.debugMode;
    }

    public boolean debugMode() {
        return debugMode;
    }

    public boolean testMode() {
        return testMode;
    }

    public boolean adsEnabled() {
        return adsEnabled;
    }


}
