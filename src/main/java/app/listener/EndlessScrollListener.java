/*
 * Watches downward scrolls of a grid and fires one load-more callback per load. The loading flag
 * blocks further callbacks until the caller reports that the load is done through setLoaded.
 */
package app.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more items once the grid is scrolled down to within one row of its end; the next
 * request waits until setLoaded is called.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final GridLayoutManager layoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward or purely sideways scrolls (dy of zero or less) are ignored, and so is any scroll
        // while a load is running.
        if (dy <= 0 || loading) {
            return;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // With 3 columns and 24 items, the request fires once the last visible position reaches
        // 21.
        if (lastVisible + layoutManager.getSpanCount() >= layoutManager.getItemCount()) {
            loading = true;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }
}
