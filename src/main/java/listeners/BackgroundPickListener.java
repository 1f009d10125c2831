package listeners;

import app.listener.OnEffectChangeListener;

/**
 * The background and effect tools' host.
 */
public interface BackgroundPickListener extends OnEffectChangeListener {
}
