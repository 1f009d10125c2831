package app.snap;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the item nearest the centre to the centre, except at the end the gravity names
 * (Gravity.START or Gravity.END): there the list stays put, so its first or last item keeps its
 * place at that edge.
 */
public class CenterSnapHelper extends LinearSnapHelper {
    private final int gravity;

    public CenterSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            if (gravity == Gravity.START && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                return null;
            }
            if (gravity == Gravity.END
                    && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                return null;
            }
        }
        return super.findSnapView(layoutManager);
    }
}
