/*
 * Holds plain mutable state for one ad slot. Size and unit are fixed at construction, while the
 * enabled and visible flags are set separately and combined on each query into exactly one of
 * active, paused or closed.
 */
package ads;

/**
 * Size and ad unit of one ad slot, and whether the slot is enabled (serving) and visible. An
 * enabled slot is active while visible and paused while hidden; a slot that is not enabled is
 * closed.
 */
public class AdRequest {
    private final int width;
    private final int height;
    private final String adUnit;
    private boolean enabled;
    private boolean visible;
    private int enabledHeight;
    private int visibleHeight;

    public AdRequest(int width, int height, String adUnit) {
        this.width = width;
        this.height = height;
        this.adUnit = adUnit;
    }

    /**
     * Builds a slot with no ad unit, so the unit field is null.
     */
    public AdRequest(int width, int height) {
        this(width, height, null);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledHeight(int enabledHeight) {
        this.enabledHeight = enabledHeight;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVisibleHeight(int visibleHeight) {
        this.visibleHeight = visibleHeight;
    }

    /**
     * Both flags start false, so a new slot is closed until setEnabled(true) is called.
     */
    public boolean isActive() {
        return enabled && visible;
    }

    public boolean isPaused() {
        return enabled && !visible;
    }

    public boolean isClosed() {
        return !enabled;
    }
}
