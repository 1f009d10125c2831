/*
 * Keeps a cursor into the list that each batch moves forward; setItems and getFirstItems reset it
 * to the start.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a category's posters in batches: the first batch, then the next one on each call.
 */
public class ArtworkSource {
    public static final int BATCH_SIZE = 12;
    private List items = new ArrayList();
    private int served = 0;

    public void setItems(List items) {
        this.items = items;
        this.served = 0;
    }

    public ArrayList getFirstItems() {
        served = 0;
        return getNextItems();
    }

    /**
     * With 30 items, successive calls return 12, 12, 6 and then 0 items; each batch is copied out
     * of the subList view.
     */
    public ArrayList getNextItems() {
        int end = Math.min(served + BATCH_SIZE, items.size());
        ArrayList batch = new ArrayList(items.subList(served, end));
        served = end;
        return batch;
    }
}
