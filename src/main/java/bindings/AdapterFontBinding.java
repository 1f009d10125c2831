/*
 * Wraps a font row's root and its one TextView, found directly with findViewById. Each binding
 * hook is a no-op or returns false, because there is nothing to bind.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrovex.pink.house.mcpe.R;

/**
 * Binding of layout adapter_font, as the data binding compiler makes it: the layout has no
 * variables, so only its view with an id is held.
 */
public class AdapterFontBinding extends ViewDataBinding {
    public final TextView fontText;

    public AdapterFontBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.fontText = root.findViewById(R.id.font_text);
        // The layout tag has served to find this binding; the root now carries the binding itself.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, which is the library's signal that the variable is unknown
        // to this layout.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        // The rebind it requests ends in the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
