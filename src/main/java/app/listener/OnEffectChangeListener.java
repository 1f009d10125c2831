/*
 * A callback interface with one method for each kind of change in the overlay panel.
 */
package app.listener;

/**
 * Receives the overlay effect panel's choices: an overlay drawable name, its opacity, or removal.
 */
public interface OnEffectChangeListener {
    void onEffectChange(String name);

    void onOpacity(int alpha);

    void onRemoveEffect();
}
