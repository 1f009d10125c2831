/*
 * A single-method callback that receives one colour as an int.
 */
package colors;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
