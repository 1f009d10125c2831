/*
 * Overrides only the final snap distance; finding the target item and handling flings stay with
 * LinearSnapHelper.
 */
package app.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearSnapHelper that, for a START gravity, lines the snapped item up with the list's start
 * instead of its centre.
 */
public class CenterSnapHelper extends LinearSnapHelper {
    private final int gravity;

    public CenterSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Any other gravity, or a list that cannot scroll horizontally, keeps the parent class's
        // centring behaviour.
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // The distance is the item's decorated start edge minus the padded start, with no vertical
        // move. An item at 40 with padding 16 scrolls 24 px.
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }
}
