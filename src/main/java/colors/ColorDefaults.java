/*
 * An abstract holder of one static int array of ARGB colours, read in place.
 */
package colors;

/**
 * The palette a colour picker shows in the layout editor's preview.
 */
public abstract class ColorDefaults {
    public static final int[] PREVIEW_COLORS = {0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
}
