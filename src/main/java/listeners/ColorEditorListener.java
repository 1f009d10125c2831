package listeners;

/**
 * Receives the text colour panels' choices.
 */
public interface ColorEditorListener {
    void onChangeColor(int color);

    void onChangeShadowColor(int color);
}
