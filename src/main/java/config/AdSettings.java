package config;

/**
 * The ad switches; AdFlags takes a copy of them.
 */
public class AdSettings {
    public boolean adsEnabled = true;
    public boolean testMode;
    public boolean debugMode;
}
