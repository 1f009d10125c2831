package listeners;

/**
 * The edit panels' host.
 */
public interface EditFragmentListener {
}
