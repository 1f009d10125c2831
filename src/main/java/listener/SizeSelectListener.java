package listener;

/**
 * A pick in the poster size list.
 */
public interface SizeSelectListener {
    void onSizeSelected(int position);
}
