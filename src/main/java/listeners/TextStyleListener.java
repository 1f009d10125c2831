package listeners;

import app.listener.FontChangeListener;

/**
 * The text style tools' host.
 */
public interface TextStyleListener extends FontChangeListener {
}
