/*
 * Follows the data binding library's generated pattern for a layout without variables: the views
 * are looked up once and every binding hook does nothing.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrovex.pink.house.mcpe.R;

/**
 * Binding of activity_dash_board: the fragment container and the three tabs under it.
 */
public class ActivityDashBoardBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.frameContainerPoster, 1);
        sViewsWithIds.put(R.id.tvHome, 2);
        sViewsWithIds.put(R.id.tvCategory, 3);
        sViewsWithIds.put(R.id.tvCreate, 4);
    }

    public final FrameLayout frameContainerPoster;
    public final TextView tvHome;
    public final TextView tvCategory;
    public final TextView tvCreate;

    public ActivityDashBoardBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the array size, the root plus the four mapped views, so it must grow with any id
        // added above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityDashBoardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        frameContainerPoster = (FrameLayout) bindings[1];
        tvHome = (TextView) bindings[2];
        tvCategory = (TextView) bindings[3];
        tvCreate = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests a rebind to follow the library's lifecycle; executeBindings is empty, so
        // nothing on screen changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
