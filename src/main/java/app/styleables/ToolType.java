/*
 * The constants name the tools by kind; no values or behaviour are attached to them.
 */
package app.styleables;

/**
 * The editor's bottom tools; NONE when no tool is open.
 */
public enum ToolType {
    NONE,
    TEXT,
    IMAGE,
    EFFECT,
    ART,
    BACKGROUND
}
