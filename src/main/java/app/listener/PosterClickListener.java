/*
 * A callback that hands a whole category's poster list to its host in one call.
 */
package app.listener;

import java.util.ArrayList;

/**
 * A tap on a category's "more" tile or card: its posters, id, name and ratio.
 */
public interface PosterClickListener {
    void onCategoryClick(ArrayList posters, int catId, String name, String ratio);
}
