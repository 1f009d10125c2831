package layers;

/**
 * Called by the layers panel before it builds its list; the list needs no shared setup here.
 */
public class LayerSetup {

    public static void init() {
    }
}
