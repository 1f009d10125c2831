package app.styleables;

/**
 * The editor's bottom tools; NONE when no tool is active.
 */
public enum ToolType {
    NONE, TEXT, ART, IMAGE, BACKGROUND, EFFECT
}
